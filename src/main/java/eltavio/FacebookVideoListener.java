/*
 * Listens to a Facebook MediaView's playback and passes on only completion, to the videoCallback
 * held by its FacebookVideoParent. Volume, pause, play and fullscreen events are ignored.
 */
package eltavio;

import com.facebook.ads.MediaView;
import com.facebook.ads.MediaViewListener;

import w8.r_2;

public class FacebookVideoListener implements MediaViewListener {
    public final FacebookVideoParent parent;

    public FacebookVideoListener(FacebookVideoParent parent) {
        this.parent = parent;
    }

    @Override
    public void onVolumeChange(MediaView mediaView, float v) {

    }

    @Override
    public void onPause(MediaView mediaView) {

    }

    @Override
    public void onPlay(MediaView mediaView) {

    }

    @Override
    public void onComplete(MediaView mediaView) {
        // videoCallback is read from the parent on every completion rather than cached, so a value
        // set or cleared after construction is honoured, and null skips the call.
        r_2 videoCallback = parent.videoCallback;
        if (videoCallback != null) {
            videoCallback.onVideoComplete();
        }
    }

    @Override
    public void onEnterFullscreen(MediaView mediaView) {

    }

    @Override
    public void onExitFullscreen(MediaView mediaView) {

    }

    @Override
    public void onFullscreenBackground(MediaView mediaView) {

    }

    @Override
    public void onFullscreenForeground(MediaView mediaView) {

    }
}
