package app.challenge;

import androidx.annotation.WorkerThread;

import com.cybelio.homeworkouts.room.entity.mutable.Challenge;
import com.cybelio.homeworkouts.room.entity.mutable.Complete;

import java.util.List;

import goal.Challenge2;
import model.ChallengeType;

public interface ChallengeRepository {
    @WorkerThread
    int countChallenges();
    void syncChallenges(boolean isSilent);
    void deleteAllChallenges();
    boolean isUnlockComplete();

    @WorkerThread
    int countCompletes();
    List<Challenge2> getAllChallenges();
    @WorkerThread
    int countStreakDays(List<Complete> completes);
    boolean isChallengeCompleted(Challenge2 challenge);
    @WorkerThread
    List<Challenge> loadChallenges();
    List<Challenge2> getChallengesByType(ChallengeType type);
}
