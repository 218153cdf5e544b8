package action;

import android.app.Activity;

import com.cybelio.homeworkouts.room.entity.mutable.Reminder;

/**
 * Schedules and cancels the alarms of reminders.
 */
public interface ActivityAction {

    /** Whether the app may set exact alarms, which reminders need. */
    boolean isExactAlarmAllowed();

    /** Opens the system screen where the user grants exact alarms to the app. */
    void apply(Activity activity);

    /**
     * Sets the reminder's alarm at its next trigger time when it is enabled, and cancels it
     * otherwise.
     *
     * @return the time in millis from now until the reminder's next alarm on one of its weekdays,
     *         or a negative value when no alarm is set.
     */
    long schedule(Reminder reminder);

    /** Sets the reminder's alarm again, not sooner than delayMillis from now. */
    void rescheduleAlarm(Reminder reminder, long delayMillis);

    /** Cancels the reminder's alarm. */
    void cancel(Reminder reminder);

    /** Whether the user should be offered a reminder after a workout. */
    boolean isReminderSuggested();
}
