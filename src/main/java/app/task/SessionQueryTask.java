/*
 * Loads the completion records for a difficulty uuid and difficulty, plus the sessions for the
 * given workout uuids when there are any, and reports both as one SessionResult. Completes are
 * copied down to their date, and to their session uuid only when workout uuids were given. The
 * observer is notified at most once per task and can be dropped earlier by onReset.
 */
package app.task;

import androidx.lifecycle.Observer;

import types.Difficulty;
import app.log.Log2;
import app.util.ServiceLocator;
import com.cybelio.homeworkouts.room.HomeDatabase;
import com.cybelio.homeworkouts.room.entity.core.Session;
import com.cybelio.homeworkouts.room.entity.mutable.Complete;
import task.BaseJob;

import java.util.ArrayList;
import java.util.List;

public class SessionQueryTask extends BaseJob {

    public final String difficultyUuid;
    public final String[] workoutUuids;
    public final Difficulty difficulty;
    public Observer<SessionResult> observer;

    public SessionQueryTask(String[] workoutUuids, String difficultyUuid, Difficulty difficulty, Observer<SessionResult> observer) {
        this.workoutUuids = workoutUuids;
        this.difficultyUuid = difficultyUuid;
        this.difficulty = difficulty;
        this.observer = observer;
    }

    /**
     * Without uuids no sessions are queried and the completes carry only their dates.
     */
    public SessionQueryTask(String difficultyUuid, Difficulty difficulty, Observer<SessionResult> observer) {
        this.workoutUuids = null;
        this.difficultyUuid = difficultyUuid;
        this.difficulty = difficulty;
        this.observer = observer;
    }

    @Override
    public void onReset() {
        // Clearing the observer lets a reset task finish its queries without delivering anything.
        this.observer = null;
    }

    @Override
    public void run() {
        super.run();
        List<Session> sessions = null;
        HomeDatabase database = ServiceLocator.get(HomeDatabase.class);
        if (workoutUuids != null) {
            // sessions stays null when no workout uuids were given.
            sessions = database.sessionDao().findByUuids(workoutUuids);
            Log2.infoFormatted("Query sessions: %d size.", sessions.size());
        }
        List<Complete> completes = database.completeDao().findByWorkoutAndDifficulty(difficultyUuid, difficulty);
        Log2.infoFormatted("Query complete: %d size. Difficulty: %s", completes.size(), difficulty);
        List<Complete> results = new ArrayList<>();
        for (Complete complete : completes) {
            // Only the date and, below, the session uuid are set on the copy; nothing else from
            // the stored complete is carried over.
            Complete.Builder builder = new Complete.Builder().setDate(complete.getDate());
            if (workoutUuids != null) {
                builder.setSessionUuid(complete.getSessionUuid());
            }
            results.add(builder.build());
        }

        if (this.observer != null) {
            this.observer.onChanged(new SessionResult(sessions, results));
            // Cleared after the one delivery, so repeated runs report nothing.
            this.observer = null;
        }
    }

    /**
     * sessions is null for tasks built without workout uuids.
     */
    public static class SessionResult {

        public final List<Complete> completes;
        public final List<Session> sessions;

        public SessionResult(List<Session> sessions, List<Complete> completes) {
            this.sessions = sessions;
            this.completes = completes;
        }
    }
}
