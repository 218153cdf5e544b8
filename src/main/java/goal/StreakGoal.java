package goal;

import com.home.workouts.professional.R;

/**
 * Goal reached by the number of consecutive days with a completed session.
 */
public class StreakGoal extends ChallengeGoal {

    public StreakGoal(int position, int count) {
        super("streak", position, count, R.plurals.day_plural,
                R.drawable.vector_badge_streak, R.drawable.vector_badge_streak_locked);
    }
}
