package media;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.cybelio.homeworkouts.model.exercise.ExerciseModel;

import java.io.File;

import app.log.Log2;
import app.util.AssetPaths;
import app.util.ServiceLocator;
import exercise.media.ExerciseControlView;
import exercise.media.PlayerCallback;
import exercise.media.PlayerView;
import image.ImageRequestType;
import types.ExerciseType;

/**
 * Plays an exercise video from the assets (VIDEO_PATH + folder + "/" + resource + ".mp4") over its
 * picture. Without the video file the picture stays as a placeholder.
 * <p>
 * With an exercise loaded and an ExerciseControlView attached, it also counts while playing: one
 * second per second for timed exercises, one rep per run of the video for rep exercises (or per
 * REP_MILLIS at speed 1 when there is no video). Each count goes to ExerciseControlView.isComplete,
 * and counting stops once that answers false.
 */
public class VideoPresenterView extends FrameLayout implements PlayerView, TextureView.SurfaceTextureListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    /** Exercise videos: VIDEO_PATH + folder + "/" + resource + ".mp4". */
    public static final String VIDEO_PATH = AssetPaths.ROOT + "videos/";
    /** One counted second of a timed exercise. */
    public static final long SECOND_MILLIS = 1000L;
    /** One counted rep when no video marks it, at speed 1. */
    public static final long REP_MILLIS = 2000L;

    public final Handler handler = new Handler(Looper.getMainLooper());
    /** Counts one rep or second and schedules the next one while counting goes on. */
    public final Runnable countRunnable = this::count;

    public TextureView textureView;
    public ImageView thumbnailView;
    @Nullable
    public MediaPlayer player;
    @Nullable
    public Surface surface;

    @Nullable
    public ExerciseControlView controlView;
    @Nullable
    public PlayerCallback callback;
    @Nullable
    public ExerciseModel model;
    @Nullable
    public Observer<Boolean> preparedObserver;

    public float speed = 1f;
    public float volume = 0f;
    public boolean looping = true;
    public boolean prepared;
    public boolean running;

    public VideoPresenterView(Context context) {
        super(context);
        init();
    }

    public VideoPresenterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        thumbnailView = new ImageView(getContext());
        thumbnailView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        textureView = new TextureView(getContext());
        textureView.setSurfaceTextureListener(this);
        textureView.setVisibility(INVISIBLE);
        addView(thumbnailView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /* Exercise screen */

    /**
     * The activity becomes the control view when it is one.
     */
    public void attach(Activity activity) {
        if (activity instanceof ExerciseControlView) {
            setOptions((ExerciseControlView) activity);
        }
    }

    /**
     * Shows the exercise paused at its start, at the model's speed (its restTime holds the
     * difficulty's video speed). The observer hears true once the video is ready, or false when
     * there is none and the picture stands in for it.
     */
    public void load(ExerciseModel model, @Nullable Observer<Boolean> observer) {
        reset();
        this.model = model;
        open(model.folder, model.resource, model.restTime > 0f ? model.restTime : 1f, observer);
    }

    /* PlayerView */

    @Override
    public void loadMedia(String url, String fileName, float playbackSpeed) {
        model = null;
        open(url, fileName, playbackSpeed, null);
    }

    /**
     * Loads the source and plays it once it is ready; the callback then hears whether a video
     * plays (false: only the picture is shown).
     */
    @Override
    public void playSource(String url, String fileName, float playbackSpeed, Observer<Boolean> callback) {
        model = null;
        open(url, fileName, playbackSpeed, prepared -> {
            play();
            if (callback != null) {
                callback.onChanged(prepared);
            }
        });
    }

    @Override
    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    @Override
    public void setVolume(float volume) {
        this.volume = volume;
        if (player != null) {
            player.setVolume(volume, volume);
        }
    }

    @Override
    public boolean isPrepared() {
        return prepared;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void destroy() {
        reset();
        release();
        controlView = null;
        callback = null;
    }

    @Override
    public void stop() {
        pause();
        if (prepared && player != null) {
            player.seekTo(0);
        }
    }

    /**
     * Starts (or continues) the video and, for a loaded exercise, the counting.
     */
    @Override
    public void play() {
        running = true;
        startPlayer();
        scheduleCount();
    }

    /**
     * Back at the start, paused, with no counting pending.
     */
    @Override
    public void reset() {
        stop();
    }

    @Override
    public void resume() {
        play();
    }

    @Override
    public void pause() {
        running = false;
        handler.removeCallbacks(countRunnable);
        if (prepared && player != null && player.isPlaying()) {
            player.pause();
        }
    }

    @Override
    public long getPosition() {
        return prepared && player != null ? player.getCurrentPosition() : 0L;
    }

    @Override
    public long getTotal() {
        return prepared && player != null ? player.getDuration() : 0L;
    }

    @Override
    public void setOptions(ExerciseControlView controlsView) {
        this.controlView = controlsView;
    }

    @Override
    public void setCallback(PlayerCallback callback) {
        this.callback = callback;
    }

    @Override
    public View getView() {
        return this;
    }

    /* Loading */

    /**
     * Shows the picture, releases the previous video and opens the new one. A missing video file
     * leaves the picture in place and tells the observer false at once.
     */
    public void open(String folder, String resource, float playbackSpeed, @Nullable Observer<Boolean> observer) {
        release();
        speed = playbackSpeed > 0f ? playbackSpeed : 1f;
        preparedObserver = observer;
        textureView.setVisibility(INVISIBLE);
        thumbnailView.setVisibility(VISIBLE);
        ServiceLocator.get(ImageRequestType.class).load(thumbnailView,
                AssetPaths.EXERCISE_IMAGE_PATH + folder + File.separator + resource + ".png",
                ImageRequestType.ImageOption.CENTER_INSIDE);

        String path = VIDEO_PATH + folder + File.separator + resource + ".mp4";
        try (AssetFileDescriptor descriptor = getContext().getAssets().openFd(path)) {
            MediaPlayer mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            player = mediaPlayer;
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log2.warn("No video for " + path + ": " + e.getMessage());
            release();
            notifyPrepared(false);
        }
    }

    public void release() {
        prepared = false;
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public void notifyPrepared(boolean ready) {
        Observer<Boolean> observer = preparedObserver;
        preparedObserver = null;
        if (observer != null) {
            observer.onChanged(ready);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        if (mediaPlayer != player) {
            return;
        }
        prepared = true;
        mediaPlayer.setVolume(volume, volume);
        if (surface != null) {
            mediaPlayer.setSurface(surface);
        }
        textureView.setVisibility(VISIBLE);
        thumbnailView.setVisibility(INVISIBLE);
        if (running) {
            startPlayer();
        }
        if (model != null && model.type == ExerciseType.REPS) {
            handler.removeCallbacks(countRunnable);
        }
        notifyPrepared(true);
    }

    /**
     * One run of the video is over: a rep is counted for a rep exercise, and the video starts over
     * while it loops.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (!running) {
            return;
        }
        if (model != null && model.type == ExerciseType.REPS) {
            count();
        }
        if (running && looping && player != null) {
            player.seekTo(0);
            startPlayer();
        }
    }

    /**
     * Starts a ready video at the set speed; does nothing while there is none.
     */
    public void startPlayer() {
        if (prepared && player != null && !player.isPlaying()) {
            player.start();
            if (speed != 1f) {
                player.setPlaybackParams(player.getPlaybackParams().setSpeed(speed));
            }
        }
    }

    /**
     * A video that fails to play is dropped, and the picture stands in for it.
     */
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        Log2.error("Video playback error: " + what + ", " + extra);
        release();
        textureView.setVisibility(INVISIBLE);
        thumbnailView.setVisibility(VISIBLE);
        notifyPrepared(false);
        scheduleCount();
        return true;
    }

    /* Counting */

    /**
     * Schedules the next timed count: every second for a timed exercise, every rep length for a rep
     * exercise without a video (with a video, its runs are counted instead).
     */
    public void scheduleCount() {
        handler.removeCallbacks(countRunnable);
        if (!running || model == null || controlView == null || model.isCompleted()) {
            return;
        }
        if (model.type == ExerciseType.SEC) {
            handler.postDelayed(countRunnable, SECOND_MILLIS);
        } else if (!prepared) {
            handler.postDelayed(countRunnable, (long) (REP_MILLIS / speed));
        }
    }

    /**
     * Counts one rep or second on the model and tells the control view; counting goes on only
     * while it answers true.
     */
    public void count() {
        if (!running || model == null || controlView == null || model.isCompleted()) {
            return;
        }
        model.doneSets++;
        if (controlView.isComplete(model)) {
            scheduleCount();
        } else {
            handler.removeCallbacks(countRunnable);
        }
    }

    /* Surface */

    @Override
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (player != null) {
            player.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture texture) {
        if (player != null) {
            player.setSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture texture) {
    }
}
