/*
 * Runs reminder writes in the background through tasks handed to LoadErrorReporter, using the
 * reminder DAO fetched from HomeDatabase at construction. Holder creates the single shared
 * instance on first use of that nested class.
 */
package app.home;

import androidx.lifecycle.Observer;

import com.cybelio.homeworkouts.room.HomeDatabase;
import com.cybelio.homeworkouts.room.entity.mutable.Reminder;

import app.room.dao2.ReminderDao;
import database.task.CountTask;
import app.util.ServiceLocator;
import database.task.ReplaceAllTask;
import report.LoadErrorReporter;
import app.viewmodel3.ListObserver;

public class ReminderRepository {

    public static final class Holder {

        public static final ReminderRepository INSTANCE = new ReminderRepository();
    }

    public final ReminderDao dao;

    public ReminderRepository() {
        dao = ServiceLocator.get(HomeDatabase.class).reminderDao();
    }

    /**
     * Deletes the stored reminder; the observer, when given, then receives it.
     */
    public void delete(Reminder reminder, Observer<Reminder> observer) {
        // With no observer, the task gets null rather than a ListObserver wrapper.
        ReplaceAllTask<Reminder> task = new ReplaceAllTask<>(
            observer == null ? null : new ListObserver(observer, Reminder.class),
            Reminder.class,
            new Reminder[]{reminder}
        );
        ServiceLocator.get(LoadErrorReporter.class).execute(task);
    }

    /**
     * Updates the stored row of the reminder; the observer, when given, then receives it.
     */
    public void save(Reminder reminder, Observer<Reminder> observer) {
        // The bound observer is built even when the observer is null; it drops the task's count
        // and delivers the saved reminder instead.
        ReminderBoundObserver boundObserver = new ReminderBoundObserver(observer, reminder);
        ServiceLocator.get(LoadErrorReporter.class).execute(new CountTask<>(boundObserver, Reminder.class, new Reminder[]{reminder}));
    }
}
