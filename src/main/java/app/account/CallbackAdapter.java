package app.account;

import android.animation.Animator;
import android.view.View;

import com.daimajia.androidanimations.library.YoYo;

// End callback of the account overlay's fade-out.
public final class CallbackAdapter implements YoYo.AnimatorCallback {

	/**
	 * The AccountFragment whose overlay is hidden.
	 */
	public final Object target;

	public CallbackAdapter(Object target) {
		this.target = target;
	}

	/**
	 * Runs at the end of the overlay fade-out, so the overlay keeps blocking touches until the
	 * animation finishes.
	 */
	@Override
	public void call(Animator animator) {
		((AccountFragment) target).overlay.setVisibility(View.GONE);
	}
}
