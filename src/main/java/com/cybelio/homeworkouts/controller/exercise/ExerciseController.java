/*
 * Turns each ExerciseEntity of exerciseInfo into an ExerciseModel in entity order, then tracks one
 * position in that list that navigate moves a step at a time, keeping current and every model's
 * selected flag in step with it. The constructor also queries all Reminder rows and hands a
 * non-empty result to an ExerciseStateObserver built around this controller. State survives
 * through a Parcel: writeToParcel and the private Parcel constructor must keep the same field
 * order. Fields not written there (current, started, paused) come back at their defaults, and
 * getCurrent re-derives current from exerciseIndex.
 */
package com.cybelio.homeworkouts.controller.exercise;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;

import androidx.annotation.NonNull;

import com.cybelio.homeworkouts.controller.SaveInstanceController;
import com.cybelio.homeworkouts.model.entities.CategoryInfo;
import com.cybelio.homeworkouts.model.entities.ExerciseEntity;
import com.cybelio.homeworkouts.model.entities.ExerciseInfo;
import com.cybelio.homeworkouts.model.entities.SessionEntity;
import com.cybelio.homeworkouts.model.exercise.ExerciseModel;
import com.cybelio.homeworkouts.room.entity.mutable.Reminder;
import com.home.workouts.professional.R;

import app.ui.EntityRequests;
import app.home.NonEmptyListObserver;
import exercise.media.ExerciseStateObserver;
import app.ui.util.AppUtils;
import app.ui.util.WeightUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Holds the exercises of a workout session and the position of the current one.
 * Saved as a {@link android.os.Parcelable}.
 */
public class ExerciseController implements SaveInstanceController {

    public enum SaveMode {
        CREATE, UPDATE
    }

    /**
     * Not written to the parcel, so a restored controller always starts with this false.
     */
    public final AtomicBoolean started = new AtomicBoolean(false);
    public final CategoryInfo categoryInfo;
    public final SessionEntity sessionInfo;
    public final ExerciseInfo exerciseInfo;
    /**
     * Picked at random once in the constructor and carried through the parcel, so a restored
     * controller keeps the same value.
     */
    public final boolean shuffled;
    /*Extra objects*/
    public List<ExerciseModel> exerciseModels;
    /**
     * Null until getCurrent or navigate sets it, and again after restoring from a parcel.
     */
    public ExerciseModel current;
    /**
     * Starts at 0, which matches the first model being the selected one; navigate keeps it between
     * 0 and size - 1.
     */
    public int exerciseIndex;

    /**
     * Parcelled with writeValue, so the restored controller gets its own AtomicBoolean holding the
     * saved value.
     */
    public AtomicBoolean finished = new AtomicBoolean( false );
    /**
     * Not parcelled; false after restore.
     */
    public boolean paused;

    public ExerciseController(Context context, CategoryInfo categoryInfo, SessionEntity sessionInfo, ExerciseInfo exerciseInfo) {
        this.categoryInfo = categoryInfo;
        this.sessionInfo = sessionInfo;
        this.exerciseInfo = exerciseInfo;

        int i = 0;
        exerciseModels = new LinkedList<>();
        for (ExerciseEntity entity : exerciseInfo.entities) {
            // Expected calories come from the entity's difficulty, pace and set count, the same
            // inputs PreviewData.summarize uses.
            float calories = WeightUtils.calculateCalories(entity.difficulty,
                    entity.pace, entity.sets);
            ExerciseModel model = new ExerciseModel();
            model.entity = entity;
            model.title = entity.name;
            model.uuid = entity.uuid;
            model.folder = entity.audioName;
            model.resource = entity.imageName;
            model.type = entity.difficulty;
            model.weight = entity.pace;
            model.totalSets = entity.sets;
            model.reps = entity.repetitions;
            model.restTime = entity.weight;
            // Combines the set count with the short plural label for the difficulty through the
            // two_items_format resource, formatted in the default locale.
            model.value = String.format(Locale.getDefault(),
                    context.getResources().getString(R.string.two_items_format),
                    (Integer) entity.sets,
                    context.getResources().getQuantityString(R.plurals.exercise_type_short,
                            entity.difficulty.getCount())
            );
            // Only the model at position 0 starts selected, in line with exerciseIndex starting at
            // 0.
            model.selected = i == 0;
            model.completed = false;
            model.expectedCalories = calories;
            // Records the original order; the Parcel constructor sorts the restored list by this
            // value.
            model.position = i;
            exerciseModels.add(model);
            i++;
        }

        // The query starts during construction, so the observer can receive this controller before
        // the caller has finished setting it up.
        EntityRequests.queryAll(new NonEmptyListObserver(new ExerciseStateObserver(this)), Reminder.class);
        shuffled = new Random().nextBoolean();
    }

