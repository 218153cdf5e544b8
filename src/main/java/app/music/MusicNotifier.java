/*
 * Bridges player callbacks to the system media controls. Each callback turns into a
 * PlaybackStateCompat that goes to a media session. When posting is allowed, the same state is
 * used to rebuild and post a media-style notification whose buttons follow the state's action
 * flags. Those buttons fire pending intents that carry media-button key events to
 * MusicPlayerService. Media buttons delivered to the session go through handleMediaButton, which
 * maps key codes onto the MusicController found in ServiceLocator. The builder, playbackState,
 * notificationShown and ongoing fields are shared by every path and carry over from one post to
 * the next.
 */
package app.music;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.KeyEvent;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.cybelio.homeworkouts.activity.MusicActivity;
import com.cybelio.homeworkouts.common.notification.DropNotificationReceiver;
import com.cybelio.homeworkouts.music.MusicPlayerService;
import com.cybelio.homeworkouts.room.entity.mutable.Music;
import com.home.workouts.professional.R;

import app.music3.MusicController;
import app.ui.util.AppUtils;
import app.ui.util.UiUtils;
import app.util.ServiceLocator;
import player.listener.CompositeMusicListener;

public class MusicNotifier extends CompositeMusicListener.NoOpMusicListener {

    /**
     * Its session token is attached to the notification's MediaStyle, which links the posted
     * controls to this session.
     */
    public final MediaSessionCompat mediaSession;

    /**
     * Reused for every post, so the title and text set by onSongEnd stay in later builds, while
     * the actions are cleared and rebuilt on each update.
     */
    public final NotificationCompat.Builder notificationBuilder;
    public final NotificationManager notificationManager;
    public final Context context;
    /**
     * The state most recently passed to updatePlaybackState; it starts as STATE_NONE.
     */
    public PlaybackStateCompat playbackState;
    /**
     * Applied to the builder at construction and again on every post; an ongoing notification
     * cannot be swiped away by the user.
     */
    public boolean ongoing = true;
    /**
     * Gates posting in updatePlaybackState; it is set true here and in onSongRangeChange, and
     * nothing shown sets it false.
     */
    public boolean notificationShown;

    public MusicNotifier(Context context) {
        this.context = context;

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Create a new MediaSession.
        mediaSession = new MediaSessionCompat(context, MusicNotifier.class.getName());

        /**
         * Handle session actions
         */
        MediaSessionCompat.Callback sessionCallback = new MediaSessionCompat.Callback() {
            @Override
            public boolean onMediaButtonEvent(Intent mediaButtonIntent) {
                // The key event is acted on first, and then the default implementation's result is
                // returned to the session.
                MusicNotifier.this.handleMediaButton(mediaButtonIntent);
                return super.onMediaButtonEvent(mediaButtonIntent);
            }
        };

        mediaSession.setCallback(sessionCallback);
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS
                | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);

        // Reset current session state
        playbackState = new PlaybackStateCompat.Builder()
                .setState(PlaybackStateCompat.STATE_NONE, 0, 0)
                .build();
        // The initial state is set on the session directly, bypassing updatePlaybackState, so
        // nothing is posted at construction.
        mediaSession.setPlaybackState(playbackState);
        // notificationShown is already true after construction, so any state other than STATE_NONE
        // posts the notification.
        notificationShown = true;

        // Build notification
        notificationBuilder = new NotificationCompat.Builder(context,
                "com.home.workouts.professional.music.channel");
        Intent intent = new Intent(context, MusicActivity.class);
        // NEW_TASK lets the intent start from a non-activity context, and CLEAR_TOP with
        // SINGLE_TOP reuses an existing MusicActivity instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Android 12 and newer require a mutability flag, so the intent is made immutable there;
        // older versions use FLAG_UPDATE_CURRENT instead.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                intent, AppUtils.isAndroid12OrNewer() ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);

