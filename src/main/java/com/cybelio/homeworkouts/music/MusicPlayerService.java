/*
 * Runs a music player inside an Android service: onCreate builds the player, its notifier and a
 * binder, and onDestroy stops and releases them. Commands arrive as intents built by the two
 * static helpers, with an event string stored in the extras. onStartCommand uses that event to
 * move the service into or out of the foreground, then hands the intent to the player. As the
 * player's listener, the service turns each callback into a MusicPlayerEvent posted on the default
 * EventBus, and an error callback also shows a toast and stops the service.
 */
package com.cybelio.homeworkouts.music;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.media.session.PlaybackStateCompat;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import org.greenrobot.eventbus.EventBus;
import player.listener.MusicListener;
import app.util.ServiceLocator;
import app.log.Log2;
import playback.DefaultMusicPlayer;
import app.music.MusicNotifier;
import app.music2.MusicBinder;
import app.music2.MusicPlayer;
import app.settings.SettingsApi;
import app.ui.util.AppUtils;
import app.ui.util.UiUtils;

import com.cybelio.homeworkouts.music.event.MusicPlayerEvent;
import com.cybelio.homeworkouts.room.entity.mutable.Music;
import com.home.workouts.professional.R;

/**
 * Owns the player and its notifier for the life of the service, and relays every player callback
 * to the EventBus as a MusicPlayerEvent.
 */
public class MusicPlayerService extends Service implements MusicListener {

    /**
     * Music player instance.
     */
    public MusicPlayer player;

    /**
     * Music notifier.
     */
    public MusicNotifier notifier;

    /**
     * Default music binder.
     */
    public IBinder binder;

    /**
     * Reuses the caller's bundle, adding the event key to it, or creates a new bundle when none is
     * given. On Oreo or newer it uses startForegroundService, which requires the service to call
     * startForeground soon afterwards.
     */
    public static void startPlayerAction(@NonNull Context context,
                                         @NonNull String event,
                                         @Nullable Bundle bundle) {
        Intent playerIntent = new Intent(context, MusicPlayerService.class);
        playerIntent.setAction("com.home.workouts.professional.PLAYER_ACTION");
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("com.home.workouts.professional.PLAYER_ACTION_KEY_EVENT", event);
        playerIntent.putExtras(bundle);
        // Update notification by submitting new intent into service
        if (AppUtils.isOreoOrNewer()) {
            context.startForegroundService(playerIntent);
        } else {
            context.startService(playerIntent);
        }
    }

    /**
     * Builds the same intent shape as startPlayerAction, but with no caller extras and always
     * through plain startService.
     */
    public static void sendPlayerEvent(@NonNull Context context, @NonNull String event) {
        Intent intent = new Intent(context, MusicPlayerService.class);
        intent.setAction("com.home.workouts.professional.PLAYER_ACTION");
        Bundle bundle = new Bundle();
        bundle.putString("com.home.workouts.professional.PLAYER_ACTION_KEY_EVENT", event);
        intent.putExtras(bundle);
        context.startService(intent);
    }

