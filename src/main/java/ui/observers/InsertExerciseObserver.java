/*
 * Inserts a newly created CustomExercise right after its source exercise in both of the
 * controller's lists, the wrapped models and the plain exercises. It then renumbers the add times
 * of all exercises, saves them, and reports the model position to the observer. Before insertion,
 * the new entry receives the Exercise of the constructor's exercise argument.
 */
package ui.observers;

import androidx.lifecycle.Observer;

import com.cybelio.homeworkouts.controller.custom.CustomCreateEditController;
import com.cybelio.homeworkouts.room.entity.base.BaseEntity;
import com.cybelio.homeworkouts.room.entity.mutable.CustomExercise;

import java.util.Iterator;

import ui.adapter.ItemWrapper;
import app.log.Log2;
import app.home.CustomExerciseListObserver;
import app.ui.EntityRequests;

public class InsertExerciseObserver implements Observer {
    private final CustomCreateEditController model;
    private final CustomExercise exercise;
    private final BaseEntity source;
    private final Observer observer;

    public InsertExerciseObserver(CustomCreateEditController model,
                                  CustomExercise exercise,
                                  CustomExercise source,
                                  Observer observer) {
        this.model = model;
        this.exercise = exercise;
        this.source = source;
        this.observer = observer;
    }

    @Override
    public void onChanged(Object param) {
        CustomExercise workoutExercise = (CustomExercise) param;
        workoutExercise.setExercise(exercise.getExercise());
        // Finds the source by uuid among wrapped CustomExercise items; if none matches, modelIndex
        // ends at the list size, so the copy is appended.
        int modelIndex = 0;
        for (ItemWrapper wrapper : model.models) {
            Object item = wrapper.item;
            if (item instanceof CustomExercise && ((CustomExercise) item).getUuid().equals(source.getUuid())) {
                break;
            }
            modelIndex++;
        }
        Iterator<CustomExercise> iterator = model.exercises.iterator();
        int exerciseIndex = 0;
        // The loop stops right after consuming the match, so exerciseIndex is the source's index:
        // a source at index 2 gives exercisePosition 3, and a missing source gives the list size.
        while (iterator.hasNext() && !iterator.next().getUuid().equals(source.getUuid())) {
            exerciseIndex++;
        }
        int modelPosition = modelIndex + 1;
        int exercisePosition = exerciseIndex + 1;
        ItemWrapper wrapper = new ItemWrapper<>(workoutExercise, 50);
        // A position of -1 means the item was appended at the end
        if (modelPosition > model.models.size() - 1) {
            model.models.add(wrapper);
            modelPosition = -1;
        } else {
            model.models.add(modelPosition, wrapper);
        }
        // With 3 exercises and the source at index 2, exercisePosition is 3, which exceeds size -
        // 1 = 2, so the copy is appended and the position becomes -1.
        if (exercisePosition > model.exercises.size() - 1) {
            model.exercises.add(workoutExercise);
            exercisePosition = -1;
        } else {
            model.exercises.add(exercisePosition, workoutExercise);
        }
        // The list is sorted by add time on reload, so add times are renumbered in list order, as
        // a drag does, and saved; the copy then stays below its source.
        long addTime = System.currentTimeMillis();
        for (CustomExercise item : model.exercises) {
            item.setAddTime(addTime++);
        }
        // Every exercise is written back, not only the new one, because every add time has just
        // changed.
        EntityRequests.updateEntities(new CustomExerciseListObserver(null, model.exercises), CustomExercise.class,
                model.exercises.toArray(new CustomExercise[0]));
        Log2.infoFormatted("Added below model: %d. Exercise: %d", modelPosition, exercisePosition);
        if (observer != null) {
            observer.onChanged(modelPosition);
        }
    }
}
