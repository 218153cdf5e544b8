package home.sessions;

import android.animation.Animator;

import androidx.room.w0_2;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.cybelio.homeworkouts.view.CountDownView;
import com.google.firebase.crashlytics.AnalyticsDeferredProxy;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource;

import v6.e_2;
import v6.h0_2;
import v6.n_2;

// Shared callback: the target's type depends on the interface it is invoked through.
public final class CountDownCallback implements YoYo.AnimatorCallback, e_2.b_2, BreadcrumbSource {
  /**
   * Each interface method casts this to a different type. Calling through an interface that does
   * not match the wrapped object throws ClassCastException.
   */
  public final Object target;

  public CountDownCallback(Object obj) {
    this.target = obj;
  }

  /**
   * Fades the view out over 400 ms. running is set right away, before the fade finishes.
   */
  @Override // com.daimajia.androidanimations.library.YoYo.AnimatorCallback
  public final void call(Animator animator) {
    CountDownView countDownView = (CountDownView) this.target;
    countDownView.animator = YoYo.with(Techniques.FadeOut).onEnd(new w0_2(countDownView)).duration(400L).playOn(countDownView);
    countDownView.running = true;
  }

  @Override // v6.e_2.b_2
  public final void d(h0_2.a_2 a) {
    // Through this interface the target must be an n_2.b_2.
    a.onPositionDiscontinuity(((n_2.b_2) this.target).g);
  }

  @Override // com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource
  public final void registerBreadcrumbHandler(BreadcrumbHandler breadcrumbHandler) {
    // Through this interface the target must be an AnalyticsDeferredProxy.
    AnalyticsDeferredProxy.c((AnalyticsDeferredProxy) this.target, breadcrumbHandler);
  }
}
