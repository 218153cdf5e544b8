package app.task;

import androidx.lifecycle.Observer;

import app.log.Log2;
import app.util.ServiceLocator;
import com.cybelio.homeworkouts.room.HomeDatabase;
import com.cybelio.homeworkouts.room.entity.core.Category;
import com.cybelio.homeworkouts.room.entity.mutable.Complete;
import task.BaseJob;
import types.Difficulty;

import java.util.List;

/**
 * Deletes the completes of one category at one difficulty, so its sessions count as not done
 * again, then tells the observer on the thread that runs the task.
 */
public class ResetSessionsTask extends BaseJob {

    public final Observer<Boolean> observer;
    public final Category category;
    public final Difficulty difficulty;

    public ResetSessionsTask(Observer<Boolean> observer, Category category, Difficulty difficulty) {
        this.observer = observer;
        this.category = category;
        this.difficulty = difficulty;
    }

    @Override
    public void run() {
        super.run();
        HomeDatabase database = ServiceLocator.get(HomeDatabase.class);
        List<Complete> completes = database.completeDao().findByWorkoutAndDifficulty(category.getUuid(), difficulty);
        database.completeDao().delete(completes.toArray(new Complete[0]));
        Log2.infoFormatted("Reset completes: %d. Difficulty: %s", completes.size(), difficulty);
        if (observer != null) {
            observer.onChanged(Boolean.TRUE);
        }
    }
}
