/*
 * Handles the row count returned after inserting newly earned challenges. When the count equals
 * the number of rows sent, the rows join the manager's cache under its write lock and the earned
 * goals go to the callback. Otherwise only an error is logged.
 */
package app.challenge;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.cybelio.homeworkouts.room.entity.mutable.Challenge;

import java.util.List;

import goal.ChallengeGoal;
import app.log.Log2;

final class InsertChallengesObserver implements Observer<Integer> {

    private final ChallengeManager manager;
    private final List<Challenge> challenges;
    private final Observer<List<ChallengeGoal>> callback;
    private final List<ChallengeGoal> unlocked;

    @Override
    public final void onChanged(@Nullable Integer result) {
        // A null result or a partial count, such as 2 of 3 rows, leaves the cache unchanged and
        // skips the callback, so no notification is shown.
        if (result != null && result == challenges.size())  {
            Log2.infoFormatted("Challenges inserted successfully. Size: %d", result);
            manager.lock.writeLock().lock();
            try {
                manager.completedChallenges.addAll(challenges);
            } finally {
                manager.lock.writeLock().unlock();
            }
            callback.onChanged(unlocked);
        } else {
            Log2.error("Error while inserting challenges.");
        }
    }

    InsertChallengesObserver(ChallengeManager manager, List<Challenge> challenges,
                             Observer<List<ChallengeGoal>> callback, List<ChallengeGoal> unlocked) {
        this.manager = manager;
        this.challenges = challenges;
        this.callback = callback;
        this.unlocked = unlocked;
    }
}
