package com.cybelio.homeworkouts.controller.exercise;

import android.os.Parcel;

import com.cybelio.homeworkouts.controller.SaveInstanceController;
import com.cybelio.homeworkouts.model.entities.CategoryInfo;
import com.cybelio.homeworkouts.model.entities.SessionEntity;
import com.cybelio.homeworkouts.model.exercise.ExerciseModel;

import app.ui.util.WeightUtils;

/**
 * Holds the state of the rest between two exercises of a session.
 * Saved as a {@link android.os.Parcelable}.
 */
public class RestController implements SaveInstanceController {
    public final CategoryInfo categoryInfo;
    public final SessionEntity sessionInfo;

    // data
    public final ExerciseModel exerciseModel;
    public final ExerciseModel nextModel;
    public final long restDuration;
    public final boolean timed;

    public final int targetReps;
    public int reps;
    public int remainingReps;
    public float calories;

    /**
     * Counts, rest duration and calories all come from the finished model. nextModel may be null
     * when no exercise follows.
     */
    public RestController(CategoryInfo categoryInfo, SessionEntity sessionInfo, ExerciseModel exerciseModel, ExerciseModel nextModel,
                          boolean timed) {
        this.categoryInfo = categoryInfo;
        this.sessionInfo = sessionInfo;

        this.exerciseModel = exerciseModel;
        this.nextModel = nextModel;
        // The time spent on the finished exercise, as accumulated in its endTime.
        restDuration = exerciseModel.endTime;
        this.timed = timed;
        reps = exerciseModel.totalSets;
        targetReps = exerciseModel.reps;
        remainingReps = targetReps;

        // Run at once so calories and the model's result agree with the initial reps.
        updateProgress();
    }

    /**
     * Recomputes calories from the current reps; call again after changing reps. The result (the
     * done count) and calories are written to the model returned by exerciseModel.newBuilder().
     */
    public final void updateProgress() {
        this.calories = WeightUtils.calculateCalories(exerciseModel.type, exerciseModel.weight, reps);
        ExerciseModel model = exerciseModel.newBuilder().model;
        model.result = reps;
        model.calories = calories;
    }

    /**
     * A null nextModel means no exercise follows this rest.
     */
    public boolean hasNextModel() {
        return nextModel != null;
    }

    /*Parcelable implementation*/

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the reads in the parcel constructor. Note that targetReps comes
        // after reps and calories.
        dest.writeValue(this.categoryInfo);
        dest.writeValue(this.sessionInfo);
        dest.writeValue(this.exerciseModel);
        dest.writeValue(this.nextModel);
        dest.writeLong(this.restDuration);
        dest.writeInt(this.reps);
        dest.writeFloat(this.calories);
        dest.writeInt(this.targetReps);
        dest.writeInt(this.remainingReps);
        dest.writeByte(this.timed ? (byte) 1 : (byte) 0);
    }

    private RestController(Parcel in) {
        this.categoryInfo = (CategoryInfo) in.readValue(CategoryInfo.class.getClassLoader());
        this.sessionInfo = (SessionEntity) in.readValue(SessionEntity.class.getClassLoader());
        this.exerciseModel = (ExerciseModel) in.readValue(ExerciseModel.class.getClassLoader());
        this.nextModel = (ExerciseModel) in.readValue(ExerciseModel.class.getClassLoader());
        this.restDuration = in.readLong();
        this.reps = in.readInt();
        this.calories = in.readFloat();
        this.targetReps = in.readInt();
        this.remainingReps = in.readInt();
        this.timed = in.readByte() != 0;
    }

    public static final Creator<RestController> CREATOR = new Creator<RestController>() {
        @Override
        public RestController createFromParcel(Parcel source) {
            return new RestController(source);
        }

        @Override
        public RestController[] newArray(int size) {
            return new RestController[size];
        }
    };
}
