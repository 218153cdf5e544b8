/*
 * An animator end callback that sets the given fragment's bottom bar to VISIBLE once the animation
 * it is attached to finishes.
 */
package app.account;

import android.animation.Animator;
import android.view.View;

import com.daimajia.androidanimations.library.YoYo;

public final class ShowBottomBarCallback implements YoYo.AnimatorCallback {

    public final AccountFragment fragment;

    public ShowBottomBarCallback(AccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void call(Animator animator) {
        fragment.bottomBar.setVisibility(View.VISIBLE);
    }
}
