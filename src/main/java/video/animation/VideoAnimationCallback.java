/*
 * Acts as a YoYo animator callback that starts playback when it fires. It hands the stored url,
 * title and alpha to the presenter's player. It also passes a VideoFadeOutObserver wrapping the
 * stored observer, so that the overlay fade and the observer's notification happen whenever
 * playSource calls it.
 */
package video.animation;

import android.animation.Animator;

import androidx.lifecycle.Observer;

import com.daimajia.androidanimations.library.YoYo;
import com.cybelio.homeworkouts.view.video.VideoPresenter;

public final class VideoAnimationCallback implements YoYo.AnimatorCallback {

    public final String title;

    public final Observer observer;

    public final String url;

    public final VideoPresenter presenter;

    public final float alpha;

    public VideoAnimationCallback(VideoPresenter presenter, String url, String title, float alpha, Observer observer) {
        this.presenter = presenter;
        this.url = url;
        this.title = title;
        this.alpha = alpha;
        this.observer = observer;
    }

    @Override
    public final void call(Animator animator) {
        VideoPresenter presenter = this.presenter;
        String url = this.url;
        String title = this.title;
        float overlayAlpha = this.alpha;
        Observer callback = this.observer;
        // The animator argument is ignored; every input comes from the constructor.
        presenter.player.playSource(url, title, overlayAlpha, new VideoFadeOutObserver(presenter, callback));
    }
}
