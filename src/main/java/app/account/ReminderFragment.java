/*
 * Lists the stored reminders and keeps their alarms in step with every change. initContent either
 * shows a controller restored from saved state or creates one and loads all reminders
 * asynchronously, with the result returning through onChanged. Rows and the reminder dialog report
 * switches, time taps and finished edits as ReminderEventSource events, received only between
 * onStart and onStop. Each change is applied to the controller's two lists, the adapter, the alarm
 * through ActivityAction and storage through ReminderRepository, and then posted to the home
 * dashboard.
 */
package app.account;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.cybelio.homeworkouts.controller.settings.ReminderController;
import com.cybelio.homeworkouts.model.home.HomeState;
import com.cybelio.homeworkouts.room.entity.mutable.Reminder;
import com.home.workouts.professional.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import action.ActivityAction;
import action.ChangeAction;
import app.analytics.events.ReminderEventSource;
import app.dialog.ReminderDialog;
import app.home.ReminderRepository;
import app.menu.SettingsTab;
import app.reminder.listener.ReminderListObserver;
import app.tips.TipKey;
import app.ui.EntityRequests;
import app.ui.util.UiUtils;
import app.util.ServiceLocator;
import app.workout.BaseListFragment;
import bus.BusEvent;
import model.reminder.ReminderEntry;
import q1.ReminderViewHolder;
import ui.adapter.ItemAdapter;
import ui.adapter.ItemWrapper;
import ui.adapter.ViewHolderRegistry;

/**
 * The reminder tab: the stored reminders (type 22), each with its time, weekdays and switch. The
 * add button and a tap on a time open ReminderDialog; a swipe deletes the reminder and its alarm.
 */
public class ReminderFragment extends BaseListFragment implements Observer {

    /**
     * Holds two parallel lists, reminders and items, whose indices must match, since swipe and
     * update use one index for both.
     */
    public ReminderController controller;
    /**
     * Set only by showReminders; the swipe and REMINDER_SET paths notify it directly.
     */
    public ItemAdapter<?, ?> adapter;

    @Override
    public HomeState getHomeState() {
        return null;
    }