        notificationBuilder
                .setContentIntent(pendingIntent)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setSmallIcon(R.drawable.ic_notification_status)
                .setColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
        // Set the Notification Music icon
        notificationBuilder
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.ic_notification_music));
        notificationBuilder.setOngoing(ongoing);
    }

    @Override
    public void onSongStart(Music music, long range) {
        // The state is paused with position range and speed 1 and offers only play and play/pause,
        // so the notification gets a single play button and no skip buttons.
        updatePlaybackState(new PlaybackStateCompat.Builder()
                .setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_PLAY)
                .setState(PlaybackStateCompat.STATE_PAUSED, range, 1)
                .build());
    }

    @Override
    public void onSongEnd(Music last) {
        // Only the builder is updated and nothing is reposted, so the new text appears on the next
        // updatePlaybackState post; a null song keeps the previous text.
        if (last != null) {
            notificationBuilder.setContentTitle(last.getName());
            notificationBuilder.setContentText(UiUtils.formatArtistAlbum(context, last));
        }
    }

    @Override
    public void onSongPause(Music music, long duration) {
        // Offers previous, play and next, which gives three buttons in that order.
        updatePlaybackState(new PlaybackStateCompat.Builder()
                .setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_SKIP_TO_NEXT |
                        PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS | PlaybackStateCompat.ACTION_PLAY)
                .setState(PlaybackStateCompat.STATE_PAUSED, duration, 1)
                .build());
    }

    @Override
    public void onSongBuffer(Music music, long duration, long buffered) {
        // No actions are set, so the notification is posted with no buttons and no compact-view
        // indexes.
        updatePlaybackState(new PlaybackStateCompat.Builder()
                .setState(PlaybackStateCompat.STATE_BUFFERING, duration, 1)
                .build());
    }

    @Override
    public void onSongRangeChange(Music music, long duration, long range) {
        // Re-enables posting before publishing the playing state.
        notificationShown = true;
        // ACTION_PLAY is absent, so the pause button is chosen; PLAY_PAUSE and STOP have no button
        // of their own, which gives previous, pause and next.
        updatePlaybackState(new PlaybackStateCompat.Builder()
                .setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_SKIP_TO_NEXT |
                        PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS | PlaybackStateCompat.ACTION_PAUSE |
                        PlaybackStateCompat.ACTION_STOP)
                .setState(PlaybackStateCompat.STATE_PLAYING, duration, 1)
                .build());
    }

    @Override
    public int priority() {
        return 2;
    }

    /**
     * A foreground start on Oreo and newer, since a paused service is no longer in the foreground
     * and a plain start from the background fails there; the resulting command makes it foreground
     * again.
     */
    public final PendingIntent buildMediaButtonIntent(int mediaKey) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        ComponentName component = new ComponentName(context, MusicPlayerService.class);
        intent.setComponent(component);
        // The KeyEvent(action, code) constructor gives a repeat count of 0, the same kind of first
        // key-down that handleMediaButton accepts.
        intent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, mediaKey));
        int requestFlags = 0;
        if (AppUtils.isAndroid12OrNewer()) {
            requestFlags |= PendingIntent.FLAG_IMMUTABLE;
        }
        // The key code doubles as the request code, so each key gets its own PendingIntent.
        // Intents that differ only in extras would otherwise match and share one, and every button
        // would send the same key.
        return AppUtils.isOreoOrNewer()
                ? PendingIntent.getForegroundService(context, mediaKey, intent, requestFlags)
                : PendingIntent.getService(context, mediaKey, intent, requestFlags);
    }

    /**
     * Returns without acting when the intent has no key event, when the event is a repeat or
     * key-up, when no controller is registered, or when the key code is not one of those handled.
     * For example, a first headset-hook press toggles play/pause.
     */
    public void handleMediaButton(Intent intent) {
        int key = -1;
        if (intent.hasExtra(Intent.EXTRA_KEY_EVENT)) {
            KeyEvent event = (KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            key = event.getKeyCode();
            // Only the first key-down counts, so one physical press triggers one command.
            boolean first = event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN;
            if (!first) {
                key = -1;
            }
        }
        if (key == -1) {
            return;
        }

        MusicController control = ServiceLocator.get(MusicController.class);
        if (control == null) {
            return;
        }

        switch (key) {
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                control.play();
                break;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                control.pause();
                break;
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                control.togglePlayPause();
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                control.next();
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                control.previous();
                break;
        }
    }

    /**
     * The session always receives the new state; the notification is then rebuilt from scratch
     * apart from the builder's text and icons.
     */
    public final void updatePlaybackState(PlaybackStateCompat state) {
        playbackState = state;

        mediaSession.setPlaybackState(playbackState);

        // The session always gets the new state. The notification is posted only while
        // notificationShown is set and never for STATE_NONE.
        if (!notificationShown || playbackState.getState() == PlaybackStateCompat.STATE_NONE) {
            return;
        }

        NotificationManager manager = notificationManager;
        // Clearing the builder's action list keeps buttons from the previous state from piling up.
        notificationBuilder.mActions.clear();

        // Add actions
        int controlCount = 0;
        // Buttons are added in the order previous, play-or-pause, next, and those positions are
        // the indexes the compact view uses below.
        if ((playbackState.getActions() & PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS) != 0) {
            notificationBuilder.addAction(new NotificationCompat.Action(R.drawable.ic_music_previous,
                    context.getString(R.string.music_previous),
                    buildMediaButtonIntent(KeyEvent.KEYCODE_MEDIA_PREVIOUS)));
            controlCount++;
        }

        // ACTION_PLAY is checked first, so a state with both flags gets the play button; both
        // variants send PLAY_PAUSE and leave the toggle to the receiver.
        if ((playbackState.getActions() & PlaybackStateCompat.ACTION_PLAY) != 0) {
            notificationBuilder.addAction(new NotificationCompat.Action(R.drawable.ic_music_play,
                    context.getString(R.string.music_play),
                    buildMediaButtonIntent(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)));
            controlCount++;
        } else if ((playbackState.getActions() & PlaybackStateCompat.ACTION_PAUSE) != 0) {
            notificationBuilder.addAction(new NotificationCompat.Action(R.drawable.ic_music_pause,
                    context.getString(R.string.music_pause),
                    buildMediaButtonIntent(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)));
            controlCount++;
        }

        if ((playbackState.getActions() & PlaybackStateCompat.ACTION_SKIP_TO_NEXT) != 0) {
            notificationBuilder.addAction(new NotificationCompat.Action(R.drawable.ic_music_next,
                    context.getString(R.string.music_next),
                    buildMediaButtonIntent(KeyEvent.KEYCODE_MEDIA_NEXT)));
            controlCount++;
        }

        // Style
        androidx.media.app.NotificationCompat.MediaStyle style =
                new androidx.media.app.NotificationCompat.MediaStyle()
                        .setMediaSession(mediaSession.getSessionToken());
        // The compact view shows every added button; for example, the paused state adds three,
        // giving indexes 0, 1 and 2, and zero buttons sets none.
        switch (controlCount) {
            case 1:
                style.setShowActionsInCompactView(0);
                break;
            case 2:
                style.setShowActionsInCompactView(0, 1);
                break;
            case 3:
                style.setShowActionsInCompactView(0, 1, 2);
                break;
            case 4:
                style.setShowActionsInCompactView(0, 1, 2, 3);
                break;
        }

        int requestFlags = 0;
        if (AppUtils.isAndroid12OrNewer()) requestFlags |= PendingIntent.FLAG_IMMUTABLE;

        // Stop intent
        Intent dismissIntent = new Intent(context, DropNotificationReceiver.class);
        dismissIntent.setAction("com.home.workouts.professional.CLOSE_MUSIC_PLAYER_ACTION");
        PendingIntent stopIntent = PendingIntent.getBroadcast(context, 0,
                dismissIntent, requestFlags);
        notificationBuilder.setDeleteIntent(stopIntent);

        notificationBuilder.setStyle(style);
        notificationBuilder.setOngoing(ongoing);

        // A fixed id makes each post replace the previous notification instead of adding another.
        manager.notify(4634, notificationBuilder.build());
    }
}
