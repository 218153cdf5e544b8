/*
 * Debug job that fills the Result table with 300 simulated workouts, one per day counting back
 * from now. It picks one random non-custom category and loads its sessions. For each day it picks
 * a random session and lets the DebugFragment behind the holder choose a difficulty and exercise
 * and build the Result. All rows go in one insert, after which the observer gets a message.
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

public class AddDailyResultTask extends BaseJob {

    public final DebugFragmentHolder generator;
    public final Observer observer;

    public AddDailyResultTask(DebugFragmentHolder generator, Observer observer) {
        this.generator = generator;
        this.observer = observer;
    }

    @Override
    public void run() {
        List<Category> categories = ServiceLocator.get(HomeDatabase.class).categoryDao().getAll();
        List<Exercise> exercises = ServiceLocator.get(HomeDatabase.class).exerciseDao()
                .getAll();
        // Custom categories have no sessions to pick from. Throws if no other category is left.
        categories.removeIf(Category::isCustom);
        Category randomCategory = categories.get(new Random().nextInt(categories.size()));
        List<Session> sessions = ServiceLocator.get(HomeDatabase.class)
                .sessionDao()
                .findByUuids(randomCategory
                        .getSessions()
                        .toArray());

        Random r = new Random();
        ArrayList<Result> results = new ArrayList<>();

        for(int t = 0; t < 300; t++) {
            // 86400000 ms is one day, so t = 0 is now and t = 299 is 299 days back; the long
            // literal keeps the product out of int overflow.
            long time = System.currentTimeMillis() - (86400000L * t);
            // Throws if the chosen category has no sessions.
            Session s = sessions.get(new Random().nextInt(sessions.size()));
            // The holder must be a DebugFragment, or the cast throws ClassCastException.
            Pair pair = ((DebugFragment) generator).pickDifficultyAndExercise(s, exercises);

            Result res = ((DebugFragment) generator).buildResult(r,
                    time,
                    randomCategory,
                    s,
                    (Difficulty) pair.first,
                    (Exercise) pair.second);

            results.add(res);
        }

        Result[] it = results.toArray(new Result[0]);
        DaoRegistry.getDao(Result.class)
                .insert(it);

        observer.onChanged("Daily result added.");
    }

}
