/*
 * Handles one newly delivered Reminder: it is appended to the controller's reminders and items
 * lists, then the wrapped listener is notified, and last a REMINDER_UPDATE event with
 * ChangeAction.ADD goes to the default EventBus.
 */
package app.reminder.listener;

import androidx.lifecycle.Observer;

import com.cybelio.homeworkouts.controller.settings.ReminderController;
import com.cybelio.homeworkouts.room.entity.mutable.Reminder;

import bus.BusEvent;

import action.ChangeAction;

import ui.adapter.ItemWrapper;
import org.greenrobot.eventbus.EventBus;

public final class ReminderAddObserver implements Observer {
    public final ReminderController controller;
    public final Observer listener;

    @Override
    public final void onChanged(Object obj) {
        ReminderController controller2 = this.controller;
        Observer observer = this.listener;
        // A value that is not a Reminder fails here with ClassCastException before either list
        // changes.
        Reminder reminder = (Reminder) obj;
        controller2.reminders.add(reminder);
        controller2.items.add(new ItemWrapper(reminder, 22));
        // The lists change first, so the listener and event subscribers already see the reminder
        // there.
        observer.onChanged(reminder);
        BusEvent.EventType call = BusEvent.EventType.REMINDER_UPDATE;
        EventBus.getDefault().post(new BusEvent<>(call, reminder, ChangeAction.ADD));
    }

    public ReminderAddObserver(ReminderController controller2, Observer observer) {
        this.controller = controller2;
        this.listener = observer;
    }
}
