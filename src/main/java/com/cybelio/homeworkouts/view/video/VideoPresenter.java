package com.cybelio.homeworkouts.view.video;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.home.workouts.professional.R;

import exercise.media.PlayerView;
import media.VideoPresenterView;
import video.animation.VideoAnimationCallback;

/**
 * An exercise video for a details page: a player under an overlay. The overlay fades in, the
 * source starts (VideoAnimationCallback) and the overlay fades out again once it plays
 * (VideoFadeOutObserver).
 */
public class VideoPresenter {

    public final PlayerView player;
    public final View overlay;

    public VideoPresenter(Context context) {
        player = new VideoPresenterView(context);
        overlay = new View(context);
        overlay.setBackgroundColor(ContextCompat.getColor(context, R.color.colorWhite));
        ((FrameLayout) player.getView()).addView(overlay, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * The page's view: the player itself (the overlay lies on top of it inside), so the details
     * screen reaches it as a PlayerView.
     */
    public View getView() {
        return player.getView();
    }

    /**
     * Plays folder/resource at the given speed behind the overlay; the observer, if any, hears true
     * once the overlay starts to fade out.
     */
    public void playSource(String folder, String resource, float speed, @Nullable Observer observer) {
        YoYo.with(Techniques.FadeIn)
                .duration(300L)
                .onEnd(new VideoAnimationCallback(this, folder, resource, speed, observer))
                .playOn(overlay);
    }

    public void resume() {
        player.resume();
    }
}
