/*
 * On any change it observes, whatever the value, it fades out the presenter's overlay over 300 ms
 * and passes true to the wrapped callback if there is one.
 */
package video.animation;

import androidx.lifecycle.Observer;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.cybelio.homeworkouts.view.video.VideoPresenter;

/**
 * Fades out the presenter's overlay and then notifies the optional callback.
 */
public final class VideoFadeOutObserver implements Observer {

    public final Observer callback;

    public final VideoPresenter presenter;

    public VideoFadeOutObserver(VideoPresenter presenter, Observer callback) {
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public final void onChanged(Object value) {
        VideoPresenter presenter = this.presenter;
        Observer callback = this.callback;
        // playOn starts the fade and returns at once, so the callback below runs as the fade
        // begins rather than after the 300 ms.
        YoYo.with(Techniques.FadeOut).duration(300L).playOn(presenter.overlay);
        // A null callback is skipped; otherwise it always receives Boolean true, whatever value
        // came in.
        if (callback != null) callback.onChanged(true);
    }
}
