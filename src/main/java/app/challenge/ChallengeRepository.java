/*
 * Contract for the challenge store: saved challenges are counted, synced, deleted and loaded into
 * memory, streak days and completes are counted, and goal lists are read. Methods marked
 * WorkerThread touch the database and are meant to run off the main thread.
 */
package app.challenge;

import androidx.annotation.WorkerThread;

import com.cybelio.homeworkouts.room.entity.mutable.Challenge;
import com.cybelio.homeworkouts.room.entity.mutable.Complete;

import java.util.List;

import goal.ChallengeGoal;
import model.ChallengeType;

public interface ChallengeRepository {
    @WorkerThread
    int countChallenges();
    void syncChallenges(boolean isSilent);
    void deleteAllChallenges();
    boolean isUnlockComplete();

    @WorkerThread
    int countCompletes();
    List<ChallengeGoal> getAllChallenges();
    @WorkerThread
    int countStreakDays(List<Complete> completes);
    boolean isChallengeCompleted(ChallengeGoal challenge);
    @WorkerThread
    List<Challenge> loadChallenges();
    List<ChallengeGoal> getChallengesByType(ChallengeType type);
}
