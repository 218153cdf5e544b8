/*
 * Tracks which workout challenge goals the user has earned and saves them. The constructor turns
 * the three threshold arrays into per-type goal lists and registers three unlock goals, all in
 * static maps. syncChallenges runs a job that loads saved challenges, counts sessions, exercises
 * and streak days, and picks reached goals that are not yet saved. It inserts them and passes them
 * through InsertChallengesObserver to ChallengeSyncObserver. completedChallenges caches the saved
 * rows under lock: loadChallenges replaces it, a successful insert extends it, and
 * isUnlockComplete and isChallengeCompleted read it. Because only the constructor fills the static
 * maps, an instance must exist before getChallengesByType or getAllChallenges return data.
 */
package app.challenge;

import androidx.annotation.MainThread;
import androidx.annotation.WorkerThread;
import androidx.lifecycle.Observer;

import com.cybelio.homeworkouts.room.HomeDatabase;
import com.cybelio.homeworkouts.room.entity.mutable.Challenge;
import com.cybelio.homeworkouts.room.entity.mutable.Complete;
import com.cybelio.homeworkouts.room.entity.mutable.Result;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import app.util.ServiceLocator;
import database.task.InsertFetchTask;
import goal.ChallengeGoal;
import goal.ExerciseGoal;
import goal.SessionGoal;
import goal.StreakGoal;
import task.BaseJob;
import app.log.Log2;
import model.ChallengeType;
import report.LoadErrorReporter;
import app.room.DaoRegistry;
import app.ui.util.AppUtils;

@SuppressWarnings("WeakerAccess")
public class ChallengeManager implements ChallengeRepository {

    /**
     * Cache of saved Challenge rows. loadChallenges replaces its contents and
     * InsertChallengesObserver adds newly inserted rows, both while holding the write lock of
     * lock.
     */
    public final Set<Challenge>    completedChallenges = new HashSet<>();
    public final ReadWriteLock     lock = new ReentrantReadWriteLock();

    /**
     * Thresholds are in ascending order. The index of each value becomes the position given to its
     * goal, so 10 here gets position 2.
     */
    public static final Integer SESSION_GOALS[] = {5, 8, 10, 12, 16, 20, 25, 30, 35, 40,
            45, 50, 55, 60, 65, 70, 75, 80, 90, 100};

    public static final Integer STREAK_GOALS[] = {3, 5, 8, 10, 13, 15, 17, 20, 22, 25, 27, 30, 40,
            50, 60};

    public static final Integer EXERCISE_GOALS[] = {20, 30, 40, 50, 60, 70, 80, 90, 100, 140, 160,
            200, 250, 300, 350, 400, 500, 600, 800, 900};

    /**
     * Three goals keyed by their getValue(). isUnlockComplete needs a saved challenge for every
     * key, and getAllChallenges lists them.
     */
    public static final Map<String, ChallengeGoal> unlockChallenge = new HashMap<>();

    /**
     * The constructor iterates this map, so a ChallengeType without an entry gets no goal list and
     * getChallengesByType returns null for it.
     */
    public static final Map<ChallengeType, Integer[]> goalsByType = new HashMap<ChallengeType, Integer[]>() {{
        put(ChallengeType.STREAK_CHALLENGE, STREAK_GOALS);
        put(ChallengeType.EXERCISE_CHALLENGE, EXERCISE_GOALS);
        put(ChallengeType.SESSION_CHALLENGE, SESSION_GOALS);
    }};
    public static final Map<ChallengeType, List<ChallengeGoal>> challengesByType = new HashMap<>();

    private static final long MILLIS_PER_DAY = 86400000L;

