/*
 * Turns boot, quick-boot, exact-alarm-permission and reminder-alarm broadcasts into ReminderJob
 * work rather than doing the work in onReceive. Boot and permission events enqueue a reschedule
 * with no reminder id; an alarm copies the intent's reminder id into the job input. enqueueJob
 * adds the action under the job action key and enqueues ReminderJob under the reminder job tag
 * through WorkScheduler.
 */
package com.cybelio.homeworkouts.reminder.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.work.Data;

import app.util.ServiceLocator;

import app.log.Log2;

import work.WorkScheduler;

public class ReminderReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent, action or context enqueues nothing but still logs completion.
        if (intent != null && intent.getAction() != null && context != null) {
            Log2.info("Catch receiver action: " + intent.getAction());

            // Actions not listed here are ignored.
            switch (intent.getAction()) {
                case "android.app.action.SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED":
                case "android.intent.action.QUICKBOOT_POWERON":
                case "com.htc.intent.action.QUICKBOOT_POWERON":
                case Intent.ACTION_BOOT_COMPLETED:
                    enqueueJob("com.home.workouts.professional.reschedule.action", null);
                    break;
                case "com.home.workouts.professional.alarm.action":
                    Data.Builder builder = new Data.Builder();
                    builder.putString("com.home.workouts.professional.reminder.id",
                            intent.getStringExtra("com.home.workouts.professional.reminder.id"));
                    enqueueJob("com.home.workouts.professional.alarm.action", builder);
                    break;
            }

        }

        Log2.info("Receiver completed.");
    }

    public final void enqueueJob(String action, Data.Builder builder) {
        // A null builder yields input that holds only the action.
        if (builder == null) builder = new Data.Builder();

        builder.putString("com.home.workouts.professional.job.action.key", action);

        ServiceLocator.get(WorkScheduler.class).enqueue("com.home.workouts.professional.reminder.job.tag", ReminderJob.class, builder.build());
    }
}
