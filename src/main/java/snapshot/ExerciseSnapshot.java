package snapshot;

import com.cybelio.homeworkouts.model.exercise.ExerciseModel;

import java.util.List;

/**
 * What the exercise screen shows at one moment: all models, the current one and whether the
 * previous and next buttons lead anywhere.
 */
public class ExerciseSnapshot {

    public final List<ExerciseModel> models;
    public final ExerciseModel current;
    public final boolean hasPrevious;
    public final boolean hasNext;

    public ExerciseSnapshot(List<ExerciseModel> models, ExerciseModel current, boolean hasPrevious, boolean hasNext) {
        this.models = models;
        this.current = current;
        this.hasPrevious = hasPrevious;
        this.hasNext = hasNext;
    }
}