    /**
     * Each construction refills the static maps with put, which replaces each type's list instead
     * of appending to it.
     */
    public ChallengeManager() {
        for (ChallengeType type : goalsByType.keySet()) {
            Integer integers[] = goalsByType.get(type);
            if (integers == null) {
                throw new RuntimeException("Wrong challenges behavior");
            }

            List<ChallengeGoal> challenge2List = new LinkedList<>();

            int integerPosition = 0;
            for (Integer i_1 : integers) {
                int challengePosition = integerPosition++;
                ChallengeGoal challenge2 = null;
                switch (type) {
                    case SESSION_CHALLENGE:
                        challenge2 = new SessionGoal(challengePosition, i_1);
                        break;
                    case STREAK_CHALLENGE:
                        challenge2 = new StreakGoal(challengePosition, i_1);
                        break;
                    case EXERCISE_CHALLENGE:
                        challenge2 = new ExerciseGoal(challengePosition, i_1);
                        break;
                }
                challenge2List.add(challenge2);
            }
            challengesByType.put(type, challenge2List);
            Log2.infoFormatted("Patching challenges. Type: %s. Size completed: %d", type.name(), challenge2List.size());
        }
        Log2.infoFormatted("Challenges mapping completed. Size: %d", challengesByType.size());
        // These goals get positions 0, 1 and 2 directly. They are not the array indices of the
        // same thresholds; for example, 8 sits at index 2 of STREAK_GOALS.
        ChallengeGoal firstStreak = new StreakGoal(0, 8),
                firstSession = new SessionGoal(1, 25),
                firstExercise = new ExerciseGoal(2, 50);
        for (ChallengeGoal challenge2 : new ChallengeGoal[]{firstStreak, firstSession, firstExercise}) {
            unlockChallenge.put(challenge2.getValue(), challenge2);
        }
        Log2.infoFormatted("Unlock challenges mapping completed. Size: %d", unlockChallenge.size());
    }

    @Override
    @WorkerThread
    public int countChallenges() {
        return ServiceLocator.get(HomeDatabase.class).challengeDao().count();
    }

    @Override
    @MainThread
    public void syncChallenges(boolean silent) {
        // Created on the calling thread but invoked only from the insert result, and only after an
        // insert whose count matches.
        Observer<List<ChallengeGoal>> observer = new ChallengeSyncObserver(silent);
        BaseJob job = new BaseJob() {
            @Override
            public void run() {
                super.run();
                List<ChallengeGoal> completeChallenges = new LinkedList<>();
                List<Challenge> toInsetChallenges = new ArrayList<>();
                // Also refreshes completedChallenges, so the cache matches the database before
                // goals are compared.
                List<Challenge> finishedChallenges = loadChallenges();
                List<Complete> completes = DaoRegistry.getDao(Complete.class).getAll();
                // Session goals count stored Complete rows, exercise goals the done exercises
                // (Result rows), streak goals consecutive days.
                int sessions = completes.size();
                int exerciseSession = countCompletes();
                // The rows already loaded are passed in, so countStreakDays does not query them
                // again.
                int streakSession = countStreakDays(completes);
                for (ChallengeType type : ChallengeType.values()) {
                    int counterTotal = 0;
                    List<ChallengeGoal> challengeList = getChallengesByType(type);
                    switch (type) {
                        case EXERCISE_CHALLENGE:
                            counterTotal = exerciseSession;
                            break;
                        case STREAK_CHALLENGE:
                            counterTotal = streakSession;
                            break;
                        case SESSION_CHALLENGE:
                            counterTotal = sessions;
                            break;
                    }
                    Log2.infoFormatted("Challenge type: %s, Count: %d", type.name(), counterTotal);
                    for (ChallengeGoal challenge2 : challengeList) {
                        // A goal is skipped when a saved challenge has the same value (case
                        // ignored) or its getCount() exceeds the type's total. With a total of 12,
                        // a goal counting 10 is collected and one counting 16 is not.
                        if (containsChallenge(challenge2, finishedChallenges) || challenge2.getCount() > counterTotal) {
                            continue;
                        }
                        completeChallenges.add(challenge2);
                    }
                }
                // When no new goal is reached, nothing is inserted and no observer runs.
                if (completeChallenges.isEmpty()) {
                    Log2.info("There is no challenges to complete.");
                    return;
                }
                for (ChallengeGoal challenge2 : completeChallenges) {
                    Challenge challenge = new Challenge.Builder()
                            .setItem(challenge2)
                            .build();
                    toInsetChallenges.add(challenge);
                }
                // The insert runs synchronously on this job's thread. Its observer updates the
                // cache and calls the callback only when the inserted count equals the list size.
                new InsertFetchTask<>(Challenge.class, toInsetChallenges.toArray(new Challenge[0]),
                        new InsertChallengesObserver(ChallengeManager.this,
                                toInsetChallenges, observer, completeChallenges)).run();
            }
        };
        ServiceLocator.get(LoadErrorReporter.class).execute(job);
    }

    @Override
    public void deleteAllChallenges() {
        BaseJob job = new BaseJob() {
            @Override
            public void run() {
                super.run();
                // Only the table is cleared. completedChallenges keeps the old rows until
                // loadChallenges runs again.
                DaoRegistry.getDao(Challenge.class).deleteAll();
                Log2.info("All challenges were deleted.");
            }
        };
        ServiceLocator.get(LoadErrorReporter.class).execute(job);
    }

