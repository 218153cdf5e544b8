package exercise.media;

/**
 * Controls that follow a PlayerView's playback; set through PlayerView.setCallback.
 */
public interface PlayerCallback {
}
