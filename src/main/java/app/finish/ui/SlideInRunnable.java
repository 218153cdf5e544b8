/*
 * Posted with a delay by FinishFragment.onCreateView. When run with type 0, it plays a 600 ms
 * SlideInUp on the bottom bar and attaches an AnimationCallback that reveals the bar as the
 * animation starts.
 */
package app.finish.ui;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.util.Objects;

/**
 * Slides in a FinishFragment's bottom bar. _target must match type: type 0 needs a FinishFragment.
 */
public final class SlideInRunnable implements Runnable {

    public final int type;

    public final Object _target;

    public SlideInRunnable(Object obj, int type) {
        this.type = type;
        this._target = obj;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                FinishFragment fragment = (FinishFragment) this._target;
                int noFlag = FinishFragment.NO_FLAG;
                Objects.requireNonNull(fragment);
                YoYo.with(Techniques.SlideInUp).onStart(new AnimationCallback(fragment, 0)).duration(600L).playOn(fragment.bottomBar);
                return;
            default:
                // Any other type does nothing.
                break;
        }
    }
}
