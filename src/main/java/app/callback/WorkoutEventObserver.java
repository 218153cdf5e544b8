/*
 * Observer that either reports the result of a workout change to a custom workout activity
 * (variant 0) or forwards a CustomWorkout to another observer held as the target (any other
 * variant).
 */
package app.callback;

import androidx.core.util.Pair;
import androidx.lifecycle.Observer;

import com.cybelio.homeworkouts.activity.CustomWorkoutActivity;
import com.cybelio.homeworkouts.room.entity.mutable.CustomWorkout;
import com.home.workouts.professional.R;

import java.util.Objects;

public final class WorkoutEventObserver implements Observer {

    public final int variant;
    public final Object target;

    public WorkoutEventObserver(Object obj, int i) {
        this.variant = i;
        this.target = obj;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.variant) {
            case 0:
                CustomWorkoutActivity activity = (CustomWorkoutActivity) this.target;
                int i = CustomWorkoutActivity.DEFAULT_INDEX;
                Pair result = (Pair) obj;
                Objects.requireNonNull(activity);
                // The Pair carries the row position first and a success flag second; on success
                // only that row is rebound, otherwise a generic error snackbar is shown.
                if (((Boolean) result.second).booleanValue()) {
                    activity.adapter.notifyItemChanged(((Integer) result.first).intValue());
                    return;
                } else {
                    androidx.core.view.accessibility.SnackbarMessages.show(activity, activity.getString(R.string.error_occurred));
                    return;
                }
            default:
                Observer observer = (Observer) this.target;
                CustomWorkout workout = (CustomWorkout) obj;
                // A null target observer drops the value, but the CustomWorkout cast runs first,
                // so a value of another type throws even then.
                if (observer != null) {
                    observer.onChanged(workout);
                    return;
                }
                return;
        }
    }
}
