/*
 * Plays one bundled asset sound, only while voice is enabled in settings. The first play creates
 * and prepares a MediaPlayer, which starts itself in onPrepared, and later plays call start on
 * that same player again. A failure is logged to analytics and releases the player, so the next
 * play builds a new one. release stops the player and frees it.
 */
package exercise.media;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import app.analytics.AnalyticsTracker;
import app.settings.SettingsApi;
import app.util.AssetPaths;
import app.util.ServiceLocator;

/**
 *  Plays a sound bundled in the app assets.
 */

public class SoundPlayer implements MediaPlayer.OnPreparedListener {

    /**
     * Null before the first play and after each release, and play uses that null to decide whether
     * to build a new player.
     */
    public MediaPlayer mediaPlayer;
    public final Context context;
    public final SettingsApi settings;

    public SoundPlayer(Context context, SettingsApi settings) {
        this.context = context;
        this.settings = settings;
    }

    public void release() {
        try {
            if (mediaPlayer != null) {
                // stop is called only while playing, and the player is released either way.
                if (mediaPlayer.isPlaying()) mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void play() {
        // With voice off, the call returns at once and leaves any existing player as it is.
        if (!settings.isVoiceEnabled()) return;
        try {
            if (mediaPlayer != null) {
                // Calling start on the prepared player plays the same sound again.
                mediaPlayer.start();
            } else {
                mediaPlayer = new MediaPlayer();
                AssetFileDescriptor descriptor = context.getAssets().openFd(AssetPaths.SOUND_PATH);
                try {
                    mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                } finally {
                    // The descriptor is closed in finally, so it is closed even when setDataSource
                    // throws.
                    descriptor.close();
                }
                mediaPlayer.setOnPreparedListener(this);
                mediaPlayer.setLooping(false);
                // On first creation playback is not started here; it starts in onPrepared.
                mediaPlayer.prepare();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ServiceLocator.get(AnalyticsTracker.class).logException(e);
            // Releasing after any failure resets the player to null, so the next play starts from
            // a fresh one.
            release();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        try {
            mp.start();
        } catch (Exception e) {
            e.printStackTrace();
            // A failed start is only logged, and the player is kept for later plays.
            ServiceLocator.get(AnalyticsTracker.class).logException(e);
        }
    }

}
