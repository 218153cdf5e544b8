/*
 * Turns loaded custom workout details into a WorkoutInfo for the CUSTOM workout mode and passes it
 * to the wrapped observer. When the details carry a category and at least one exercise, it builds
 * a CategoryInfo with CUSTOM difficulty, a session named after the workout, and an ExerciseInfo
 * with one ExerciseEntity per custom exercise plus their exercise uuids in the same order.
 * Otherwise it sends a WorkoutInfo whose four parts are all null. Sets and repetitions come from
 * each custom exercise unless a debug preference overrides them.
 */
package ui.observers;

import androidx.lifecycle.Observer;

import com.cybelio.homeworkouts.model.entities.CategoryInfo;
import com.cybelio.homeworkouts.model.entities.ExerciseEntity;
import com.cybelio.homeworkouts.model.entities.ExerciseInfo;
import com.cybelio.homeworkouts.model.entities.SessionEntity;
import com.cybelio.homeworkouts.model.entities.WorkoutInfo;
import com.cybelio.homeworkouts.room.entity.core.Category;
import com.cybelio.homeworkouts.room.entity.core.Exercise;
import com.cybelio.homeworkouts.room.entity.mutable.CustomExercise;
import com.cybelio.homeworkouts.room.entity.mutable.CustomWorkout;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import types.Difficulty;
import app.log.Log2;
import app.prefs.PreferenceStore;
import app.task.CustomWorkoutDetailsTask;
import app.util.ServiceLocator;
import app.workout2.WorkoutMode;

public class WorkoutBuilderObserver implements Observer {
    private final Observer observer;
    private final CustomWorkout workout;

    public WorkoutBuilderObserver(Observer observer, CustomWorkout workout) {
        this.observer = observer;
        this.workout = workout;
    }

    @Override
    public void onChanged(Object param) {
        CustomWorkoutDetailsTask.Details details = (CustomWorkoutDetailsTask.Details) param;
        Observer observer1 = observer;
        CustomWorkout workout1 = workout;
        // The checks run left to right, so the fields of a null details object are never read.
        boolean flag = details != null && details.exercises != null && !details.exercises.isEmpty() && details.category != null;
        if (flag) {
            Category category = details.category;
            CategoryInfo info = new CategoryInfo();
            info.uuid = category.getUuid();
            info.name = category.getName();
            info.description = category.getDescription();
            info.imageName = category.getPoster();
            info.type = category.getType();
            info.difficulty = Difficulty.CUSTOM;

            // The session takes name and uuid from the workout itself. It is not marked completed,
            // so the preview titles it by the workout name, and it is enabled.
            SessionEntity dummySession = new SessionEntity();
            dummySession.name = workout1.getName();
            dummySession.uuid = workout1.getUuid();
            dummySession.completed = false;
            dummySession.enabled = true;
            List<CustomExercise> customExerciseList = details.exercises;
            // Shuffling happens before the uuids are collected, so exerciseUUIDs follows the
            // shuffled order; it also reorders details.exercises itself.
            if (workout1.isShuffle())
                Collections.shuffle(customExerciseList);
            LinkedList<ExerciseEntity> exerciseEntityList = new LinkedList<>();
            // The array is sized from the list and i advances once per exercise, so every slot is
            // filled and index k matches the k-th entity.
            String[] exerciseUUIDs = new String[customExerciseList.size()];
            int i = 0;
            for (CustomExercise exercise : customExerciseList) {
                Exercise exercise1 = exercise.getExercise();

                ExerciseEntity entity = new ExerciseEntity();
                // Fields are copied across under different names, for example difficulty from
                // getType, pace from getMet and instructions from getEquipmentUuid, so any change
                // must keep these pairings.
                entity.name = exercise1.getName();

                entity.uuid = exercise1.getUuid();
                exerciseUUIDs[i++] = entity.uuid;

                entity.order = exercise1.getOrder();
                entity.difficulty = exercise1.getType();
                entity.description = exercise1.getDescription();
                entity.pace = exercise1.getMet();
                entity.audioName = exercise1.getFolder();
                entity.imageName = exercise1.getResource();
                entity.primaryMuscles = exercise1.getMuscle();
                entity.secondaryMuscles = exercise1.getMuscleUuid();
                entity.equipments = exercise1.getEquipment();
                entity.instructions = exercise1.getEquipmentUuid();
                // Sets come from the custom exercise's target; with the debug.cut.sessions
                // preference on (default false), every exercise gets 2 sets instead.
                final int sets = exercise.getTarget();
                    // Debug option that shortens sessions
                    if (ServiceLocator.get(PreferenceStore.class).get("debug.cut.sessions", false)) {
                        entity.sets = 2;
                    }
                    else
                        entity.sets = sets;
                // Repetitions come from the custom exercise's rest value, and the same preference
                // forces 6; the preference is read anew for each exercise.
                final int repetitions = exercise.getRest();
                    if (ServiceLocator.get(PreferenceStore.class).get("debug.cut.sessions", false)) {
                        entity.repetitions = 6;
                    }
                    else
                        entity.repetitions = repetitions;
                entity.weight = exercise.getSpeed();
                Log2.infoFormatted("Add Entity. Target: %d, Rest: %d, Speed: %f", entity.sets,
                        entity.repetitions, entity.weight);
                exerciseEntityList.add(entity);
            }
            ExerciseInfo exerciseInfo = new ExerciseInfo(exerciseEntityList, exerciseUUIDs);
            Log2.info("Start entity dump...");
            for (ExerciseEntity entity : exerciseEntityList) {
                Log2.infoFormatted("Entity. Target: %d, Rest: %d, Speed: %f", entity.sets,
                        entity.repetitions, entity.weight);
            }
            Log2.info("End entity dump...");
            // On this path a null observer leaves the built info unused.
            if (observer1 != null)
                observer1.onChanged(new WorkoutInfo(info, dummySession, exerciseInfo, WorkoutMode.CUSTOM));
        }
        else observer1.onChanged(new WorkoutInfo(null, null, null,  null));
    }
}
