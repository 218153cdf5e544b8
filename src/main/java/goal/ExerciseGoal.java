package goal;

import com.home.workouts.professional.R;

/**
 * Goal reached by the number of exercises.
 */
public class ExerciseGoal extends ChallengeGoal {

    public ExerciseGoal(int position, int count) {
        super("exercise", position, count, R.plurals.exercise_plural,
                R.drawable.vector_badge_exercise, R.drawable.vector_badge_exercise_locked);
    }
}
