package exercise.media;

import android.view.View;

import androidx.lifecycle.Observer;

/**
 * Common operations of a media player view.
 */
public interface PlayerView {

    /**
     * Both take a playback speed; loadMedia only prepares, while playSource also plays and reports
     * through a Boolean callback.
     */
    void loadMedia(String url, String fileName, float playbackSpeed);
    void playSource(String url, String fileName, float playbackSpeed, Observer<Boolean> callback);
    void setLooping(boolean looping);
    void setVolume(float volume);
    boolean isPrepared();
    boolean isRunning();
    void destroy();
    void stop();
    void play();
    void reset();
    void resume();
    void pause();

    long getPosition();
    long getTotal();

    void setOptions(ExerciseControlView controlsView);
    void setCallback(PlayerCallback callback);
    View getView();
}
