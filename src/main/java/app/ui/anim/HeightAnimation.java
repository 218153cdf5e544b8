package app.ui.anim;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animates a view's layout height: from 0 up to height when showing, from height down to 0 when
 * hiding.
 */
public class HeightAnimation extends Animation {

    public final View view;
    public final int height;
    public final boolean show;

    public HeightAnimation(View view, int height, boolean show) {
        this.view = view;
        this.height = height;
        this.show = show;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float fraction = show ? interpolatedTime : 1f - interpolatedTime;
        view.getLayoutParams().height = Math.round(height * fraction);
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
