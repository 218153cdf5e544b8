/*
 * Posts a DETAILS event for the given exercise on the default EventBus when clicked, unless
 * MultiTapGuard.isTooSoon() returns true, in which case the click is dropped.
 */
package app.exercise.listeners;

import android.view.View;

import com.cybelio.homeworkouts.model.details.DetailsInfo;
import com.cybelio.homeworkouts.model.exercise.ExerciseModel;
import com.cybelio.homeworkouts.view.exercise.top.ExerciseTopBaseView;

import event.Event;
import org.greenrobot.eventbus.EventBus;

public final class DetailsClickListener implements View.OnClickListener {

    public final ExerciseTopBaseView exerciseTopView;
    public final ExerciseModel exercise;

    public DetailsClickListener(ExerciseTopBaseView exerciseTopView, ExerciseModel exercise) {
        this.exerciseTopView = exerciseTopView;
        this.exercise = exercise;
    }

    @Override
    public final void onClick(View v) {
        if (!android.support.v4.media.MultiTapGuard.isTooSoon()) {
            // toExercise() runs at click time, so the DetailsInfo reflects the model's state when
            // tapped, not when the listener was built.
            EventBus.getDefault().post(new Event<>(Event.EventType.DETAILS, new DetailsInfo(exercise.toExercise())));
        }
    }
}
