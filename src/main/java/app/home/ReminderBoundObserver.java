/*
 * Ignores the integer it is notified with and passes the reminder captured at construction to the
 * delegate, if one is set; it is used where a task reports only a count.
 */
package app.home;

import androidx.lifecycle.Observer;

import com.cybelio.homeworkouts.room.entity.mutable.Reminder;

public final class ReminderBoundObserver implements Observer<Integer> {

    public final Observer<Reminder> delegate;

    public final Reminder reminder;

    public ReminderBoundObserver(Observer<Reminder> delegate, Reminder reminder) {
        this.delegate = delegate;
        this.reminder = reminder;
    }

    @Override
    public void onChanged(Integer integer) {
        if (delegate != null) delegate.onChanged(reminder);
    }
}
