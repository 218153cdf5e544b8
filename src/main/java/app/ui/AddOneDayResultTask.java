/*
 * Debug job that adds a handful of Result rows spread over the last fourteen hours, as if one user
 * trained several times in a day. Twelve fixed timestamps are built relative to now, and each is
 * kept or dropped at random. Each kept one gets a random session of a single random non-custom
 * category, plus a difficulty and exercise from the DebugFragment. The rows go in one insert, then
 * the observer is told.
 */
package app.ui;

import android.util.Pair;

import androidx.lifecycle.Observer;

import com.cybelio.homeworkouts.room.HomeDatabase;
import com.cybelio.homeworkouts.room.entity.core.Category;
import com.cybelio.homeworkouts.room.entity.core.Exercise;
import com.cybelio.homeworkouts.room.entity.core.Session;
import com.cybelio.homeworkouts.room.entity.mutable.Result;

import app.upload.DebugFragment;
import app.util.ServiceLocator;
import app.room.DaoRegistry;
import types.Difficulty;
import task.BaseJob;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AddOneDayResultTask extends BaseJob {

    public final DebugFragmentHolder generator;
    public final Observer observer;

    public AddOneDayResultTask(DebugFragmentHolder generator, Observer observer) {
        this.generator = generator;
        this.observer = observer;
    }

    @Override
    public void run() {
        Random r = new Random();
        ArrayList<Result> results = new ArrayList<>();

        long now = System.currentTimeMillis();
        // Offsets from now are 15 min, 1 h, 1 h 15, 4 h, 4 h 15, 5 h three times, 10 h, 10 h 45,
        // 14 h and 13 h 45. The three equal 5 h slots give results at the same instant. Every
        // product fits in int; the largest is 50,400,000 ms.
        long[] simulatedTimes = new long[12];
        simulatedTimes[0] = now - (15 * 60 * 1000);
        simulatedTimes[1] = now - (60 * 60 * 1000);
        simulatedTimes[2] = simulatedTimes[1] - (15 * 60 * 1000);
        simulatedTimes[3] = now - (4 * 60 * 60 * 1000);
        simulatedTimes[4] = simulatedTimes[3] - (15 * 60 * 1000);
        simulatedTimes[5] = now - (5 * 60 * 60 * 1000);
        simulatedTimes[6] = simulatedTimes[5];
        simulatedTimes[7] = simulatedTimes[5];
        simulatedTimes[8] = now - (10 * 60 * 60 * 1000);
        simulatedTimes[9] = now - (11 * 60 * 60 * 1000) + (15 * 60 * 1000);
        simulatedTimes[10] = now - (14 * 60 * 60 * 1000);
        simulatedTimes[11] = simulatedTimes[10] + (15 * 60 * 1000);

        List<Category> categories = ServiceLocator.get(HomeDatabase.class).categoryDao().getAll();
        List<Exercise> exercises = ServiceLocator.get(HomeDatabase.class).exerciseDao()
                .getAll();
        // Custom categories have no sessions to pick from.
        categories.removeIf(Category::isCustom);
        // Throws if every category is custom, since the list is then empty.
        Category randomCategory = categories.get(new Random().nextInt(categories.size()));
        List<Session> sessions = ServiceLocator.get(HomeDatabase.class)
                .sessionDao()
                .findByUuids(randomCategory
                        .getSessions()
                        .toArray());
        // Create the simulated work-out totals bound to a category/session.
        for(int t = 0; t < simulatedTimes.length; t++) {
            long time = simulatedTimes[t];
            // Each slot is dropped with probability one half, so 0 to 12 results are made, about 6
            // on average.
            if(r.nextBoolean()) {
                continue;   // throw out some
            }
            Session s = sessions.get(new Random().nextInt(sessions.size()));

            Pair pair = ((DebugFragment) generator).pickDifficultyAndExercise(s, exercises);
            Result res = ((DebugFragment) generator).buildResult(r,
                                             time,
                                             randomCategory,
                                             s,
                                             (Difficulty) pair.first,
                                             (Exercise) pair.second);
            results.add(res);

        }

        // When every slot was dropped an empty array is inserted.
        Result[] it = results.toArray(new Result[0]);
        DaoRegistry.getDao(Result.class)
                .insert(it);

        observer.onChanged("One day result added.");
    }

}
