/*
 * Debug job that fills the Result table with about a year of simulated history for every
 * non-custom category. For each category it makes 500 attempts walking back in time, each with a
 * random session plus a difficulty and exercise from the DebugFragment. Attempts that fall in
 * July, in September or on the 4th, 14th or 21st of a month are dropped, leaving visible gaps.
 * Results from all categories go in one insert, then the observer is told.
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
import java.util.Calendar;
import java.util.List;
import java.util.Random;

public class GenerateYearResultsTask extends BaseJob {

    public final DebugFragmentHolder generator;
    public final Observer observer;

    public GenerateYearResultsTask(DebugFragmentHolder generator, Observer observer) {
        this.generator = generator;
        this.observer = observer;
    }

    @Override
    public void run() {
        Random random = new Random();
        ArrayList<Result> results = new ArrayList<>();
        List<Category> categories = ServiceLocator.get(HomeDatabase.class).categoryDao().getAll();
        List<Exercise> exercises = ServiceLocator.get(HomeDatabase.class).exerciseDao().getAll();
        for(Category category : categories) {
            // The day offset starts over for every category.
            int day = 0;
            if(category.isCustom()) {
                continue; // skip custom categories.
            }
            List<Session> sessions = ServiceLocator.get(HomeDatabase.class)
                    .sessionDao()
                    .findByUuids(category.getSessions()
                            .toArray());
            // Create the simulated work-out totals bound to a category/session.
            Calendar calendar = Calendar.getInstance();
            for(int t = 0; t < 500; t++) {
                // Throws if a non-custom category has no sessions.
                Session s = sessions.get(new Random().nextInt(sessions.size()));
                Pair pair = ((DebugFragment) generator).pickDifficultyAndExercise(s, exercises);
                // The time is taken before day may advance, so the first attempt is now. day grows
                // with probability one half per attempt, so 500 attempts reach about 250 days
                // back, roughly two results per day.
                long time = System.currentTimeMillis() - (86400000L * day);
                if(random.nextBoolean()) {
                    day++;
                }
                calendar.setTimeInMillis(time);
                int month = calendar.get(Calendar.MONTH);
                // Calendar.DATE is the day of the month, not the day of the week, so 4, 14 and 21
                // below are dates.
                int dow = calendar.get(Calendar.DATE);

                // Calendar months are zero-based: 6 is July and 8 is September.
                if(month == 6) {
                    continue; // skip July.
                }
                else if(month == 8) {
                    continue; // skip September.
                }
                else if(dow == 14) {
                    continue;
                }
                else if(dow == 21) {
                    continue;
                }
                else if(dow == 4) {
                    continue;
                }

                Result res = ((DebugFragment) generator).buildResult(random,
                        time,
                        category,
                        s,
                        (Difficulty) pair.first,
                        (Exercise) pair.second);
                results.add(res);
            }
        }
        Result[] it = results.toArray(new Result[0]);
        DaoRegistry.getDao(Result.class)
                .insert(it);

        observer.onChanged("Year results added.");
    }

}