    @Override
    public boolean isUnlockComplete() {
        // An empty cache returns false before the lock is taken, for example before loadChallenges
        // has run.
        if (completedChallenges.isEmpty()) {
            Log2.info("Completed challenges set is empty.");
            return false;
        }
        lock.readLock().lock();
        try {
            Set<String> values = unlockChallenge.keySet();
            int counter = 0;
            for (Challenge challenge : completedChallenges) {
                if (values.contains(challenge.getValue())) {
                    counter++;
                }
            }
            int total = values.size();
            Log2.infoFormatted("Unlock result: %1$d = %2$d", counter, total);
            // With the three unlock keys, a counter of 3 gives true and 2 gives false.
            return counter >= total;
        } finally {
            lock.readLock().unlock();
        }
    }

    @Override
    @WorkerThread
    public int countCompletes() {
        // One Result row per done exercise.
        return DaoRegistry.getDao(Result.class).getAll().size();
    }

    @Override
    public List<ChallengeGoal> getAllChallenges() {
        // Copies the values so sorting leaves the static map untouched. Only the three unlock
        // goals are returned, not the per-type lists.
        List<ChallengeGoal> challengeList = new LinkedList<>(unlockChallenge.values());
        Collections.sort(challengeList, new ChallengeGoal.Sorter());
        return  challengeList;
    }

    @Override
    public int countStreakDays(List<Complete> completes) {
        // A null argument makes the method query all Complete rows itself.
        if (completes == null) {
            completes = DaoRegistry.getDao(Complete.class).getAll();
        }
        int days = 0;

        // prevDate starts at today's midnight, one day before tomorrow's midnight.
        long tomorrowTime = AppUtils.getTomorrowMidnightMillis();
        long prevDate = tomorrowTime - MILLIS_PER_DAY;

        // One day for a session completed today
        long currentEndDate = prevDate + MILLIS_PER_DAY, currentStartDate = currentEndDate - MILLIS_PER_DAY;
        // Today counts at most once: the break stops the scan at the first Complete strictly
        // between today's midnight and tomorrow's.
        for (Complete complete : completes) {
            if (complete.getDate() < currentEndDate && currentStartDate < complete.getDate()) {
                days++;
                break;
            }
        }

        // Walk back day by day while each earlier day has a completed session
        prevDate -= MILLIS_PER_DAY;
        // Each pass checks the day starting at prevDate and steps back one day on a hit; the first
        // day without a Complete ends the walk. Sessions yesterday and the day before, with none
        // today, give 2; adding one today gives 3. Both bounds are exclusive, so a date exactly at
        // midnight matches neither day.
        label: for (;;) {
            long startDate = prevDate;
            long endDate = prevDate + MILLIS_PER_DAY;
            for (Complete complete : completes) {
                if (complete.getDate() < endDate && startDate < complete.getDate()) {
                    days++;
                    prevDate -= MILLIS_PER_DAY;
                    continue label;
                }
            }
            break;
        }
        return days;
    }

    @Override
    public boolean isChallengeCompleted(ChallengeGoal challenge2) {
        // containsChallenge takes a List, so the cached set is copied into one first.
        List<Challenge> savedChallenges = new LinkedList<>(completedChallenges);
        return containsChallenge(challenge2, savedChallenges);
    }

    @Override
    public List<Challenge> loadChallenges() {
        // The database is read before the write lock is taken, so the lock is held only while the
        // cache contents are swapped.
        List<Challenge> savedChallenges = DaoRegistry.getDao(Challenge.class).getAll();
        lock.writeLock().lock();
        try {
            completedChallenges.clear();
            completedChallenges.addAll(savedChallenges);
        } finally {
            lock.writeLock().unlock();
        }
        return savedChallenges;
    }

    @Override
    public List<ChallengeGoal> getChallengesByType(ChallengeType type) {
        // Returns the mutable list stored in the static map, so a caller's changes show up in
        // every later lookup.
        return challengesByType.get(type);
    }

    public boolean containsChallenge(ChallengeGoal challenge2, List<Challenge> savedChallenges) {
        boolean contains = false;
        for (Challenge challenge : savedChallenges) {
            // Values are compared with case ignored. The first match ends the scan, and an empty
            // list gives false.
            if (challenge.getValue().equalsIgnoreCase(challenge2.getValue())) {
                contains = true;
                break;
            }
        }
        return contains;
    }
}
