/*
 * Per-frame hook for an ArcProgressStackView animation: it copies the animator's value into the
 * view's animatedProgress, forwards the frame to the view's own optional listener and schedules a
 * redraw.
 */
package app.ui2;

import android.animation.ValueAnimator;

import com.cybelio.homeworkouts.extras.view.ArcProgressStackView;

import java.util.Objects;

public final class ArcProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final ArcProgressStackView view;

    public ArcProgressUpdateListener(ArcProgressStackView arcProgressStackView) {
        this.view = arcProgressStackView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        ArcProgressStackView arcProgressStackView = this.view;
        int i = ArcProgressStackView.DEFAULT_VALUE;
        Objects.requireNonNull(arcProgressStackView);
        // The animator must yield Float values; any other type throws ClassCastException here.
        arcProgressStackView.animatedProgress = (Float) valueAnimator.getAnimatedValue();
        ValueAnimator.AnimatorUpdateListener animatorUpdateListener = arcProgressStackView.animatorUpdateListener;
        if (animatorUpdateListener != null) {
            animatorUpdateListener.onAnimationUpdate(valueAnimator);
        }
        // Uses postInvalidate rather than invalidate, so the redraw request is also valid off the
        // UI thread.
        arcProgressStackView.postInvalidate();
    }
}
