/*
 * Runs after the observer posts it to the main thread. It lets the dialog schedule, report and
 * dismiss the reminder, then notifies any BusEvent subscribers with a REMINDER_UPDATE event.
 */
package app.dialog;

import com.cybelio.homeworkouts.room.entity.mutable.Reminder;

import bus.BusEvent;
import action.ChangeAction;
import org.greenrobot.eventbus.EventBus;

public final class ReminderSaveTask implements Runnable {

    public final ReminderDialog dialog;
    public final boolean enabled;
    public final Reminder reminder;

    public ReminderSaveTask(ReminderDialog dialog, boolean enabled, Reminder reminder) {
        this.dialog = dialog;
        this.enabled = enabled;
        this.reminder = reminder;
    }

    @Override
    public void run() {
        // enabled becomes setNewValues, so false skips scheduling and reports a trigger time of 0.
        dialog.saveReminder(enabled, reminder, dialog.action);

        // if any fragment or activity wait this, notify them.
        if (EventBus.getDefault().hasSubscriberForEvent(BusEvent.class)) {
            // The event always carries ChangeAction.ADD, whatever dialog.action holds.
            BusEvent<Object> event = new BusEvent<>(BusEvent.EventType.REMINDER_UPDATE,
                    reminder, ChangeAction.ADD);
            EventBus.getDefault().post(event);
        }
    }
}
