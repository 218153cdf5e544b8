package home.sessions;

import android.animation.Animator;

import androidx.room.w0_2;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.cybelio.homeworkouts.view.CountDownView;

/**
 * End of the countdown's start text: fades the view out and then hands over to w0_2.
 */
public final class CountDownCallback implements YoYo.AnimatorCallback {
  /**
   * The CountDownView whose countdown ends.
   */
  public final Object target;

  public CountDownCallback(Object obj) {
    this.target = obj;
  }

  /**
   * Fades the view out over 400 ms. The countdown is marked stopped right away, before the fade
   * finishes.
   */
  @Override // com.daimajia.androidanimations.library.YoYo.AnimatorCallback
  public final void call(Animator animator) {
    CountDownView countDownView = (CountDownView) this.target;
    countDownView.animator = YoYo.with(Techniques.FadeOut).onEnd(new w0_2(countDownView)).duration(400L).playOn(countDownView);
    countDownView.stopped = true;
  }
}
