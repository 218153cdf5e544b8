/*
 * As an animation callback, it posts POST_START on the default EventBus and marks the listening
 * exercise view as playing, then resets the countdown's counter whether or not a listener is set.
 */
package androidx.room;

import android.animation.Animator;

import com.daimajia.androidanimations.library.YoYo;
import com.cybelio.homeworkouts.view.CountDownView;
import com.cybelio.homeworkouts.view.exercise.top.ExerciseTopBaseView;

import org.greenrobot.eventbus.EventBus;

import event.Event;

/**
 * End of the countdown's fade-out: the exercise starts playing. The target is the CountDownView.
 */
public final class w0_2 implements YoYo.AnimatorCallback {
    public final Object target;

    public w0_2(Object target) {
        this.target = target;
    }

    @Override
    public void call(Animator animator) {
        CountDownView countDownView = (CountDownView) this.target;
        CountDownView.CountListener countListener = countDownView.listener;
        if (countListener != null) {
            // The listener is assumed to be an ExerciseTopBaseView; a listener of another type
            // throws ClassCastException here.
            ExerciseTopBaseView exerciseTopBaseView = (ExerciseTopBaseView) countListener;
            EventBus.getDefault().post(new Event(Event.EventType.POST_START));
            exerciseTopBaseView.setPresenterPlaying(true);
        }
        // Runs even with no listener, so every finished fade leaves the counter reset.
        countDownView.count = -1;
    }
}