    @Override
    public int getFragmentId2() {
        return SettingsTab.REMINDER.getId();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Reads the controller saved by onSaveInstanceState under the class's canonical name;
            // a restored controller lets initContent skip the database query.
            controller = savedInstanceState.getParcelable(ReminderController.class.getCanonicalName());
        }
    }

    @Override
    public void initContent() {
        topText.setText(R.string.reminder_intro);
        explainText.setText(R.string.reminder_empty);
        explainIcon.setImageResource(R.drawable.vector_alarm_off);
        addButton.setImageResource(R.drawable.vector_list_add);
        enableSwipeDelete();

        // A restored controller already holds its lists, so they are shown at once without a
        // reload.
        if (controller != null) {
            showReminders();
            return;
        }
        controller = new ReminderController();
        // Without the exact-alarm grant the stored reminders are switched off, as ReminderJob does.
        boolean allowed = ServiceLocator.get(ActivityAction.class).isExactAlarmAllowed();
        // The query runs off the main thread; the observer gets the controller, the grant and this
        // fragment, and the result comes back through onChanged.
        EntityRequests.queryAll(new ReminderListObserver(controller, allowed, this), Reminder.class);
    }

    /**
     * Receives the loaded reminders off the main thread.
     */
    @Override
    public void onChanged(Object reminders) {
        // Checked on the main thread because the fragment or its view may be gone when the query
        // ends; the argument is not used, as the rows come from the controller.
        runOnMainThread(() -> {
            if (isActive() && recyclerView != null) {
                showReminders();
            }
        });
    }

    public final void showReminders() {
        ViewHolderRegistry registry = ViewHolderRegistry.of(22, ReminderViewHolder.class, R.layout.recycle_reminder);
        adapter = new ItemAdapter<>(getActivity(), controller.items, registry);
        // A new adapter replaces any earlier one, so the adapter field matches the list on screen.
        recyclerView.setAdapter(adapter);
        animateVisibility(false, !controller.items.isEmpty());
    }

    @Override
    public void onAddClicked() {
        // Drops a repeated tap within the guard's window, so one tap cannot open two dialogs.
        if (android.support.v4.media.MultiTapGuard.isTooSoon()) {
            return;
        }
        // Without the grant no dialog opens; the notice offers the system screen instead.
        if (!ServiceLocator.get(ActivityAction.class).isExactAlarmAllowed()) {
            showExactAlarmNotice();
            return;
        }
        showReminderDialog(ChangeAction.ADD, null);
    }

    @Override
    public void onItemSwiped(RecyclerView.ViewHolder viewHolder) {
        int position = viewHolder.getAdapterPosition();
        // A stale holder reports -1 (NO_POSITION).
        if (!(position > -1 && position < controller.reminders.size())) {
            return;
        }
        // Removes from both lists at one index to keep them aligned; the bound above checks only
        // reminders, so items must have the same length.
        Reminder reminder = controller.reminders.remove(position);
        controller.items.remove(position);
        adapter.notifyItemRemoved(position);

        // The alarm is cancelled first, then the stored reminder is deleted, then the dashboard
        // hears of the DELETE.
        ServiceLocator.get(ActivityAction.class).cancel(reminder);
        ReminderRepository.Holder.INSTANCE.delete(reminder, null);
        postUpdate(reminder, ChangeAction.DELETE);

        // Only the swipe that empties the list changes the visibility.
        if (controller.reminders.isEmpty()) {
            animateVisibility(true, false);
        }
    }

    /**
     * Delivered on the main thread, and only while the fragment is registered between onStart and
     * onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReminderEvent(ReminderEventSource<?> event) {
        switch (event.call) {
            case REMINDER_SWITCH: {
                Reminder reminder = (Reminder) event.first();
                // The new enabled flag is stored first; schedule then reads isEnabled to decide
                // between setting and cancelling the alarm.
                ReminderRepository.Holder.INSTANCE.save(reminder, null);
                // A switched-off reminder has its alarm cancelled here.
                long triggerTime = ServiceLocator.get(ActivityAction.class).schedule(reminder);
                // schedule returns -1 for a disabled reminder, so the time message shows only when
                // the switch turned it on; a reminder due in 90 minutes gives 5400000.
                if (triggerTime > 0L) {
                    showMessage(UiUtils.formatReminderTime(getResources(), triggerTime));
                }
                postUpdate(reminder, ChangeAction.UPDATE);
                break;
            }
            case REMINDER_TIME:
                // Opens the dialog to edit this reminder's time; the finished edit comes back as
                // REMINDER_SET.
                showReminderDialog(ChangeAction.UPDATE, (Reminder) event.first());
                break;
            case REMINDER_SET: {
                ReminderEntry entry = (ReminderEntry) event.first();
                // The dialog has stored the reminder and set its alarm; entry.enabled tells
                // whether anything changed.
                if (entry == null || entry.reminder == null || !entry.enabled) {
                    break;
                }
                // A new reminder is appended to both lists and its row inserted at the end.
                if (entry.schedule == ChangeAction.ADD) {
                    controller.reminders.add(entry.reminder);
                    controller.items.add(new ItemWrapper(entry.reminder, 22));
                    adapter.notifyItemInserted(controller.items.size() - 1);
                    animateVisibility(true, true);
                } else {
                    // Matched by uuid, ignoring case, not by object identity; with no match the
                    // list is left as is, but the dashboard is still told.
                    int index = indexOf(entry.reminder);
                    if (index >= 0) {
                        // Updated in place with updateLocal rather than replaced, then the row at
                        // the same index is redrawn.
                        controller.reminders.get(index).updateLocal(entry.reminder);
                        adapter.notifyItemChanged(index);
                    }
                    postUpdate(entry.reminder, ChangeAction.UPDATE);
                }
                // The trigger time the dialog reported; zero or negative means no time message.
                if (entry.triggerTime > 0L) {
                    showMessage(UiUtils.formatReminderTime(getResources(), entry.triggerTime));
                }
                break;
            }
            case REMINDER_EXACT_DISALLOWED:
                showExactAlarmNotice();
                break;
            default:
                break;
        }
    }

    public final int indexOf(Reminder reminder) {
        for (int i = 0; i < controller.reminders.size(); i++) {
            // A linear scan over reminders, not items, returning the first match or -1.
            if (controller.reminders.get(i).getUuid().equalsIgnoreCase(reminder.getUuid())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * ADD with a null reminder asks for a new one; UPDATE passes the reminder to edit. The fixed
     * tag names the dialog in the parent fragment manager.
     */
    public final void showReminderDialog(ChangeAction action, @Nullable Reminder reminder) {
        ReminderDialog
                .newInstance(action, reminder)
                .show(getParentFragmentManager(), "com.home.workouts.professional.time.picker.dialog.tag");
    }

    /**
     * Reminders need exact alarms; the notice leads to the system screen that grants them.
     */
    public final void showExactAlarmNotice() {
        // With ActivityActionImpl, apply opens the exact-alarm settings on Android 12 and newer
        // and does nothing on older versions.
        androidx.core.view.accessibility.SnackbarMessages.showWithAction(this, getString(R.string.reminder_notice),
                getString(R.string.settings),
                () -> ServiceLocator.get(ActivityAction.class).apply(requireActivity()));
    }

    /**
     * Tells the home dashboard about the change, as the custom workout screen does.
     */
    public final void postUpdate(Reminder reminder, ChangeAction action) {
        // Skipped when nothing subscribes to BusEvent, so EventBus raises no NoSubscriberEvent
        // while the dashboard is absent.
        if (EventBus.getDefault().hasSubscriberForEvent(BusEvent.class)) {
            EventBus.getDefault().post(new BusEvent<>(BusEvent.EventType.REMINDER_UPDATE, reminder, action));
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateToolbar(getString(SettingsTab.REMINDER.getTitle()), null, true);
        showTip(TipKey.ADD_REMINDER);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts from onStart to onStop, so events sent while the screen is stopped
        // are not received here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved only once created, under the key onCreate reads back.
        if (controller != null) {
            outState.putParcelable(ReminderController.class.getCanonicalName(), controller);
        }
    }
}
