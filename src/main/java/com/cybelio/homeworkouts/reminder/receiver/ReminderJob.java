/*
 * Runs as background work for two reminder actions: re-arming enabled reminders after a reboot or
 * permission change, and firing one reminder's alarm. When exact alarms are not allowed, either
 * path hands the affected reminders to cancelReminders, which disables them, cancels their alarms
 * and saves them. An alarm shows a notification only if today's weekday is among the reminder's
 * weekdays, then reschedules and saves it. Every return value is success.
 */
package com.cybelio.homeworkouts.reminder.receiver;

import android.content.Context;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import action.ActivityAction;

import com.cybelio.homeworkouts.room.HomeDatabase;
import com.cybelio.homeworkouts.room.entity.mutable.Reminder;
import com.cybelio.homeworkouts.worker.job.WorkerJob;
import com.home.workouts.professional.R;

import app.room.dao2.ReminderDao;

import java.util.List;

import app.util.ServiceLocator;

import app.log.Log2;

import app.notification.NotificationSender;

import app.home.ReminderRepository;

import app.ui.util.AppUtils;
import app.ui.util.UiUtils;

import app.time.WeekdayParser;

public class ReminderJob extends WorkerJob {

    public ReminderJob(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        final String action = getAction();
        // This is the key ReminderReceiver copies from the alarm intent; it is null for the
        // reschedule action, which carries no id.
        final String uuid = getInputData().getString("com.home.workouts.professional.reminder.id");

        Log2.infoFormatted("Job started. UUID: %1$s, Action: %2$s", uuid, action);

        final ActivityAction scheduler = ServiceLocator.get(ActivityAction.class);
        final ReminderDao dao = ServiceLocator.get(HomeDatabase.class).reminderDao();

        // The action strings match those ReminderReceiver enqueues; any other value skips straight
        // to the completion log.
        switch (action) {
            case "com.home.workouts.professional.reschedule.action": {
                List<Reminder> allReminders = dao.getAll();

                // With no stored reminders the job ends before the permission check.
                if (allReminders == null || allReminders.isEmpty()) {
                    Log2.info("No reminders for reschedule after boot.");
                    return Result.success();
                }

                // Without exact-alarm permission every stored reminder is disabled and saved
                // instead of scheduled, and break leads to the normal completion log.
                if (!scheduler.isExactAlarmAllowed()) {
                    cancelReminders(allReminders.toArray(new Reminder[0]));
                    break;
                }

                Log2.infoFormatted("Re-schedule alarms after boot. Size: %d", allReminders.size());
                ActivityAction action0 = ServiceLocator.get(ActivityAction.class);
                // Disabled reminders get no alarm after boot; only enabled ones are passed to
                // schedule.
                for (Reminder reminder : allReminders) {
                    if (reminder.isEnabled()) {
                        action0.schedule(reminder);
                    }
                }

                break;
            }
            case "com.home.workouts.professional.alarm.action": {
                if (uuid == null) {
                    Log2.error("Got null reminder UUID.");
                    return Result.success();
                }

                // Several rows may match this UUID; only the first is used.
                List<Reminder> matches = dao.findByUuids(uuid);

                if (matches == null || matches.isEmpty()) {
                    Log2.info("No reminders found to notify on.");
                    return Result.success();
                }

                final Reminder reminder = matches.get(0);

                // This is checked before the enabled test, so a disabled reminder is also passed
                // to cancelReminders, which then only writes it back.
                if (!scheduler.isExactAlarmAllowed()) {
                    cancelReminders(reminder);
                    Log2.warn("Reminder will be cancelled due to lack of permissions.");
                    return Result.success();
                }

                // A null first row is handled like a disabled one: it is logged, with no
                // notification and no reschedule.
                if (reminder != null && reminder.isEnabled()) {
                    final Context context = getApplicationContext();
                    final String title = context.getString(R.string.app_name);

                    Log2.info("Notify user. UUID: " + reminder.getUuid());

                    // Custom reminders show their own title through the custom_reminder_prefix
                    // format string; other reminders get a text from UiUtils.randomReminder.
                    final String important = reminder.isCustom()
                            ? context.getString(R.string.custom_reminder_prefix, reminder.getTitle())
                            : UiUtils.randomReminder(context);

                    String days = reminder.getWeekdays();

                    // today.second is compared with the integers parseWeekdays yields, so both
                    // must number weekdays the same way; days parsing to [1, 3, 5] with
                    // today.second 3 gives a match.
                    Pair<String, Integer> today = WeekdayParser.getToday(System.currentTimeMillis());
                    Log2.infoFormatted("Start verify weekdays match: %1$s. Today: %2$s|%3$d", days, today.first, today.second);

                    List<Integer> parsed = WeekdayParser.parseWeekdays(days);

                    boolean match = parsed.contains(today.second);

                    Log2.infoFormatted("Found match: %s", match);

                    if (match) {
                        ServiceLocator.get(NotificationSender.class).showNotification(2206, title, important);
                    } else {
                        Log2.info("Reminder schedule does not match weekday.");
                    }
                } else {
                    // A disabled reminder gets no new alarm.
                    Log2.error("Got reminder request which does not exist or disabled.");
                    return Result.success();
                }

                Log2.infoFormatted("Going to reschedule for tomorrow. Old schedule: %1$s", AppUtils.formatDateTime(reminder.getTime()));

                // For an enabled reminder this runs whether or not a notification was shown, so
                // the alarm keeps firing on days that do not match.
                scheduler.rescheduleAlarm(reminder, 1000L);

                // The row is saved after rescheduleAlarm so any change that call made to the
                // reminder reaches the database; the updated-row count is only logged.
                int updated = dao.update(new Reminder[]{reminder});
                Log2.info("Reminder status: " + updated);
                break;
            }
            default:
                break;
        }

        Log2.info("Reminder job completed.");
        return Result.success();
    }

    /**
     * Disables and cancels each enabled reminder, then updates every passed reminder in one call,
     * already-disabled ones included, through ReminderRepository's DAO rather than the one doWork
     * took.
     */
    public final void cancelReminders(Reminder... reminders) {
        Log2.infoFormatted("Cancel all alarms due to lack of permissions. Size: %d", reminders.length);

        ActivityAction action = ServiceLocator.get(ActivityAction.class);

        ReminderRepository repository = ReminderRepository.Holder.INSTANCE;

        for (Reminder reminder : reminders) {
            if (reminder.isEnabled()) {
                reminder.setEnabled(false);
                action.cancel(reminder);
            }
        }

        repository.dao.update(reminders);

        Log2.info("All reminders were cancelled.");
    }
}
