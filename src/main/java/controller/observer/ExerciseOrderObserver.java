/*
 * Reorders queried exercises to follow the uuid order held in a CollectionWrapper, stores them on
 * a SessionsController, and continues with loadSessions. Each matched exercise gets its position
 * as its exercise order. If the query returned null, or the ordered count differs from the queried
 * count, the problem is logged and reported to AnalyticsTracker. In both cases loading stops
 * without the callback being called.
 */
package controller.observer;

import androidx.lifecycle.Observer;

import com.cybelio.homeworkouts.controller.session.SessionsController;
import com.cybelio.homeworkouts.model.database.CollectionWrapper;
import com.cybelio.homeworkouts.room.entity.core.Exercise;

import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import app.log.Log2;
import app.analytics.AnalyticsTracker;
import app.util.ServiceLocator;

public final class ExerciseOrderObserver implements Observer {
    public final Observer callback;
    public final SessionsController sessionsController;
    public final CollectionWrapper collectionWrapper;

    public ExerciseOrderObserver(SessionsController sessionsController, CollectionWrapper collectionWrapper, Observer callback) {
        this.sessionsController = sessionsController;
        this.collectionWrapper = collectionWrapper;
        this.callback = callback;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        SessionsController sessionsController = this.sessionsController;
        CollectionWrapper collectionWrapper = this.collectionWrapper;
        Observer callback = this.callback;
        List<Exercise> list = (List<Exercise>) obj;
        Objects.requireNonNull(sessionsController);
        if (list != null) {
            int size = list.size();
            Log2.info("Query exercises complete. Size: " + size);
            LinkedList<Exercise> linkedList = new LinkedList<>();
            int i = 0;
            // Order the queried exercises as listed in the wrapper.
            for (String str : collectionWrapper.values) {
                // For each wrapper uuid, every exercise with that uuid is appended and numbered,
                // so wrapper [b, a] with queried [a, b] gives b order 0 and a order 1. A uuid
                // listed twice in the wrapper adds the exercise twice. A queried exercise missing
                // from the wrapper is dropped. Either case makes the two sizes differ.
                for (int i2 = 0; i2 < list.size(); i2++) {
                    Exercise exercise = list.get(i2);
                    if (exercise.getUuid().equals(str)) {
                        exercise.setExerciseOrder(i);
                        linkedList.add(exercise);
                        i++;
                    }
                }
            }
            sessionsController.exercises = linkedList;
            int size2 = linkedList.size();
            Log2.info("Order exercises complete. Size: " + sessionsController.exercises.size());
            // The size comparison is the only check on the ordering, and by this point the
            // controller already holds the reordered list, even on a mismatch.
            if (size != size2) {
                Log2.error("Error while sorting exercise.");
                ((AnalyticsTracker) ServiceLocator.get(AnalyticsTracker.class)).logException(new Throwable("Error while sorting exercise." + sessionsController.toString()));
                return;
            }
            Log2.info("Load additional proceed. Exercise query/sort pass well.");
            sessionsController.loadSessions(callback);
            return;
        }
        Log2.error("No exercises loaded.");
        ((AnalyticsTracker) ServiceLocator.get(AnalyticsTracker.class)).logException(new Throwable("Got empty exercises list." + sessionsController.toString()));
        Log2.error("Load additional failed. Queried exercises are null. Error reported.");
    }
}
