/*
 * Searches exercises by muscle or equipment text and hands the matches to the list listener.
 */
package app.task;

import androidx.lifecycle.Observer;

import app.room.DaoRegistry;
import app.room.dao.ExerciseDao;
import com.cybelio.homeworkouts.room.entity.core.Exercise;
import task.ListJob;

import java.util.List;

public class ExerciseSearchTask extends ListJob<Exercise> {

    public final FilterType filterType;
    public final String query;

    public ExerciseSearchTask(Observer<List<Exercise>> observer, FilterType filterType, String query) {
        super(observer, Exercise.class, new Exercise[0]);
        this.filterType = filterType;
        this.query = query;
    }

    @Override
    public void run() {
        super.run();
        ExerciseDao dao = (ExerciseDao) DaoRegistry.getDao(Exercise.class);
        // Wraps the query in percent signs, for example "arm" becomes "%arm%", the form SQL LIKE
        // uses for a substring match.
        String pattern = String.format("%%%s%%", query);

        List<Exercise> exercises = null;

        switch (filterType) {
            case MUSCLE_ID:
                exercises = dao.findByMuscleUuid(pattern);
                break;
            case EQUIPMENT_ID:
                exercises = dao.findByEquipmentUuid(pattern);
                break;
        }

        // A null result from the dao, or a null listener, means nothing is reported.
        if (listener != null && exercises != null) {
            listener.onChanged(exercises);
        }
    }

    /**
     * Selects which dao lookup run applies to the same pattern.
     */
    public enum FilterType {

        MUSCLE_ID, EQUIPMENT_ID
    }
}
