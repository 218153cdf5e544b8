package app.account;

import android.animation.Animator;
import android.view.View;

import com.daimajia.androidanimations.library.YoYo;
import com.yandex.mobile.ads.impl.cn;
import com.yandex.mobile.ads.impl.f80;
import com.yandex.mobile.ads.impl.lx;
import com.yandex.mobile.ads.impl.q8_2;
import com.yandex.mobile.ads.impl.t61;
import com.yandex.mobile.ads.impl.tv;

import kotlin.jvm.functions.Function1;

// One callback type shared by several sources; each method casts the target to what its source passed in.
public final class CallbackAdapter implements YoYo.AnimatorCallback,
		f80.a_2,
		lx,
		lb.c_2 {

	/**
	 * Its type must fit the method that gets called: AccountFragment for call, Function1 for
	 * onSuccess, tv for apply, q8_2.a_2 for invoke. Any other type throws ClassCastException.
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

	@Override
	public void onSuccess(Object o) {
		Function1 callback = (Function1) target;
		callback.invoke(o);
	}

	@Override
	public Object apply(Object o) {
		tv t = (tv) target;
		return t.a((t61) o);
	}

	@Override
	public void invoke(Object o) {
		cn.C((q8_2.a_2) target, (q8_2) o);
	}
}
