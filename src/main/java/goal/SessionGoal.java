package goal;

import com.home.workouts.professional.R;

/**
 * Goal reached by the number of completed sessions.
 */
public class SessionGoal extends ChallengeGoal {

    public SessionGoal(int position, int count) {
        super("session", position, count, R.plurals.session_plural,
                R.drawable.vector_badge_session, R.drawable.vector_badge_session_locked);
    }
}
