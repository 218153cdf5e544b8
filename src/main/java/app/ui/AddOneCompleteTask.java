/*
 * Debug job that inserts one EASY Complete for the first category and that category's first
 * session, then notifies the observer.
 */
package app.ui;

import androidx.lifecycle.Observer;

import com.cybelio.homeworkouts.room.HomeDatabase;
import com.cybelio.homeworkouts.room.entity.core.Category;
import com.cybelio.homeworkouts.room.entity.core.Session;
import com.cybelio.homeworkouts.room.entity.mutable.Complete;

import app.room.dao2.CompleteDao;
import app.util.ServiceLocator;
import types.Difficulty;
import task.BaseJob;

import java.util.ArrayList;

public class AddOneCompleteTask extends BaseJob {

    public final Observer observer;

    public AddOneCompleteTask(DebugFragmentHolder context, Observer observer) {
        this.observer = observer;
    }

    @Override
    public void run() {
        CompleteDao completeDao = ServiceLocator.get(HomeDatabase.class).completeDao();
        // Takes index 0 with no filtering. An empty category table, or a first category whose
        // sessions are not found, throws IndexOutOfBoundsException here or on the next line.
        Category c = ServiceLocator.get(HomeDatabase.class).categoryDao().getAll().get(0);
        Session s = ServiceLocator.get(HomeDatabase.class).sessionDao().findByUuids(c.getSessions().toArray()).get(0);

        ArrayList<Complete> completions = new ArrayList<>();

        // Only category, session and difficulty are set; no date or result uuids are given.
        Complete.Builder result = new Complete.Builder();
        result.setCategoryUuid(c.getUuid());
        result.setSessionUuid(s.getUuid());
        result.setDifficulty(Difficulty.EASY);
        completions.add(result
                .build());

        completeDao.insert(completions.toArray(new Complete[completions.size()]));

        observer.onChanged("One complete item added.");
    }

}
