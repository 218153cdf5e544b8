package playback;

import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.cybelio.homeworkouts.room.entity.mutable.Music;

import app.log.Log2;
import app.music.MusicObserver;
import app.music2.MusicPlayer;
import app.music3.MusicController;
import app.ui.util.UiUtils;
import app.util.ServiceLocator;
import database.task.QueryTask;
import player.listener.CompositeMusicListener;
import player.listener.MusicListener;
import report.LoadErrorReporter;

import java.io.IOException;
import java.util.Collections;

/**
 * Plays the saved music with Android's MediaPlayer, one track at a time, in the order of a
 * MusicPlaylist (next, previous, shuffle and repeat). Every state change goes to the enqueued
 * listeners through callback. Lives on the main thread of MusicPlayerService, which hands it the
 * PLAYER_ACTION intents.
 */
public class DefaultMusicPlayer implements MusicPlayer, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    public final Context context;

    /**
     * Every enqueued listener; MusicObserver reports a missing first track through it too.
     */
    public final CompositeMusicListener callback;

    /**
     * Posts the progress ticks on the main thread.
     */
    public final Handler handler;

    public MediaPlayer mediaPlayer;

    /**
     * Queue of the saved tracks; made when the first track is loaded.
     */
    public MusicPlaylist playlist;

    public Music currentMusic;

    /**
     * The current track is being prepared.
     */
    public boolean preparing;

    /**
     * The current track is prepared, so it can play, pause and seek.
     */
    public boolean prepared;

    /**
     * Whether the track starts as soon as it is prepared.
     */
    public boolean playWhenReady;

    /**
     * Reports the position once a second while playing.
     */
    public final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (isPlaying()) {
                callback.onSongProgress(currentMusic, getCurrentPosition(), getDuration());
                handler.postDelayed(this, 1000L);
            }
        }
    };

    public DefaultMusicPlayer(Context context) {
        this.context = context;
        this.callback = new CompositeMusicListener();
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void handleIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        String event = bundle == null ? null : bundle.getString("com.home.workouts.professional.PLAYER_ACTION_KEY_EVENT");
        if (event == null) {
            return;
        }
        switch (event) {
            case "com.home.workouts.professional.OPEN_PLAYER":
                open();
                break;
            case "com.home.workouts.professional.REFRESH_MUSIC_QUERY":
                // The playlist keeps its current track and finds it again in the new list.
                if (playlist != null) {
                    ServiceLocator.get(LoadErrorReporter.class).execute(new QueryTask<>(playlist, Music.class));
                }
                break;
            case "com.home.workouts.professional.LOAD_MUSIC": {
                Music music = bundle.getParcelable("com.home.workouts.professional.MUSIC_KEY");
                if (music == null) {
                    break;
                }
                if (playlist == null) {
                    playlist = new MusicPlaylist(music);
                } else {
                    playlist.currentMusic = music;
                    playlist.position = playlist.indexOfCurrent();
                }
                load(music);
                break;
            }
            case "com.home.workouts.professional.PLAY_MUSIC":
                play();
                break;
            case "com.home.workouts.professional.PAUSE_MUSIC":
                pause();
                break;
            case "com.home.workouts.professional.PLAY_PAUSE_MUSIC":
                if (isPlaying()) {
                    pause();
                } else {
                    play();
                }
                break;
            case "com.home.workouts.professional.MOVE_MUSIC":
                // A move the user asked for skips even when the current track repeats.
                move(bundle.getBoolean("com.home.workouts.professional.MOVE_MUSIC_DIRECTION"),
                        bundle.getBoolean("com.home.workouts.professional.MOVE_MUSIC_ACTOR"));
                break;
            case "com.home.workouts.professional.SEEK_TO_POSITION":
                seekTo(bundle.getInt("com.home.workouts.professional.SEEK_TO_POSITION_KEY"));
                break;
            case "com.home.workouts.professional.CLOSE_MUSIC_PLAYER_ACTION":
                stop();
                break;
        }
    }

    /**
     * Resumes the loaded track, or picks the first saved track (OpenMusicObserver) and loads it
     * through the MusicController. With no saved tracks MusicObserver reports "No music added".
     */
    public void open() {
        if (currentMusic != null) {
            if (!isPlaying()) {
                ServiceLocator.get(MusicController.class).play();
            }
            return;
        }
        OpenMusicObserver observer = new OpenMusicObserver();
        observer.callback = new MusicObserver(this);
        ServiceLocator.get(LoadErrorReporter.class).execute(new QueryTask<>(observer, Music.class));
    }

    /**
     * Prepares the track and plays it once ready. onSongEnd hands the listeners the track that
     * takes the place of the previous one, so the notification shows its title.
     */
    public void load(Music music) {
        stopProgress();
        currentMusic = music;
        prepared = false;
        preparing = false;
        playWhenReady = true;
        callback.onSongEnd(music);
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build());
                mediaPlayer.setOnPreparedListener(this);
                mediaPlayer.setOnCompletionListener(this);
                mediaPlayer.setOnErrorListener(this);
            } else {
                mediaPlayer.reset();
            }
            mediaPlayer.setDataSource(context, music.getContentUri());
            preparing = true;
            callback.onSongBuffer(music, 0, music.getDuration());
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            preparing = false;
            Log2.error("Cannot open music: " + music + ". " + e);
            callback.onSongError(music, "Error: Init player error");
        }
    }

    /**
     * Next (forward) or previous track of the playlist.
     *
     * @param byUser a move the user asked for ignores the repeat of one track
     */
    public void move(boolean forward, boolean byUser) {
        if (playlist == null || playlist.playlist.isEmpty()) {
            callback.onSongError(currentMusic, "Warn: No music available");
            return;
        }
        Music next = playlist.pickNextMusic(forward, byUser);
        playlist.currentMusic = next;
        load(next);
    }

    @Override
    public void play() {
        if (prepared) {
            playWhenReady = true;
            mediaPlayer.start();
            callback.onSongRangeChange(currentMusic, getCurrentPosition(), getDuration());
            stopProgress();
            handler.post(progressTask);
        } else if (currentMusic == null) {
            open();
        } else if (preparing) {
            playWhenReady = true;
        } else {
            load(currentMusic);
        }
    }

    /**
     * Pauses the track; a track still being prepared stays paused once ready.
     */
    public void pause() {
        playWhenReady = false;
        if (prepared) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            stopProgress();
            callback.onSongPause(currentMusic, getCurrentPosition());
        }
    }

    /**
     * Moves to the position and plays from there.
     *
     * @param position in milliseconds
     */
    public void seekTo(int position) {
        if (!prepared) {
            callback.onSongError(currentMusic, "Warn: Player is not ready");
            return;
        }
        long from = getCurrentPosition();
        mediaPlayer.seekTo(position);
        callback.onSeek(from, position, false);
        if (!mediaPlayer.isPlaying()) {
            play();
        }
    }

    /**
     * Stops playback; the loaded track is prepared again when played.
     */
    @Override
    public void stop() {
        boolean wasPrepared = prepared;
        playWhenReady = false;
        stopProgress();
        if (mediaPlayer != null && (prepared || preparing)) {
            mediaPlayer.stop();
        }
        prepared = false;
        preparing = false;
        if (wasPrepared) {
            callback.onSongPause(currentMusic, 0);
        }
    }

    @Override
    public void release() {
        stopProgress();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        preparing = false;
    }

    public final void stopProgress() {
        handler.removeCallbacks(progressTask);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        preparing = false;
        prepared = true;
        callback.onSongPrepared(currentMusic);
        callback.onSongStart(currentMusic, getDuration());
        if (playWhenReady) {
            play();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        stopProgress();
        move(true, false);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log2.errorFormatted("Music player error: %d, %d. %s", what, extra, currentMusic);
        stopProgress();
        prepared = false;
        preparing = false;
        callback.onSongError(currentMusic, "Error: Init player error");
        // Handled, so onCompletion is not called as well.
        return true;
    }

    @Override
    public Music getCurrentMusic() {
        return currentMusic;
    }

    @Override
    public String getArtist() {
        return currentMusic == null ? null : currentMusic.getArtist();
    }

    @Override
    public void enqueue(MusicListener... listeners) {
        Collections.addAll(callback.listeners, listeners);
    }

    @Override
    public String getAlbum() {
        return currentMusic == null ? null : currentMusic.getAlbum();
    }

    @Override
    public long getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public String getDescription() {
        return UiUtils.formatArtistAlbum(context, currentMusic);
    }

    @Override
    public String getTitle() {
        return currentMusic == null ? null : currentMusic.getName();
    }

    /**
     * In milliseconds; before the track is prepared, the length the media store gave.
     */
    @Override
    public long getDuration() {
        if (prepared) {
            return mediaPlayer.getDuration();
        }
        return currentMusic == null ? 0 : currentMusic.getDuration();
    }

    /**
     * A track is loaded.
     */
    @Override
    public boolean isActive() {
        return currentMusic != null;
    }

    @Override
    public boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }
}
