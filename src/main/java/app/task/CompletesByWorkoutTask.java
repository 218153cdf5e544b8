/*
 * Loads the completion records matching a workout uuid and passes them to the list listener,
 * unless a reset has already dropped that listener.
 */
package app.task;

import androidx.lifecycle.Observer;

import app.util.ServiceLocator;
import com.cybelio.homeworkouts.room.HomeDatabase;
import com.cybelio.homeworkouts.room.entity.mutable.Complete;
import task.ListJob;

import java.util.List;

public class CompletesByWorkoutTask extends ListJob<Complete> {

    public final String workoutUuid;

    public CompletesByWorkoutTask(String workoutUuid, Observer<List<Complete>> observer) {
        super(observer, Complete.class, new Complete[0]);
        this.workoutUuid = workoutUuid;
    }

    @Override
    public void onReset() {
        // Dropping the listener means any later run still queries the database but reports
        // nothing.
        this.listener = null;
    }

    @Override
    public void run() {
        super.run();
        HomeDatabase database = ServiceLocator.get(HomeDatabase.class);
        List<Complete> completes = database.completeDao().findByPattern(workoutUuid);
        if (listener != null) {
            listener.onChanged(completes);
        }
    }
}
