/*
 * Turns the stored exercises for a list of uuids into ExerciseEntity objects for a training run.
 * Each entity copies the stored fields. When a difficulty is given, its sets, repetitions and
 * weight come from the exercise's predefined values for that difficulty, and a debug preference
 * can shrink the sets and repetitions. The order field is then rewritten to follow each uuid's
 * position in the requested array, and the list goes to the observer.
 */
package app.task;

import androidx.lifecycle.Observer;

import types.Difficulty;
import app.prefs.PreferenceStore;
import app.util.ServiceLocator;
import com.cybelio.homeworkouts.model.entities.ExerciseEntity;
import com.cybelio.homeworkouts.room.HomeDatabase;
import com.cybelio.homeworkouts.room.entity.core.Exercise;
import task.BaseJob;

import java.util.LinkedList;
import java.util.List;

public class ExercisesByUuidTask extends BaseJob {

    public final String[] uuids;
    public final Observer<List<ExerciseEntity>> observer;
    public final Difficulty difficulty;

    public ExercisesByUuidTask(Observer<List<ExerciseEntity>> observer, Difficulty difficulty, String[] uuids) {
        this.observer = observer;
        this.difficulty = difficulty;
        this.uuids = uuids;
    }

    @Override
    public void run() {
        super.run();
        HomeDatabase database = ServiceLocator.get(HomeDatabase.class);
        List<Exercise> dbExercises = database.exerciseDao().findByUuids(uuids);
        // A null list aborts the run; an empty list passes through and yields no entities.
        if (dbExercises == null)
            throw new IllegalStateException("Failed to prepare exercises.");

        List<ExerciseEntity> exercises = new LinkedList<>();
        for (Exercise dbExercise : dbExercises) {
            ExerciseEntity entity = new ExerciseEntity();
            entity.name = dbExercise.getName();
            entity.uuid = dbExercise.getUuid();
            entity.order = dbExercise.getOrder();
            entity.difficulty = dbExercise.getType();
            entity.description = dbExercise.getDescription();
            entity.pace = dbExercise.getMet();
            entity.audioName = dbExercise.getFolder();
            entity.imageName = dbExercise.getResource();
            entity.primaryMuscles = dbExercise.getMuscle();
            entity.secondaryMuscles = dbExercise.getMuscleUuid();
            entity.equipments = dbExercise.getEquipment();
            entity.instructions = dbExercise.getEquipmentUuid();

            // Without a difficulty, sets, repetitions and weight stay at whatever a new
            // ExerciseEntity starts with.
            if (difficulty != null) {
                /*
                 * Apply the predefined values of the selected difficulty,
                 * shortened when the debug preference cuts sessions
                 */
                Exercise exercise = dbExercise;
                int sets = exercise.getPredefinedDifficultyValue(difficulty);
                // The debug.cut.sessions preference, read with a default of false, forces 2 sets
                // here and 6 repetitions below.
                if (ServiceLocator.get(PreferenceStore.class).get("debug.cut.sessions", false)) {
                    sets = 2;
                }
                entity.sets = sets;
                int repetitions = exercise.getPredefinedRestValue(difficulty);
                if (ServiceLocator.get(PreferenceStore.class).get("debug.cut.sessions", false)) {
                    repetitions = 6;
                }
                entity.repetitions = repetitions;
                entity.weight = exercise.getPredefinedSpeedValue(difficulty);
            }
            exercises.add(entity);
        }

        // Overwrites the stored order with the request position: uuids [b, a] give b order 0 and a
        // order 1, whatever order the database returned. Entities whose uuid is not in the array
        // keep their stored order, and a uuid repeated in the array renumbers its entity again.
        // The list itself is not re-sorted; only the order field changes.
        int counter = 0;
        for (String uuid : uuids) {
            for (ExerciseEntity trainingExercise : exercises) {
                if (trainingExercise.uuid.equals(uuid)) {
                    trainingExercise.order = counter;
                    counter++;
                }
            }
        }

        if (observer != null) {
            observer.onChanged(exercises);
        }
    }
}
