/*
 * Pairs each challenge group with two string resource ids, a title and a subtitle, which are fixed
 * per constant and read back through the getters.
 */
package model;

import androidx.annotation.StringRes;

import com.home.workouts.professional.R;

/**
 * Challenge groups; the challenges screen shows one section per constant, in this order.
 */
public enum ChallengeType {
    /**
     * Each constant passes its title id first and its subtitle id second, in the order of the
     * constructor's parameters.
     */
    STREAK_CHALLENGE(R.string.challenge_streak_title, R.string.challenge_streak_sub_title),
    SESSION_CHALLENGE(R.string.challenge_session_title, R.string.challenge_session_sub_title),
    EXERCISE_CHALLENGE(R.string.challenge_exercise_title, R.string.challenge_exercise_sub_title);

    private final int title;
    private final int subTitle;

    ChallengeType(@StringRes int title, @StringRes int subTitle) {
        this.title = title;
        this.subTitle = subTitle;
    }

    @StringRes
    public int getTitle() {
        return title;
    }

    @StringRes
    public int getSubTitle() {
        return subTitle;
    }
}
