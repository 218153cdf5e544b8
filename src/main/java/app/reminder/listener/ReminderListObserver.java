/*
 * Loads a delivered reminder list into a controller. The list is sorted, optionally switched off
 * and written back through the repository DAO, then appended to the controller's reminders and
 * wrapped into its items, and the callback receives the reminders.
 */
package app.reminder.listener;

import androidx.lifecycle.Observer;

import com.cybelio.homeworkouts.controller.settings.ReminderController;
import com.cybelio.homeworkouts.room.entity.mutable.Reminder;

import app.home.ReminderRepository;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import ui.adapter.ItemWrapper;

public final class ReminderListObserver implements Observer {
    public final ReminderController controller;
    public final boolean enabled;
    public final Observer callback;

    @Override
    public final void onChanged(Object obj) {
        ReminderController controller2 = this.controller;
        boolean enabled = this.enabled;
        Observer observer = this.callback;
        List<Reminder> list = (List) obj;
        Objects.requireNonNull(controller2);
        // A null list changes nothing, yet a non-null callback still receives the current
        // reminders.
        if (list != null) {
            Collections.sort(list, new Reminder.Sorter());
            if (!enabled) {
                // Switch every reminder off and store the change
                for (Reminder reminder : list) {
                    reminder.setEnabled(false);
                }
                ReminderRepository instance = ReminderRepository.Holder.INSTANCE;
                // Passes the same sorted, disabled objects that are added to the controller below;
                // an empty list sends an empty array.
                instance.dao.update((Reminder[]) list.toArray(new Reminder[0]));
            }
            controller2.reminders.addAll(list);
            // wrapAll receives the whole reminders list, not only list; with reminders empty
            // beforehand and three loaded, items gains three wrappers.
            controller2.items.addAll(ItemWrapper.wrapAll(22, controller2.reminders));
        }
        if (observer != null) {
            observer.onChanged(controller2.reminders);
        }
    }

    public ReminderListObserver(ReminderController controller2, boolean enabled, Observer observer) {
        this.controller = controller2;
        this.enabled = enabled;
        this.callback = observer;
    }
}
