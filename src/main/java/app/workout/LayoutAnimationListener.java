/*
 * Runs a list fragment's onAfterLayout once its RecyclerView layout animation ends.
 */
package app.workout;

import android.view.animation.Animation;

public class LayoutAnimationListener implements Animation.AnimationListener {
    public final BaseListFragment fragment;

    public LayoutAnimationListener(BaseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Unregisters itself first so a later layout animation does not call onAfterLayout again,
        // then posts the call so it runs after this animation callback returns.
        fragment.recyclerView.setLayoutAnimationListener(null);
        fragment.recyclerView.post(new DispatchRunnable(this, 0));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
}
