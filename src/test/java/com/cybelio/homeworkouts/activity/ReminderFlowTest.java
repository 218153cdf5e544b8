/*
 * Robolectric tests that drive the reminder tab the way a user would. Each test opens the settings
 * tab and adds reminders through the dialog's pickers and weekday list. It then checks the stored
 * Reminder rows, the listed rows, the scheduled alarms aimed at ReminderReceiver, the posted
 * notifications and the finished WorkManager jobs. Setup must run before each test and closeAll
 * after it. Expected trigger times come from laterHour and nextTime, which read the current clock,
 * so they equal to the millisecond what the app schedules.
 */
package com.cybelio.homeworkouts.activity;

import static com.cybelio.homeworkouts.activity.HomeFlowTest.childWithText;
import static com.cybelio.homeworkouts.activity.SettingsFlowTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import app.account.ReminderFragment;
import app.dialog.ReminderDialog;
import app.menu.SettingsTab;
import app.model.Weekday;

import com.cybelio.homeworkouts.reminder.receiver.ReminderReceiver;
import com.cybelio.homeworkouts.room.entity.mutable.Reminder;
import com.home.workouts.professional.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import testing.AppFlow;

/**
 * Reminders as a user meets them in the settings' reminder tab: added with a time and weekdays,
 * listed, switched, edited and deleted; their alarms, and what the alarm's broadcast does.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderFlowTest {

    /** A new process, with exact alarms granted, the 24-hour clock and WorkManager. */
    @Before
    public void freshProcess() throws Exception {
        // Lets the app's exact-alarm scheduling go through, so its alarms show up in the shadow's
        // scheduled list.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        // Tests set hoursPicker to a 0–23 hour and match rows as HH:mm, both of which rely on this
        // 24-hour setting; the noon test switches it to 12-hour partway through.
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.System.TIME_12_24, "24");
        // WorkManager is started before the fresh process, so the reminder job the alarm triggers
        // runs and can be counted by workDone.
        AppFlow.startWorkManager();
        AppFlow.freshProcess();
    }

    @After
    public void closeActivities() {
        // Closes the activities opened through SettingsFlowTest, so the next test's fresh process
        // starts with none left over.
        SettingsFlowTest.closeAll();
    }

    @Test
    public void aReminderIsAddedListedSwitchedEditedAndDeleted() {
        ReminderFragment fragment = openReminders();
        int hour = laterHour();
        addReminder(fragment, hour, 30, Calendar.MONDAY);
        SwitchCompat enabled = waitForRow(fragment, time(hour, 30)).findViewById(R.id.reminder_enabled);
        // A reminder for Monday alone stores its weekdays as the string of Calendar.MONDAY, which
        // is "2".
        assertEquals(String.valueOf(Calendar.MONDAY), AppFlow.stored(Reminder.class).get(0).getWeekdays());
        assertTrue(AppFlow.stored(Reminder.class).get(0).isEnabled() && enabled.isChecked());

        tap(enabled);
        // The store is polled, because the switch's write is not yet visible right after the tap.
        AppFlow.waitUntil("the reminder switched off", () -> !AppFlow.stored(Reminder.class).get(0).isEnabled());
        tap(enabled);
        AppFlow.waitUntil("the reminder switched on", () -> AppFlow.stored(Reminder.class).get(0).isEnabled());

        ReminderDialog edit = edit(fragment);
        assertEquals(hour, edit.hoursPicker.getValue());
        // The modulo wraps 23 to 0, so the edited hour stays in picker range.
        edit.hoursPicker.setValue((hour + 1) % 24);
        tap(edit.getDialog().findViewById(R.id.reminder_dialog_set));
        waitForRow(fragment, time((hour + 1) % 24, 30));
        // An edit replaces the reminder rather than adding one: there is still one row and one
        // stored reminder, now timed at the next occurrence of the new hour.
        assertEquals(1, fragment.recyclerView.getAdapter().getItemCount());
        assertEquals(1, AppFlow.stored(Reminder.class).size());
        assertEquals(nextTime((hour + 1) % 24, 30), AppFlow.stored(Reminder.class).get(0).getTime());

        swipe(fragment.recyclerView, fragment.recyclerView.getChildAt(0));
        AppFlow.waitUntil("the reminder deleted", () -> AppFlow.stored(Reminder.class).isEmpty());
        assertEquals(0, fragment.recyclerView.getAdapter().getItemCount());
        // Deleting by swipe also removes the reminder's alarm.
        assertTrue(reminderAlarms().isEmpty());
    }

    @Test
    public void addingAReminderSetsItsAlarmAtTheChosenTimeAndTellsTheDaysUntilItsWeekday() {
        ReminderFragment fragment = openReminders();
        int hour = laterHour();
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so this is three days ahead with wraparound:
        // Friday 6 gives 8 % 7 + 1 = 2, Monday; Saturday 7 gives 3, Tuesday.
        int inThreeDays = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 2) % 7 + 1;
        addReminder(fragment, hour, 30, inThreeDays);

        // The alarm is expected at the next occurrence of the time of day, even though the chosen
        // weekday is days away; the next test shows the weekday being checked when the alarm
        // fires.
        AppFlow.waitUntil("the alarm", () -> alarmAt(nextTime(hour, 30)) != null);
        assertEquals(1, reminderAlarms().size());
        AppFlow.waitUntil("the message", () -> fragment.requireActivity()
                .findViewById(com.google.android.material.R.id.snackbar_text) != null);
        String told = ((TextView) fragment.requireActivity()
                .findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
        // Both 2 and 3 are accepted, so the test does not depend on how the app rounds the span up
        // to that weekday.
        assertTrue(told, told.matches("Reminder set for [23] days"));
    }

    @Test
    public void theAlarmRunsTheJobWhichNotifiesOnAChosenWeekdayOnlyAndSetsTheAlarmAgain() {
        ReminderFragment fragment = openReminders();
        int hour = laterHour();
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        addReminder(fragment, hour, 30, today);
        // today % 7 + 1 is tomorrow, with Saturday 7 wrapping to Sunday 1, so this reminder must
        // not notify when it fires today.
        addReminder(fragment, hour, 45, today % 7 + 1);
        AppFlow.waitUntil("both alarms", () -> reminderAlarms().size() == 2);
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);

        shadowOf(alarms()).fireAlarm(alarmAt(nextTime(hour, 30)));
        // The alarm comes back at the same trigger time, because the next occurrence of a time
        // still hours away has not changed.
        AppFlow.waitUntil("the alarm set again", () -> alarmAt(nextTime(hour, 30)) != null);
        assertNotNull(shadowOf(notifications).getNotification(2206));
        // Clears the first notification, so the check after the second alarm cannot be met by it.
        notifications.cancelAll();

        shadowOf(alarms()).fireAlarm(alarmAt(nextTime(hour, 45)));
        AppFlow.waitUntil("the other alarm set again", () -> alarmAt(nextTime(hour, 45)) != null);
        assertNull(shadowOf(notifications).getNotification(2206));
    }

    @Test
    public void aSwitchedOffReminderHasNoAlarmAfterALateAlarmOrARestartOfThePhone() throws Exception {
        ReminderFragment fragment = openReminders();
        int hour = laterHour();
        addReminder(fragment, hour, 30, Calendar.MONDAY);
        addReminder(fragment, hour, 45, Calendar.MONDAY);
        AppFlow.waitUntil("both alarms", () -> reminderAlarms().size() == 2);
        // The PendingIntent is kept before switching off, so that it can be delivered afterwards
        // as an alarm arriving late.
        PendingIntent late = alarmAt(nextTime(hour, 30)).operation;

        tap(waitForRow(fragment, time(hour, 30)).findViewById(R.id.reminder_enabled));
        AppFlow.waitUntil("its alarm cancelled", () -> alarmAt(nextTime(hour, 30)) == null);
        late.send();
        // The late delivery still runs the job once, but for a disabled reminder that job must not
        // set the alarm again.
        AppFlow.waitUntil("the late alarm's job", () -> workDone() == 1);
        assertNull(alarmAt(nextTime(hour, 30)));

        // Clearing every alarm and then sending the boot broadcast acts out a phone restart; only
        // the enabled :45 reminder gets its alarm back.
        alarms().cancelAll();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        AppFlow.waitUntil("the enabled reminder's alarm set again", () -> alarmAt(nextTime(hour, 45)) != null);
        assertEquals(1, reminderAlarms().size());
    }

    @Test
    public void theDialogKeepsNoonAndMidnightInBothClockFormats() {
        ReminderFragment fragment = openReminders();
        addReminder(fragment, 12, 15, Calendar.MONDAY);
        assertEquals(12, storedHour());

        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.System.TIME_12_24, "12");
        ReminderDialog noon = edit(fragment);
        assertEquals(12, noon.hoursPicker.getValue());
        // In 12-hour format, noon shows as hour 12 with amPmPicker at 2; these tests use 1 for the
        // morning half and 2 for the afternoon half.
        assertEquals(2, noon.amPmPicker.getValue());
        // Moving 12 into the morning half must store hour 0, midnight, not 12.
        noon.amPmPicker.setValue(1);
        tap(noon.getDialog().findViewById(R.id.reminder_dialog_set));
        AppFlow.waitUntil("midnight stored", () -> storedHour() == 0);

        ReminderDialog midnight = edit(fragment);
        assertEquals(12, midnight.hoursPicker.getValue());
        assertEquals(1, midnight.amPmPicker.getValue());
    }

    @Test
    public void aRecycledRowDoesNotSwitchThePreviousRowsReminder() {
        ReminderFragment fragment = openReminders();
        int hour = laterHour();
        addReminder(fragment, hour, 30, Calendar.MONDAY);
        addReminder(fragment, hour, 45, Calendar.MONDAY);
        tap(waitForRow(fragment, time(hour, 45)).findViewById(R.id.reminder_enabled));
        AppFlow.waitUntil("one reminder switched off", () -> reminderAlarms().size() == 1);
        RecyclerView list = fragment.recyclerView;
        // One holder is created outside the list and bound twice, once for each reminder, as
        // happens when a row is recycled.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 22);

        list.getAdapter().bindViewHolder(holder, list.getChildAdapterPosition(waitForRow(fragment, time(hour, 30))));
        // Rebinding must not let the :30 reminder's switch state carry over into the :45 reminder,
        // or the other way round.
        list.getAdapter().bindViewHolder(holder, list.getChildAdapterPosition(waitForRow(fragment, time(hour, 45))));
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(alarmAt(nextTime(hour, 30)));
        for (Reminder reminder : AppFlow.stored(Reminder.class)) {
            // Each stored reminder must be enabled exactly when it is the :30 one.
            assertEquals(reminder.getTime() == nextTime(hour, 30), reminder.isEnabled());
        }
    }

    /** A tap on the listed reminder's time opens the dialog on it. */
    private static ReminderDialog edit(ReminderFragment fragment) {
        // Waits until any earlier dialog has gone, because the new dialog is looked up under the
        // same tag.
        AppFlow.waitUntil("no dialog", () -> fragment.getParentFragmentManager()
                .findFragmentByTag("com.home.workouts.professional.time.picker.dialog.tag") == null);
        tap(fragment.recyclerView.getChildAt(0));
        return dialog(fragment);
    }

    private static int storedHour() {
        // The stored time is epoch milliseconds, read back as an hour in the system time zone.
        return Instant.ofEpochMilli(AppFlow.stored(Reminder.class).get(0).getTime()).atZone(ZoneId.systemDefault()).getHour();
    }

    private static ReminderFragment openReminders() {
        SettingsActivity settings = SettingsFlowTest.openTab(SettingsTab.REMINDER);
        ReminderFragment fragment = (ReminderFragment) SettingsFlowTest.shown(settings);
        // The adapter is only set once the stored reminders have been loaded.
        AppFlow.waitUntil("the stored reminders listed", () -> fragment.adapter != null);
        return fragment;
    }

    /** Opens the add dialog, picks the time and only the given weekday, and sets it. */
    private static void addReminder(ReminderFragment fragment, int hour, int minute, int weekday) {
        tap(fragment.addButton);
        ReminderDialog dialog = dialog(fragment);
        dialog.hoursPicker.setValue(hour);
        dialog.minutesPicker.setValue(minute);
        // A tap toggles a weekday, so only days whose selection differs from the wanted one are
        // tapped; whatever the dialog preselects, only the given weekday ends up selected.
        for (Weekday day : dialog.weekdays) {
            if (day.selected != (day.value == weekday)) tap(childWithText(dialog.weekdayList, day.getName()));
        }
        tap(dialog.getDialog().findViewById(R.id.reminder_dialog_set));
    }

    private static ReminderDialog dialog(ReminderFragment fragment) {
        ReminderDialog dialog = (ReminderDialog) fragment.getParentFragmentManager()
                .findFragmentByTag("com.home.workouts.professional.time.picker.dialog.tag");
        assertNotNull(dialog);
        // Waits for all seven weekday rows to be laid out, because addReminder finds them by their
        // text.
        AppFlow.waitUntil("the weekdays", () -> dialog.weekdayList != null && dialog.weekdayList.getChildCount() == 7);
        return dialog;
    }

    private static View waitForRow(ReminderFragment fragment, String time) {
        // Rows appear only after the store write, so the row is polled for before it is returned.
        AppFlow.waitUntil(time, () -> childWithText(fragment.recyclerView, time) != null);
        return childWithText(fragment.recyclerView, time);
    }

    /** How many reminder jobs WorkManager has finished. */
    private static long workDone() {
        try {
            // Counts the succeeded jobs under the reminder job tag; get() blocks on the query's
            // future.
            return WorkManager.getInstance(RuntimeEnvironment.getApplication())
                    .getWorkInfosByTag("com.home.workouts.professional.reminder.job.tag").get().stream()
                    .filter(info -> info.getState() == WorkInfo.State.SUCCEEDED).count();
        } catch (Exception e) {
            // Checked failures from the future become test failures.
            throw new AssertionError(e);
        }
    }

    /** A user's swipe of the row to the right, across the list. */
    private static void swipe(RecyclerView list, View row) {
        // The swipe runs along the row's vertical middle, from x = 10 to the list's full width.
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int step = 1; step <= 10; step++) {
            // Idling 16 ms between moves spreads them over time, so the list's touch handling sees
            // a drag rather than a jump.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    10 + step * list.getWidth() / 10f, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
                list.getWidth(), y, 0));
        // The final idle lets the swipe animation and the deletion it starts run to completion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A time of day at least two hours from now, so that no test crosses it. */
    private static int laterHour() {
        // Adds three hours and wraps past midnight, for example 22:10 gives 1. Reminders use
        // minutes 30 or 45, so even at hh:59 the :30 time is 2 h 31 min away.
        return (LocalDateTime.now().getHour() + 3) % 24;
    }

    private static String time(int hour, int minute) {
        // Locale.US keeps ASCII digits, matching the list's HH:mm row text under the 24-hour
        // clock.
        return String.format(Locale.US, "%02d:%02d", hour, minute);
    }

    private static ShadowAlarmManager.ScheduledAlarm alarmAt(long time) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : reminderAlarms()) {
            // An exact match works because nextTime has zero seconds and nanos, like the app's
            // trigger times.
            if (alarm.getTriggerAtMs() == time) return alarm;
        }
        return null;
    }

    /** The alarms set for the reminder receiver. */
    private static List<ShadowAlarmManager.ScheduledAlarm> reminderAlarms() {
        List<ShadowAlarmManager.ScheduledAlarm> alarms = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms()).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            // Only alarms whose saved intent targets ReminderReceiver are kept, so other alarms
            // cannot affect the counts.
            if (ReminderReceiver.class.getName().equals(intent.getComponent().getClassName())) alarms.add(alarm);
        }
        return alarms;
    }

    private static AlarmManager alarms() {
        return (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
    }

    /** The next time of day at hour:minute, as a phone's clock gives it. */
    private static long nextTime(int hour, int minute) {
        LocalDateTime now = LocalDateTime.now();
        LocalDateTime next = now.toLocalDate().atTime(hour, minute);
        // A time that has already passed today moves to tomorrow: at 14:00, 13:30 gives tomorrow,
        // while 14:00 itself is not before now and stays today.
        return (next.isBefore(now) ? next.plusDays(1) : next).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

}
