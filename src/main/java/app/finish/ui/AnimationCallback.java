/*
 * Runs at a YoYo animation point and acts on the object it was built with. Type 0 reveals a
 * FinishFragment's bottom bar, as SlideInRunnable uses it when its slide-in starts. Any other type
 * pulses a CountDownView and passes an end callback built from that view.
 */
package app.finish.ui;

import android.animation.Animator;

import androidx.room.x0_2;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.cybelio.homeworkouts.view.CountDownView;

import java.util.Objects;

/**
 * One animator callback for two targets. The meaning of _target depends on type, so a mismatched
 * pairing fails with ClassCastException.
 */
public final class AnimationCallback
        implements YoYo.AnimatorCallback {
    public final int type;
    public final Object _target;

    public AnimationCallback(Object obj, int type) {
        this.type = type;
        this._target = obj;
    }

    @Override
    public void call(Animator animator) {
        switch (this.type) {
            case 0:
                ((FinishFragment) this._target).bottomBar.setVisibility(0);
                return;
            default:
                CountDownView countDownView = (CountDownView) this._target;
                int initialValue = CountDownView.INITIAL_VALUE;
                Objects.requireNonNull(countDownView);
                YoYo.with(Techniques.Pulse).onEnd(new x0_2(countDownView, 2)).playOn(countDownView);
                return;
        }
    }
}