    /**
     * Lazily resolves the model at exerciseIndex; with an empty list, get(0) throws
     * IndexOutOfBoundsException.
     */
    public ExerciseModel getCurrent() {
        if (current == null) {
            current = exerciseModels.get(exerciseIndex);
        }
        return current;
    }

    /**
     * Throws instead of returning a null or empty list, so callers can rely on at least one model.
     */
    public List<ExerciseModel> getExerciseModels() {
        if (exerciseModels == null || exerciseModels.isEmpty()) {
            throw new RuntimeException("Exercise models are empty");
        }
        return exerciseModels;
    }

    /**
     * True while the index is before the last model: with 4 models, index 2 gives 2 < 3 (true) and
     * index 3 gives false. An empty list gives false.
     */
    public boolean hasNext() {
        return exerciseIndex < exerciseModels.size() - 1;
    }

    /**
     * Returns true for an empty list, since no model fails the check.
     */
    public boolean allModelsDone() {
        for (ExerciseModel model : exerciseModels) {
            if (!model.isCompleted()) {
                return false;
            }
        }
        return true;
    }

    public void navigate(boolean next) {
        // Does nothing at either end: next at the last index, or previous at index 0.
        if (next && !hasNext() || !next && !(exerciseIndex != 0)) {
            return;
        }
        int newIndex;
        if (next) {
            newIndex = exerciseIndex + 1;
        } else {
            newIndex = exerciseIndex - 1;
        }
        exerciseIndex = newIndex;
        current = exerciseModels.get(newIndex);
        // Sets selected on the model returned by each newBuilder(), true only for the new current
        // one.
        for (ExerciseModel model : exerciseModels) {
            model.newBuilder().model.selected = model == current;
        }
    }

    /**
     * The key is the canonical name of the given class, so reading it back needs the same class.
     */
    public void saveToBundle(Bundle bundle, Class<?> type) {
        bundle.putParcelable(type.getCanonicalName(), this);
    }

    @NonNull
    @Override
    public String toString() {
        return "ExerciseController{" +
                "categoryInfo=" + categoryInfo +
                ", sessionInfo=" + sessionInfo +
                ", exerciseInfo=" + exerciseInfo +
                ", exerciseModels=" + AppUtils.collectionToString(exerciseModels) +
                ", current=" + current +
                ", exerciseIterator=" + exerciseIndex +
                ", isFinished=" + finished +
                '}';
    }

    /*Parcelable implementation*/

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A presence byte comes before the list, so a null list can be told apart from an empty one
     * when reading.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.categoryInfo);
        dest.writeValue(this.sessionInfo);
        dest.writeValue(this.exerciseInfo);
        if (exerciseModels == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(this.exerciseModels);
        }
        dest.writeInt(this.exerciseIndex);
        dest.writeValue(this.finished);
        dest.writeByte(shuffled ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads fields in the order writeToParcel wrote them. The restored list is an ArrayList rather
     * than a LinkedList, and it is re-sorted by position.
     */
    private ExerciseController(Parcel in) {
        this.categoryInfo = (CategoryInfo) in.readValue(CategoryInfo.class.getClassLoader());
        this.sessionInfo = (SessionEntity) in.readValue(SessionEntity.class.getClassLoader());
        this.exerciseInfo = (ExerciseInfo) in.readValue(ExerciseInfo.class.getClassLoader());
        if (in.readByte() == 1) {
            this.exerciseModels = new ArrayList<ExerciseModel>();
            in.readList(this.exerciseModels, ExerciseModel.class.getClassLoader());
        } else {
            this.exerciseModels = null;
        }
        this.exerciseIndex = in.readInt();
        this.finished = (AtomicBoolean) in.readValue(AtomicBoolean.class.getClassLoader());
        this.shuffled = in.readByte() != 0;

        if (this.exerciseModels != null) {
            Collections.sort(this.exerciseModels, new ExerciseModel.PositionComparator());
        }
    }

    /**
     * Required by Parcelable; it builds instances through the private Parcel constructor.
     */
    public static final Creator<ExerciseController> CREATOR = new Creator<ExerciseController>() {
        @Override
        public ExerciseController createFromParcel(Parcel source) {
            return new ExerciseController(source);
        }

        @Override
        public ExerciseController[] newArray(int size) {
            return new ExerciseController[size];
        }
    };
}
