/*
 * Handles the actions sent from the app's dismissible notifications. Each known action string
 * either cancels the background work scheduled under a matching tag or closes the music player,
 * using services looked up from ServiceLocator.
 */
package com.cybelio.homeworkouts.common.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util.ServiceLocator;
import app.log.Log2;
import app.music3.MusicController;

import work.WorkScheduler;

public class DropNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Broadcasts without an action are logged and ignored.
        if (action == null) {
            Log2.info("No action to handle.");
            return;
        }

        Log2.info("Handle action: " + action);

        // Any other action falls through the switch, and only the log line above records it.
        switch (action) {
            case "com.home.workouts.professional.CLOSE_STORAGE_SYNC_ACTION":
                ServiceLocator.get(WorkScheduler.class).cancel("com.home.workouts.professional.storage.job.tag");
                break;
            case "com.home.workouts.professional.CLOSE_BACKUP_SYNC_ACTION":
                ServiceLocator.get(WorkScheduler.class).cancel("com.home.workouts.professional.backup.job.tag");
                break;
            case "com.home.workouts.professional.CLOSE_MUSIC_PLAYER_ACTION":
                ServiceLocator.get(MusicController.class).close();
                break;
        }
    }
}
