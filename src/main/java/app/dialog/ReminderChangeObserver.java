/*
 * Receives the stored Reminder through an androidx Observer callback and assigns it to the dialog.
 * It then posts a ReminderSaveTask to the main thread, so that saveReminder, which is marked as
 * UI-thread only, runs there.
 */
package app.dialog;

import android.support.v4.media.MainThreadPoster;

import androidx.lifecycle.Observer;

import com.cybelio.homeworkouts.room.entity.mutable.Reminder;

public final class ReminderChangeObserver implements Observer {

    public final ReminderDialog dialog;
    public final boolean enabled;

    public ReminderChangeObserver(ReminderDialog dialog, boolean enabled) {
        this.dialog = dialog;
        this.enabled = enabled;
    }

    @Override
    public void onChanged(Object o) {
        @SuppressWarnings("UnnecessaryLocalVariable")
        ReminderDialog dialog = this.dialog;
        boolean enabled = this.enabled;
        // The cast assumes the observed value is a Reminder; any other type throws
        // ClassCastException.
        Reminder reminder = (Reminder) o;
        dialog.reminder = reminder;

        MainThreadPoster.post(dialog, new ReminderSaveTask(dialog, enabled, reminder));
    }
}