    @Override
    public int priority() {
        return 1;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Log2.info("Bind to player occurred.");
        // Returns the MusicBinder built in onCreate, which wraps the same player instance.
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The player and notifier must exist before enqueue receives them along with this service.
        // The binder is built last so that it wraps the finished player.
        player = new DefaultMusicPlayer(getApplicationContext());
        notifier = new MusicNotifier(getApplicationContext());
        player.enqueue(this, notifier);
        binder = new MusicBinder(player);
        Log2.info("Player created.");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Playback is stopped before the player is released.
        if (player != null) {
            player.stop();
            player.release();
        }
        // cancelNotification only acts when the notifier reports its notification as shown, and it
        // also releases the media session.
        if (notifier != null) {
            cancelNotification();
        }
        Log2.info("Player destroyed.");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, a null action or a missing player all fall to the else branch, which
        // stops the service. START_NOT_STICKY on both paths means the system does not recreate the
        // service after killing it.
        if (intent != null && intent.getAction() != null && player != null) {
            String action = intent.getAction();
            Log2.info("Received  command action: " + action);
            switch (action) {
                case "com.home.workouts.professional.PLAYER_ACTION": {
                    Bundle bundle = intent.getExtras();
                    // Without extras or an event key there is no foreground state to choose, so
                    // the service is stopped. The intent still reaches player.handleIntent below.
                    if (bundle == null) {
                        Log2.error("Foreground state was not updated per null intent or data.");
                        stopForegroundAndSelf();
                    } else {
                        String keyEvent = bundle.getString("com.home.workouts.professional.PLAYER_ACTION_KEY_EVENT");
                        if (keyEvent == null) {
                            Log2.error("Foreground state was not updated per null key event.");
                            stopForegroundAndSelf();
                        } else {
                            Log2.info("Received state update. Event: " + keyEvent);
                            // Play and seek always enter the foreground. Pause and play-pause use
                            // the playing state read before handleIntent runs: a playing player
                            // leaves the foreground but keeps its notification, and a stopped
                            // player enters the foreground. Unmatched events leave the foreground
                            // state unchanged.
                            switch (keyEvent) {
                                case "com.home.workouts.professional.PLAY_MUSIC":
                                case "com.home.workouts.professional.SEEK_TO_POSITION":
                                    startForegroundPlayback();
                                    // The notifier's ongoing flag is set to match the foreground
                                    // state chosen in each branch.
                                    notifier.ongoing = true;
                                    break;
                                case "com.home.workouts.professional.PAUSE_MUSIC":
                                case "com.home.workouts.professional.PLAY_PAUSE_MUSIC":
                                    if (player.isPlaying()) {
                                        stopForegroundPlayback(false);
                                        notifier.ongoing = false;
                                    } else {
                                        startForegroundPlayback();
                                        notifier.ongoing = true;
                                    }
                                    break;
                                case "com.home.workouts.professional.CLOSE_MUSIC_PLAYER_ACTION":
                                    // We handle close action for music player here by self!
                                    stopForegroundAndSelf();
                                    break;
                            }
                        }
                    }
                    // This runs for every player action, including close and malformed ones, even
                    // after stopForegroundAndSelf has been called.
                    player.handleIntent(intent);
                }
                break;
                // Media button intents skip the foreground logic entirely and go only to the
                // notifier.
                case Intent.ACTION_MEDIA_BUTTON: {
                    notifier.handleMediaButton(intent);
                }
                break;
            }
            return START_NOT_STICKY;
        } else {
            Log2.error("Received unknown command action or player is not available.");
            stopForegroundAndSelf();
            return START_NOT_STICKY;
        }
    }

    /**
     * Stops foreground and destroys service.
     */
    public final void stopForegroundAndSelf() {
        // A service started with startForegroundService must call startForeground. A blank
        // notification on the music channel is therefore posted under the same id first, and is
        // then removed when the service leaves the foreground.
        if (AppUtils.isOreoOrNewer()) {
            Log2.info("Put to fake.");
            NotificationCompat.Builder builder = new NotificationCompat.Builder(
                    notifier.context,
                    "com.home.workouts.professional.music.channel"
            ).setContentTitle("").setContentText("");
            startForeground(4634, builder.build());
        }
        Log2.info("Force closed.");
        // The steps run in order: leave the foreground and drop its notification, cancel the
        // notifier's notification, then stop the service.
        stopForegroundPlayback(true);
        cancelNotification();
        stopSelf();
    }

    /**
     * Deactivates the media session and leaves the foreground state.
     *
     * @param removeNotification Whether the foreground notification is removed as well.
     */
    private void stopForegroundPlayback(boolean removeNotification) {
        // Does nothing when no notifier exists. With removeNotification false, the notification
        // stays visible after the service leaves the foreground, which is what the pause path
        // relies on.
        if (notifier != null) {
            notifier.mediaSession.setActive(false);
            Log2.info("Stop as foreground.");
            stopForeground(removeNotification);
        }
    }

    /**
     * Starts foreground playback with notification.
     */
    public final void startForegroundPlayback() {
        if (notifier != null) {
            notifier.mediaSession.setActive(true);
            // Activates the session and publishes a fixed playback state with position 0 and speed
            // 0. It then posts the notifier's builder as the foreground notification under the
            // shared id.
            notifier.updatePlaybackState(new PlaybackStateCompat.Builder().setState(8, 0L, 0.0F).build());
            Log2.info("Start as foreground.");
            startForeground(4634, notifier.notificationBuilder.build());
        }
    }

