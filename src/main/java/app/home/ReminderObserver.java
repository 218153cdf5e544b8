/*
 * Passes each reminder it receives straight through to the delegate and does nothing when no
 * delegate was given, so callers may pass null.
 */
package app.home;

import androidx.lifecycle.Observer;

import com.cybelio.homeworkouts.room.entity.mutable.Reminder;

public final class ReminderObserver implements Observer<Reminder> {

    public final Observer<Reminder> delegate;

    public ReminderObserver(Observer<Reminder> delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onChanged(Reminder reminder) {
        if (delegate != null) delegate.onChanged(reminder);
    }
}
