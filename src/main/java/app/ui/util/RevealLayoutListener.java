/*
 * Runs a one-time circular reveal on a view once it has been laid out, taking the center, size and
 * colors from the given reveal data. On the first layout change the listener detaches itself.
 * Then, unless the low-API debug switch is on, it starts the reveal and a background color fade
 * together, each lasting one second.
 */
package app.ui.util;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.view.View;
import android.view.ViewAnimationUtils;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.cybelio.homeworkouts.model.data.RevealData;

/**
 * Starts a reveal animation after a view's layout pass completes.
 */
public class RevealLayoutListener implements View.OnLayoutChangeListener {
    public final RevealData revealData;

    public RevealLayoutListener(RevealData revealData) {
        this.revealData = revealData;
    }

    @TargetApi(21)
    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Removing the listener first stops later layout passes from restarting the animation.
        view.removeOnLayoutChangeListener(this);
        RevealData data = revealData;
        if (!AppUtils.isLowApiDebugEnabled()) {
            int dx = data.width;
            int dy = data.height;
            // The end radius is the diagonal of width and height; for example, 300 and 400 give
            // 500, which reaches every corner from a center inside that rectangle.
            float endRadius = (float) Math.sqrt(dx * dx + dy * dy);
            Animator reveal = ViewAnimationUtils.createCircularReveal(view, data.centerX, data.centerY, 0f,
                    endRadius)
                    .setDuration(1000L);
            reveal.setInterpolator(new FastOutSlowInInterpolator());
            reveal.start();
            int sc = data.startColor;
            int ec = data.endColor;
            ValueAnimator anim = new ValueAnimator();
            // ArgbEvaluator blends each color channel separately, and BackgroundColorAnimListener
            // writes each frame's color to the view background.
            anim.setIntValues(sc, ec);
            anim.setEvaluator(new ArgbEvaluator());
            anim.addUpdateListener(new BackgroundColorAnimListener(view));
            anim.setDuration(1000L).start();
        }
    }
}
