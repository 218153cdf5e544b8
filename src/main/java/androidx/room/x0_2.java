package androidx.room;

import android.animation.Animator;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.cybelio.homeworkouts.view.CountDownView;

import org.greenrobot.eventbus.EventBus;

import event.Event;

import app.workout.BaseListFragment;

/**
 * Animator callback whose body kind selects: 1 hides a BaseListFragment's explain icon, any other
 * kind ends the "completed" pulse of a CountDownView.
 */
public final class x0_2 implements YoYo.AnimatorCallback {
    // Selects which of the merged lambda bodies each method runs.
    public final int kind;
    public final Object target;

    public x0_2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void call(Animator animator) {
        switch (this.kind) {
            // 4 is View.INVISIBLE, so the icon is hidden but keeps its layout space.
            case 1:
                ((BaseListFragment) this.target).explainIcon.setVisibility(4);
                return;
            default:
                CountDownView countDownView = (CountDownView) this.target;
                // COMPLETE is posted only when a listener is set, but the 400 ms zoom-out always
                // plays.
                if (countDownView.listener != null) {
                    EventBus.getDefault().post(new Event(Event.EventType.COMPLETE));
                }
                YoYo.with(Techniques.ZoomOut).duration(400L).playOn(countDownView);
                return;
        }
    }
}
