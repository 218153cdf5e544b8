/*
 * Debug job that writes Complete records, each with the Result rows it points to. For each
 * category and session it builds a Complete dated up to 29 days back. It creates one Result per
 * exercise in the session's list for the chosen difficulty, inserts those Results and stores their
 * uuids in the Complete. With randomized set, categories and sessions are dropped at random and
 * the difficulty varies; otherwise every session of every category gets an EASY Complete. All
 * Completes go in one insert at the end, then the observer is told.
 */
package app.ui;

import androidx.lifecycle.Observer;

import com.cybelio.homeworkouts.model.database.CollectionWrapper;
import com.cybelio.homeworkouts.room.HomeDatabase;
import com.cybelio.homeworkouts.room.entity.core.Category;
import com.cybelio.homeworkouts.room.entity.core.Exercise;
import com.cybelio.homeworkouts.room.entity.core.Session;
import com.cybelio.homeworkouts.room.entity.mutable.Complete;
import com.cybelio.homeworkouts.room.entity.mutable.Result;

import app.room.dao.ExerciseDao;
import app.room.dao2.CompleteDao;
import app.room.dao2.ResultDao;
import app.upload.DebugFragment;
import app.util.ServiceLocator;
import types.Difficulty;
import task.BaseJob;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;
import java.util.Random;

public class AddRandomCompleteTask extends BaseJob {

    public final DebugFragmentHolder generator;
    public final boolean randomized;
    public final Observer observer;

    public AddRandomCompleteTask(DebugFragmentHolder generator, boolean randomized, Observer observer) {
        this.generator = generator;
        this.randomized = randomized;
        this.observer = observer;
    }

    @Override
    public void run() {
        Random random = new Random();
        List<Category> categories = ServiceLocator.get(HomeDatabase.class).categoryDao().getAll();
        CompleteDao completeDao = ServiceLocator.get(HomeDatabase.class).completeDao();
        ResultDao resultDao = ServiceLocator.get(HomeDatabase.class).resultDao();
        ExerciseDao exerciseDao = ServiceLocator.get(HomeDatabase.class).exerciseDao();

        ArrayList<Complete> completions = new ArrayList<>();
        for(Category random2 : categories) {
            // Categories are dropped, with probability one half, only when randomized is set.
            if(randomized && new Random().nextBoolean()) {
                continue; // throw out some.
            }

            List<Session> sessions = ServiceLocator.get(HomeDatabase.class)
                    .sessionDao()
                    .findByUuids(random2.getSessions().toArray());
            for(Session session : sessions) {
                if(randomized && random.nextBoolean()) {
                    continue; // throw out some.
                }

                Difficulty difficulty = Difficulty.EASY;
                if(randomized) {
                    // Gives EASY with probability 1/2, MEDIUM 1/4 and HARD 1/4.
                    if(!random.nextBoolean()) {
                        if(random.nextBoolean()) {
                            difficulty = Difficulty.MEDIUM;
                        }
                        else {
                            difficulty = Difficulty.HARD;
                        }
                    }
                }

                Complete.Builder result = new Complete.Builder();
                result.setCategoryUuid(random2.getUuid());

                result.setSessionUuid(session.getUuid());
                result.setDifficulty(difficulty);
                // A null holder fails here with NullPointerException, before any Result is built
                // for this session.
                Objects.requireNonNull((DebugFragment) generator);
                Calendar calendar = Calendar.getInstance();
                // nextInt(30) gives 0 to 29, so the date runs from today down to 29 days back,
                // keeping the current time of day.
                calendar.add(Calendar.DAY_OF_YEAR, -new Random().nextInt(30));
                result.setDate(calendar.getTimeInMillis());

                List<Exercise> exercises = exerciseDao.findByUuids(((CollectionWrapper) session.getDifficulties(difficulty))
                        .toArray());
                ArrayList<Result> resultList = new ArrayList<>();
                for(Exercise e : exercises) {
                    long now = System.currentTimeMillis();
                    // Results take the current time rather than the Complete's date.
                    Result it = ((DebugFragment) generator).buildResult(random,
                            now,
                            random2,
                            session,
                            difficulty,
                            e);
                    resultList.add(it);
                }
                // This session's Results are stored now, in their own insert, while the Completes
                // wait for the final insert. An exception after this point leaves these Results
                // stored without a Complete.
                resultDao.insert(resultList.toArray(new Result[0]));

                // Update the dependencies again with uuids.
                ArrayList<String> resultUuids = new ArrayList<>();
                // The uuids are read from the built Result objects, in exercise order.
                for(Result it3 : resultList) {
                    resultUuids.add(it3.getUuid());
                }
                result.setResults(resultUuids);

                Complete res = result.build();
                completions.add(res);
            }
        }

        completeDao.insert(completions.toArray(new Complete[completions.size()]));

        observer.onChanged("Random complete added.");
    }

}
