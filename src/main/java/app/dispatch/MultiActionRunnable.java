/*
 * Defers one screen update so it can be posted and run later. With type 1, run casts first to
 * ChallengesFragment and second to ChallengeResults, sets the plural captions of the streak,
 * exercises and sessions counters, then animates each counter up from zero. Any other type makes
 * run do nothing. Wrong object types are only caught by the casts inside run, which then throw
 * ClassCastException.
 */
package app.dispatch;

import com.cybelio.homeworkouts.challenges.model.ChallengeResults;
import com.home.workouts.professional.R;

import app.screens2.ChallengesFragment;

/**
 * Runs one of several deferred actions, chosen by {@code type}, on the two given objects.
 */
public final class MultiActionRunnable implements Runnable {
    /**
     * 1 selects the challenges counters; no other value is used.
     */
    public final int type;
    public final Object first;
    public final Object second;

    public MultiActionRunnable(Object first,
                               Object second,
                               int type) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        switch (type) {
            case 1: {
                ChallengesFragment _this = (ChallengesFragment) first;
                final ChallengeResults result = (ChallengeResults) second;
                // getQuantityString with no format arguments only picks the plural form for the
                // count; in English a streak of 1 gives the singular day caption and 5 the plural
                // one.
                _this.streakResult.setDescription(_this.getResources().
                        getQuantityString(R.plurals.day_plural,
                                result.streak));
                _this.exercisesResult.setDescription(_this.getResources().
                        getQuantityString(R.plurals.exercise_plural,
                                result.exercises));
                _this.sessionsResult.setDescription(_this.getResources().
                        getQuantityString(R.plurals.session_plural,
                                result.sessions));
                // The captions are set first, then each counter animates from 0 up to the stored
                // total.
                _this.streakResult.animateIntCount(0, result.streak);
                _this.exercisesResult.animateIntCount(0, result.exercises);
                _this.sessionsResult.animateIntCount(0, result.sessions);
                return;
            }
        }
    }
}
