package counter;

import com.cybelio.homeworkouts.room.entity.core.Category;
import com.cybelio.homeworkouts.room.entity.core.Exercise;
import com.cybelio.homeworkouts.room.entity.core.Session;
import com.cybelio.homeworkouts.room.entity.mutable.CustomWorkout;

import java.util.HashMap;
import java.util.Map;

import app.room.DaoRegistry;
import types.ExerciseType;

/**
 * Names of categories, sessions, custom workouts and exercises by uuid, and each exercise's type,
 * read from the database. Result rows and totals look them up here.
 */
public class RepCounter {

    public final Map<String, String> names = new HashMap<>();
    public final Map<String, ExerciseType> exerciseTypes = new HashMap<>();

    private boolean loaded;

    /**
     * Reads the tables on the first call; later calls keep what was read. Runs on a worker thread.
     */
    public synchronized void load() {
        if (loaded) {
            return;
        }
        for (Category category : DaoRegistry.getDao(Category.class).getAll()) {
            names.put(category.getUuid(), category.getName());
        }
        for (Session session : DaoRegistry.getDao(Session.class).getAll()) {
            names.put(session.getUuid(), session.getName());
        }
        for (CustomWorkout workout : DaoRegistry.getDao(CustomWorkout.class).getAll()) {
            names.put(workout.getUuid(), workout.getName());
        }
        for (Exercise exercise : DaoRegistry.getDao(Exercise.class).getAll()) {
            names.put(exercise.getUuid(), exercise.getName());
            exerciseTypes.put(exercise.getUuid(), exercise.getType());
        }
        loaded = true;
    }
}
