package app.ui.util;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Sets a view's background color to the animator's current integer value.
 */
public final class BackgroundColorAnimListener implements ValueAnimator.AnimatorUpdateListener {
    public final View view;

    public BackgroundColorAnimListener(View view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator must produce Integer values, e.g. from setIntValues with ArgbEvaluator; any
        // other value type fails this cast.
        int color = (int) valueAnimator.getAnimatedValue();
        view.setBackgroundColor(color);
    }
}
