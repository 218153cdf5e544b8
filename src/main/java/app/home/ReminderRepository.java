package app.home;

import androidx.lifecycle.Observer;

import com.cybelio.homeworkouts.room.HomeDatabase;
import com.cybelio.homeworkouts.room.entity.mutable.Reminder;

import app.room.dao2.ReminderDao;
import app.ui.EntityRequests;
import app.util.ServiceLocator;
import database.task.ReplaceAllTask;
import report.LoadErrorReporter;
import app.callbacks.TaskCallback;

public class ReminderRepository {

    /**
     * The instance is created when Holder is first accessed, which is also when the DAO is looked
     * up.
     */
    public static final class Holder {

        public static final ReminderRepository instance = new ReminderRepository();
    }

    public final ReminderDao dao;

    public ReminderRepository() {
        // The database is resolved through ServiceLocator once, at construction.
        dao = ServiceLocator.get(HomeDatabase.class).reminderDao();
    }

    public void updateReminder(Reminder reminder, Observer<Reminder> observer) {
        // ReplaceAllTask takes a batch, so the single reminder is wrapped in a one-element array.
        ReplaceAllTask<Reminder> task = new ReplaceAllTask<>(
            new TaskCallback(null, 1),
            Reminder.class,
            new Reminder[]{reminder}
        );
        ServiceLocator.get(LoadErrorReporter.class).execute(task);
    }

    public void insertReminder(Reminder reminder, Observer<Reminder> observer) {
        ReminderBoundObserver boundObserver = new ReminderBoundObserver(null, reminder);
        EntityRequests.insertAll(boundObserver, Reminder.class, new Reminder[]{reminder});
    }
}
