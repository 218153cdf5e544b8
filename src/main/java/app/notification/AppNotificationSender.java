/*
 * Posts and cancels app notifications through the system NotificationManager, acting as a
 * ContextWrapper around the context it is given. On Android 8.0 and newer the constructor
 * registers three channels, and the show methods post to either the low-importance base channel or
 * the high-importance reminder channel. Each show method starts from createBaseBuilder, sets a
 * launch content intent, posts under its notification ID and returns the builder. Each
 * NotificationSender method first calls isManagerUnavailable and does nothing when no manager was
 * obtained, returning null where a builder is expected.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import app.log.Log2;
import app.ui.util.AppUtils;

import com.cybelio.homeworkouts.common.notification.DropNotificationReceiver;
import com.home.workouts.professional.R;

import goal.ChallengeGoal;

public class AppNotificationSender extends ContextWrapper implements NotificationSender {

    /**
     * Null when the system service could not be obtained; every NotificationSender method checks
     * it before use.
     */
    public final NotificationManager notificationManager;

    public AppNotificationSender(Context base) {
        super(base);
        // getSystemService goes through the wrapped base context, so this must follow super(base).
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from API 26. Re-creating a channel with an existing ID does not
        // reset the importance or lock-screen settings a user has changed, so running this on each
        // construction is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel baseChannel = new NotificationChannel("com.home.workouts.professional.base.channel",
                    base.getString(R.string.notification_channel_name),
                    NotificationManager.IMPORTANCE_LOW);

            baseChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            baseChannel.setImportance(NotificationManager.IMPORTANCE_LOW);

            notificationManager.createNotificationChannel(baseChannel);

            // High importance lets challenge and plain notifications alert the user; both show
            // methods switch to this channel.
            NotificationChannel reminderChannel = new NotificationChannel("com.home.workouts.professional.reminder.channel",
                    base.getString(R.string.reminder_channel_name),
                    NotificationManager.IMPORTANCE_HIGH);

            reminderChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            reminderChannel.setImportance(NotificationManager.IMPORTANCE_HIGH);

            notificationManager.createNotificationChannel(reminderChannel);

            final NotificationChannel musicChannel = new NotificationChannel("com.home.workouts.professional.music.channel",
                    base.getString(R.string.music_playback_channel),
                    NotificationManager.IMPORTANCE_LOW);

            musicChannel.setImportance(NotificationManager.IMPORTANCE_LOW);
            musicChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(musicChannel);

            Log2.info("Channel created.");
        }
    }

    @Override
    public NotificationCompat.Builder showChallengeCompleted(@NonNull ChallengeGoal challenge) {
        if (isManagerUnavailable()) {
            return null;
        }

        NotificationCompat.Builder notificationBuilder = createBaseBuilder();

        AppUtils.setLaunchContentIntent(getBaseContext(), notificationBuilder);

        // Replaces the base channel ID set in createBaseBuilder.
        notificationBuilder.setChannelId("com.home.workouts.professional.reminder.channel");

        notificationBuilder.setContentTitle(getString(R.string.challenge_congrats));
        // The challenge's display name is formatted into the challenge_have_completed text.
        notificationBuilder.setContentText(String.format(getString(R.string.challenge_have_completed), challenge.getName(getBaseContext())));

        notificationBuilder.setLargeIcon(challenge.getIcon(getBaseContext()));
        // Priority and defaults take effect only on Android 7.1 and older; from 8.0 the channel's
        // importance decides how the notification alerts.
        notificationBuilder.setPriority(Notification.PRIORITY_HIGH);
        notificationBuilder.setDefaults(Notification.DEFAULT_ALL);

        // The challenge ID is the notification ID, so completing the same challenge again replaces
        // the earlier notification.
        notificationManager.notify(challenge.getId(), notificationBuilder.build());

        return notificationBuilder;
    }

    @Override
    public NotificationCompat.Builder showNotification(int id, @NonNull String title, @NonNull String description) {
        if (isManagerUnavailable()) {
            return null;
        }

        NotificationCompat.Builder notificationBuilder = createBaseBuilder();

        AppUtils.setLaunchContentIntent(getBaseContext(), notificationBuilder);

        notificationBuilder.setChannelId("com.home.workouts.professional.reminder.channel");

        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(description);
        notificationBuilder.setPriority(Notification.PRIORITY_HIGH);
        notificationBuilder.setDefaults(Notification.DEFAULT_ALL);

        // Posting with an ID that is already showing replaces that notification instead of adding
        // a new one.
        notificationManager.notify(id, notificationBuilder.build());

        return notificationBuilder;
    }

    @Override
    public void cancelNotification(int id) {
        if (isManagerUnavailable()) {
            return;
        }

        notificationManager.cancel(id);
    }

    @Override
    public NotificationCompat.Builder showProgressNotification(int id, @NonNull String title,
                                                               @NonNull String description,
                                                               int icon, int progress, int max, boolean indeterminate,
                                                               @NonNull String disposeAction) {

        if (isManagerUnavailable()) {
            return null;
        }

        NotificationCompat.Builder notificationBuilder = createBaseBuilder();

        // setProgress takes max first, so a call with progress 3 and max 10 becomes
        // setProgress(10, 3, false). setOnlyAlertOnce keeps repeated updates under the same ID
        // from sounding each time.
        notificationBuilder.setContentTitle(title)
                .setContentText(description)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), icon))
                .setProgress(max, progress, indeterminate)
                .setDefaults(Notification.DEFAULT_ALL)
                .setOnlyAlertOnce(true)
                .setAutoCancel(true);

        // Progress uses the low-importance base channel, so updates appear without alerting.
        notificationBuilder.setChannelId("com.home.workouts.professional.base.channel");

        AppUtils.setLaunchContentIntent(getBaseContext(), notificationBuilder);

        // Dismissing the notification broadcasts to DropNotificationReceiver with disposeAction as
        // the intent action. Because the action takes part in intent matching, different actions
        // give distinct PendingIntents even with the shared request code 0.
        Intent intents = new Intent(getBaseContext(), DropNotificationReceiver.class);
        intents.setAction(disposeAction);
        // From Android 12 a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is set
        // there.
        PendingIntent actionIntent = PendingIntent.getBroadcast(getBaseContext(), 0, intents, AppUtils.isAndroid12OrNewer() ? PendingIntent.FLAG_IMMUTABLE : 0);
        notificationBuilder.setDeleteIntent(actionIntent);

        notificationManager.notify(id, notificationBuilder.build());

        return notificationBuilder;
    }

    /**
     * Shared defaults: the accent color, a light pattern of 3000 ms on and 1000 ms off, a reminder
     * large icon, and a group summary that auto-cancels. Callers may override the channel, icon
     * and defaults; each show method here replaces DEFAULT_SOUND with DEFAULT_ALL.
     */
    public final NotificationCompat.Builder createBaseBuilder() {
        Context applicationContext = getApplicationContext();

        return new NotificationCompat.Builder(applicationContext, "com.home.workouts.professional.base.channel")
                .setSmallIcon(R.drawable.ic_notification_status)
                .setColor(ContextCompat.getColor(applicationContext, R.color.colorAccent))
                .setLights(ContextCompat.getColor(getBaseContext(), R.color.colorAccent), 3000, 1000)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_notification_reminder))
                .setGroup("com.home.workouts.professional.notification.group")
                .setGroupSummary(true)
                .setAutoCancel(true);
    }

    /**
     * Logs an error every time it finds the manager missing, so callers need no logging of their
     * own.
     */
    public final boolean isManagerUnavailable() {
        boolean unavailable = notificationManager == null;
        if (unavailable) {
            Log2.error("Manager is not available.");
        }
        return unavailable;
    }
}
