package app.upload;

import com.yandex.mobile.ads.impl.u30;
import com.yandex.mobile.ads.video.playback.model.VideoAd;

import app.audio.AudioSupport;

import app.playback.PlaybackController;

import java.util.Objects;
import java.util.Set;

import app.requests.PlaybackRequest;

/**
 * Kind selects the job: 0 shows an error message, 1 starts playback of a request, and any other
 * value passes both objects on as a set and a video ad.
 */
public final class DispatchRunnable implements Runnable {

    public final int kind;
    public final Object first;
    public final Object second;

    public DispatchRunnable(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0 : {
                DebugFragment owner = (DebugFragment) first;
                String errorMessage = (String) second;
                String[] clickKeys = DebugFragment.clickKeys;
                androidx.core.view.accessibility.a_2.b(owner, errorMessage);
                return;
            }
            case 1 : {
                PlaybackController.Holder holder = (PlaybackController.Holder) first;
                PlaybackRequest request = (PlaybackRequest) second;
                // Fails immediately if no holder was given.
                Objects.requireNonNull(holder);
                // Only acquires and releases the request's monitor.
                synchronized (request) {}
                PlaybackController controller = holder.controller;
                int streamType = AudioSupport.streamType;
                controller.play(request);
                return;
            }
            default : {
                u30.t((Set) first, (VideoAd) second);
                return;
            }
        }
    }
}
