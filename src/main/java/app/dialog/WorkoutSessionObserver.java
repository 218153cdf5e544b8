package app.dialog;

import androidx.lifecycle.Observer;

import com.cybelio.homeworkouts.model.entities.WorkoutInfo;

import app.analytics.AnalyticsTracker;
import app.util.ServiceLocator;
import types.Difficulty;
import app.ui.util.AppUtils;

/**
 * Runs once the daily workout is loaded: logs the chosen level for analytics, then passes a
 * PreviewWorkoutTask for that workout on to MainThreadPoster.post together with the dialog.
 */
final class WorkoutSessionObserver implements Observer<WorkoutInfo> {

    private final DifficultyDialog owner;
    private final Difficulty difficulty;
    private final boolean premium;

    WorkoutSessionObserver(DifficultyDialog owner, Difficulty difficulty, boolean premium) {
        this.owner = owner;
        this.difficulty = difficulty;
        this.premium = premium;
    }

    @Override
    public final void onChanged(WorkoutInfo workoutInfo) {
        DifficultyDialog owner = this.owner;
        Difficulty difficulty = this.difficulty;
        boolean premium = this.premium;
        AnalyticsTracker tracker = ServiceLocator.get(AnalyticsTracker.class);
        String difficultyLevel = AppUtils.capitalize(difficulty.getValue());
        tracker.logSelectContent("Session", "Daily", difficultyLevel);
        android.support.v4.media.MainThreadPoster.post(owner, new PreviewWorkoutTask(owner, premium, workoutInfo));
    }
}
