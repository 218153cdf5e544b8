/*
 * Holds a reminder with its change action, an enabled flag and a trigger time, all in final fields
 * set once by the constructor; the referenced objects themselves may still change.
 */
package model.reminder;

import com.cybelio.homeworkouts.room.entity.mutable.Reminder;

import action.ChangeAction;

public class ReminderEntry {
  public final ChangeAction schedule;
  public final Reminder     reminder;
  public final boolean      enabled;
  public final long         triggerTime;

  public ReminderEntry(
      ChangeAction schedule,
      Reminder reminder,
      boolean enabled,
      long triggerTime
  ) {
    this.schedule = schedule;
    this.reminder = reminder;
    this.enabled = enabled;
    this.triggerTime = triggerTime;
  }
}
