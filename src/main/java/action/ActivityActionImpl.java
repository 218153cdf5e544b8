package action;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.util.Pair;

import com.cybelio.homeworkouts.reminder.receiver.ReminderReceiver;
import com.cybelio.homeworkouts.room.entity.mutable.Reminder;

import java.util.List;

import app.log.Log2;
import app.time.WeekdayParser;
import app.ui.util.AppUtils;

/**
 * Sets each reminder's alarm with AlarmManager at the next time of day its stored time holds. The
 * alarm is a broadcast to ReminderReceiver carrying the reminder's uuid; the request code is taken
 * from the uuid, so every reminder has its own alarm.
 */
public class ActivityActionImpl implements ActivityAction {

    public final Context context;
    public final AlarmManager alarmManager;

    public ActivityActionImpl(Context context) {
        this.context = context;
        this.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    @Override
    public boolean isExactAlarmAllowed() {
        // Exact alarms need the user's grant from Android 12.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarmManager.canScheduleExactAlarms();
    }

    @Override
    public void apply(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            Intent intent = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM,
                    Uri.parse("package:" + activity.getPackageName()));
            activity.startActivity(intent);
        }
    }

    @Override
    public long schedule(Reminder reminder) {
        if (!reminder.isEnabled()) {
            cancel(reminder);
            return -1L;
        }
        // The alarm rings every day and ReminderJob notifies on the reminder's weekdays only, so the
        // time told runs to the first of those days.
        List<Integer> weekdays = WeekdayParser.parseWeekdays(reminder.getWeekdays());
        long reminded = setAlarm(reminder, 0L);
        for (int day = 0; day < 7 && !weekdays.isEmpty()
                && !weekdays.contains(WeekdayParser.getToday(reminded).second); day++) {
            reminded += 86400000L;
        }
        return reminded - System.currentTimeMillis();
    }

    @Override
    public void rescheduleAlarm(Reminder reminder, long delayMillis) {
        // The reminder keeps the time of its next alarm.
        reminder.setTime(setAlarm(reminder, delayMillis));
    }

    @Override
    public void cancel(Reminder reminder) {
        alarmManager.cancel(createAlarmIntent(reminder));
        Log2.info("Alarm cancelled. UUID: " + reminder.getUuid());
    }

    /**
     * A reminder is offered after a workout only when its alarm could be set.
     */
    @Override
    public boolean isReminderSuggested() {
        return isExactAlarmAllowed();
    }

    /**
     * Sets the alarm at the reminder's time of day, not sooner than minDelay from now, and returns
     * that time.
     */
    public final long setAlarm(Reminder reminder, long minDelay) {
        Pair<Integer, Integer> time = AppUtils.getTimeParts(reminder.getTime());
        long triggerTime = AppUtils.getNextTimeMillis(time.first, time.second, minDelay);
        PendingIntent intent = createAlarmIntent(reminder);
        if (!isExactAlarmAllowed()) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, intent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime, intent);
        } else {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerTime, intent);
        }
        Log2.infoFormatted("Alarm set. UUID: %1$s, Time: %2$s", reminder.getUuid(),
                AppUtils.formatDateTime(triggerTime));
        return triggerTime;
    }

    public final PendingIntent createAlarmIntent(Reminder reminder) {
        Intent intent = new Intent(context, ReminderReceiver.class);
        intent.setAction("com.home.workouts.professional.alarm.action");
        intent.putExtra("com.home.workouts.professional.reminder.id", reminder.getUuid());
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (AppUtils.isAndroid12OrNewer()) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return PendingIntent.getBroadcast(context, reminder.getUuid().hashCode(), intent, flags);
    }
}
