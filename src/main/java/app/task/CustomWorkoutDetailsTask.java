/*
 * Gathers what a custom workout screen needs: the custom category, the workout's custom exercises
 * with their exercise records attached and sorted, and the workout's reminder if one is set.
 * Custom exercises are fetched by the workout uuid. The exercises they point at are queried in one
 * batch by distinct uuid, and each custom exercise is then linked to its match. Missing or
 * mismatched data throws IllegalStateException instead of producing partial details. The observer
 * receives one Details object per run, with an empty exercise list when the workout has none.
 */
package app.task;

import androidx.lifecycle.Observer;

import app.room.DaoRegistry;
import app.room.base.CrudDao;
import app.log.Log2;
import app.util.ServiceLocator;
import com.cybelio.homeworkouts.room.HomeDatabase;
import com.cybelio.homeworkouts.room.entity.core.Category;
import com.cybelio.homeworkouts.room.entity.core.Exercise;
import com.cybelio.homeworkouts.room.entity.mutable.CustomExercise;
import com.cybelio.homeworkouts.room.entity.mutable.CustomWorkout;
import com.cybelio.homeworkouts.room.entity.mutable.Reminder;
import task.BaseJob;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CustomWorkoutDetailsTask extends BaseJob {

    public final Observer<Details> observer;
    public final CustomWorkout workout;

    public CustomWorkoutDetailsTask(Observer<Details> observer, CustomWorkout workout) {
        this.observer = observer;
        this.workout = workout;
    }

    @Override
    public void run() {
        super.run();
        Category category = null;
        HomeDatabase database = ServiceLocator.get(HomeDatabase.class);
        // The loop does not stop at the first hit, so when several categories are custom the last
        // one in getAll order wins; with none, category stays null.
        for (Category next : database.categoryDao().getAll()) {
            if (next.isCustom()) {
                category = next;
            }
        }
        List<CustomExercise> customExercises = database.customExerciseDao().findByPattern(workout.getUuid());
        String reminderUuid = workout.getReminderUuid();
        Reminder reminder = null;
        // A null or empty reminder uuid skips the lookup and leaves reminder null; when the lookup
        // finds nothing, reminder also stays null and only a warning is logged.
        if (reminderUuid != null && !reminderUuid.isEmpty()) {
            CrudDao<Reminder> dao = DaoRegistry.getDao(Reminder.class);
            List<Reminder> list = dao.findByUuids(reminderUuid);
            if (list != null && !list.isEmpty())
                reminder = list.get(0);
            else
                Log2.warnFormatted("Reminder was not found following: %s", reminderUuid);
        }

        if (customExercises != null && !customExercises.isEmpty()) {
            /* Extract exercise uuids from custom exercises */
            Set<String> uuids = new HashSet<>();
            // The set removes duplicates: three custom exercises pointing at two exercises give
            // two uuids, so the batch query below is expected to return two rows.
            for (CustomExercise customExercise : customExercises) {
                String uuid = customExercise.getExerciseUuid();
                if (uuid == null || uuid.isEmpty())
                    throw new IllegalStateException("Exercise cannot be empty for custom entity");

                uuids.add(uuid);
            }

            /* Query exercises jointly and perform sanity check */
            CrudDao<Exercise> exerciseDao = DaoRegistry.getDao(Exercise.class);
            List<Exercise> exercises = exerciseDao.findByUuids(uuids.toArray(new String[0]));
            if (exercises == null || exercises.isEmpty())
                throw new IllegalStateException("Exercises cannot be empty for custom entities");

            // Compares against the distinct count, so a uuid with no stored exercise, or a query
            // returning extra rows, stops the run here.
            if (exercises.size() != uuids.size())
                throw new IllegalStateException("Queried exercises count does not match request uuids count");

            /* Match custom exercise to their exercise */
            match:
            for (CustomExercise customExercise : customExercises) {
                // Nested scan over all exercises for each custom exercise; the labelled continue
                // moves on to the next custom exercise at the first match, and falling out of the
                // inner loop means there was no match.
                for (Exercise exercise : exercises) {
                    String exerciseUuid = customExercise.getExerciseUuid();
                    if (exerciseUuid.equals(exercise.getUuid())) {
                        customExercise.setExercise(exercise);
                        continue match;
                    }
                }
                throw new IllegalStateException("Exercises has not found a match for custom exercise.");
            }

            /* Sort custom exercises */
            Collections.sort(customExercises, new CustomExercise.Sorter());
            Log2.infoFormatted("Custom exercises are well configured. Size: %d", customExercises.size());

            Log2.info("Start custom exercise dump...");
            // Logs the target, rest and speed of each custom exercise, in sorted order.
            for (CustomExercise customExercise : customExercises) {
                Log2.infoFormatted("Custom exercise. Target: %d, Rest: %d, Speed: %f", customExercise.getTarget(), customExercise.getRest(), customExercise.getSpeed());
            }
            Log2.info("End custom exercise dump...");

            if (observer != null) {
                Details details = new Details(category, customExercises, reminder);
                observer.onChanged(details);
            }
        } else {
            if (observer != null) {
                // Both branches hand over a non-null exercise list, so Details.exercises is never
                // null when delivered.
                Details details = new Details(category, new ArrayList<>(), reminder);
                observer.onChanged(details);
            }
        }
    }

    /**
     * Result holder with final fields; category and reminder may be null as described above, while
     * exercises never is.
     */
    public static class Details {

        public final Category category;
        public final List<CustomExercise> exercises;
        public final Reminder reminder;

        public Details(Category category, List<CustomExercise> exercises, Reminder reminder) {
            this.category = category;
            this.exercises = exercises;
            this.reminder = reminder;
        }
    }
}
