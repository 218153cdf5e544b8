package update;

import androidx.lifecycle.Observer;

import com.cybelio.homeworkouts.room.entity.mutable.CustomWorkout;

import app.log.Log2;

/**
 * Update callback of one custom workout, the workout twin of CustomExerciseListObserver.
 */
public final class CustomWorkoutListObserver implements Observer<Integer> {

    public final Observer<CustomWorkout> delegate;

    public final CustomWorkout workout;

    public CustomWorkoutListObserver(Observer<CustomWorkout> delegate, CustomWorkout workout) {
        this.delegate = delegate;
        this.workout = workout;
    }

    /**
     * The Integer is only logged. The delegate receives the workout captured at construction, and
     * a null delegate skips the call.
     */
    @Override
    public void onChanged(Integer integer) {
        Log2.infoFormatted("Updated custom workouts: %d", integer);
        if (delegate != null) delegate.onChanged(workout);
    }
}
