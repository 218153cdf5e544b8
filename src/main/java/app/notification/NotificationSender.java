/*
 * Contract for posting and cancelling app notifications by integer ID; the show methods return a
 * NotificationCompat.Builder, and the progress variant also takes an icon resource, progress
 * values and a dispose action string.
 */
package app.notification;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import goal.ChallengeGoal;

public interface NotificationSender {

    NotificationCompat.Builder showChallengeCompleted(@NonNull ChallengeGoal challenge);

    NotificationCompat.Builder showNotification(int id, @NonNull String title, @NonNull String description);

    void cancelNotification(int id);

    NotificationCompat.Builder showProgressNotification(int id, @NonNull String title, @NonNull String description, int icon, int progress, int max, boolean indeterminate, @NonNull String disposeAction);

}