    /**
     * Cancels music notification.
     */
    private void cancelNotification() {
        // The shown flag is cleared after the first call, so later calls neither cancel again nor
        // release the media session a second time.
        if (notifier.notificationShown) {
            notifier.notificationManager.cancel(4634);
            notifier.notificationShown = false;
            notifier.mediaSession.release();
        }
    }

    @Override
    public void onSongEnd(Music music) {
        // Each callback builds a fresh event with exactly one type. Start, buffer and seek events
        // carry no music, and no event carries the position or duration arguments.
        MusicPlayerEvent event = new MusicPlayerEvent();
        event.type = MusicPlayerEvent.EventType.FINISHED;
        event.music = music;
        notify(event);

    }

    @Override
    public void onSongStart(Music music, long ms) {
        MusicPlayerEvent event = new MusicPlayerEvent();
        // A song start is reported as BUFFERING_FINISHED, while the buffer callback below reports
        // BUFFERING_STARTED.
        event.type = MusicPlayerEvent.EventType.BUFFERING_FINISHED;
        notify(event);
    }

    @Override
    public void onSongBuffer(Music music, long ms, long duration) {
        MusicPlayerEvent event = new MusicPlayerEvent();
        event.type = MusicPlayerEvent.EventType.BUFFERING_STARTED;
        notify(event);
    }

    @Override
    public void onSongPause(Music music, long ms) {
        MusicPlayerEvent event = new MusicPlayerEvent();
        event.type = MusicPlayerEvent.EventType.PLAYBACK_STOPPED;
        event.music = music;
        notify(event);

    }

    @Override
    public void onSeek(long ms, long diff, boolean squirming) {
        MusicPlayerEvent event = new MusicPlayerEvent();
        event.type = MusicPlayerEvent.EventType.SEEK_OCCURRED;
        notify(event);
    }

    @Override
    public void onSongPrepared(Music music) {
        // Make service a foreground when song is prepared.
        startForegroundPlayback();
        // The service is already in the foreground by the time subscribers receive MUSIC_LOADED.
        MusicPlayerEvent event = new MusicPlayerEvent();
        event.type = MusicPlayerEvent.EventType.MUSIC_LOADED;
        event.music = music;
        notify(event);
    }

    @Override
    public void onSongError(Music music, String error) {
        // Stop service if there is some error or unknown exception.
        String message = null;
        // Chooses the toast text from the error key. "not ready" shows nothing, "no music added"
        // turns auto-play off without a toast, "no music available" shows the no-media text, and
        // init errors or any other key show the generic error text. Every key still posts an ERROR
        // event and stops the service.
        switch (error) {
            case "Warn: Player is not ready":
                break;
            case "Warn: No music added":
                ServiceLocator.get(SettingsApi.class).setAutoPlay(false);
                break;
            case "Warn: No music available":
                message = getString(R.string.music_no_media);
                break;
            case "Error: Init player error":
            default:
                message = getString(R.string.music_error);
                break;
        }
        if (message != null) {
            // The toast appears only on the main thread. From any other thread the message is
            // dropped, but the event is still posted.
            if (UiUtils.isMainThread()) {
                // Show message using context of application.
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        }
        MusicPlayerEvent event = new MusicPlayerEvent();
        event.type = MusicPlayerEvent.EventType.ERROR;
        event.error = error;
        event.music = music;
        notify(event);
        // The service is stopped after notify, so subscribers receive the ERROR event first.
        stopForegroundAndSelf();
    }

    @Override
    public void onSongRangeChange(Music music, long start, long end) {
        MusicPlayerEvent event = new MusicPlayerEvent();
        // A range change is reported as PLAYBACK_STARTED.
        event.type = MusicPlayerEvent.EventType.PLAYBACK_STARTED;
        event.music = music;
        notify(event);
    }

    @Override
    public void onSongProgress(Music music, long ms, long duration) {
        MusicPlayerEvent event = new MusicPlayerEvent();
        event.type = MusicPlayerEvent.EventType.PROGRESS_CHANGED;
        event.music = music;
        notify(event);
    }

    /**
     * Notifies about player state change.
     *
     * @param event Player event.
     */
    public final void notify(MusicPlayerEvent event) {
        // Posts only when something subscribes to MusicPlayerEvent; with no subscriber the event
        // is simply dropped.
        if (EventBus.getDefault().hasSubscriberForEvent(MusicPlayerEvent.class)) {
            EventBus.getDefault().post(event);
        }
    }
}
