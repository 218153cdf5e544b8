/*
 * Holds one exercise as it is shown and tracked during a workout: identity, display text, set and
 * rep progress, timing, calories and the ExerciseEntity it came from. It travels between Android
 * components as a Parcelable, so writeToParcel and the Parcel constructor must handle the same
 * fields in the same order. toExercise turns the attached entity into a Room Exercise,
 * PositionComparator orders models by position, and Builder wraps an existing model.
 */
package com.cybelio.homeworkouts.model.exercise;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.cybelio.homeworkouts.model.database.CollectionWrapper;
import com.cybelio.homeworkouts.model.entities.ExerciseEntity;
import com.cybelio.homeworkouts.room.entity.core.Exercise;

import java.util.Comparator;

import types.ExerciseType;

public class ExerciseModel implements Parcelable {

    public String uuid;
    public ExerciseType type;

    public String resultUuid;
    public String title;
    public String value;
    public boolean selected;
    public boolean completed;
    public int result;
    public float calories;
    public float expectedCalories;
    public int position;
    public String folder;
    public String resource;
    public int totalSets;
    public int reps;
    /**
     * Sets finished so far; isCompleted compares it with totalSets.
     */
    public int doneSets;
    public float weight;
    public float restTime;
    public boolean finish;
    public long startTime;
    public long endTime;
    /**
     * Source entity; toExercise reads every value it copies from here, so this must be set before
     * that call.
     */
    public ExerciseEntity entity;

    public ExerciseModel() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a field added to one side must
     * be added at the same spot on the other, or every later value is read from the wrong bytes.
     */
    public ExerciseModel(Parcel in) {
        // readValue restores the entity from the type tag that writeValue stored, so a null entity
        // comes back as null.
        entity = (ExerciseEntity) in.readValue(ExerciseEntity.class.getClassLoader());
        title = in.readString();
        uuid = in.readString();
        folder = in.readString();
        resource = in.readString();
        type = (ExerciseType) in.readValue(ExerciseType.class.getClassLoader());
        weight = in.readFloat();
        totalSets = in.readInt();
        reps = in.readInt();
        restTime = in.readFloat();
        doneSets = in.readInt();
        value = in.readString();
        // Booleans travel as one byte each, 1 for true and 0 for false.
        selected = in.readByte() != 0;
        completed = in.readByte() != 0;
        result = in.readInt();
        resultUuid = in.readString();
        calories = in.readFloat();
        expectedCalories = in.readFloat();
        position = in.readInt();
        finish = in.readByte() != 0;
        startTime = in.readLong();
        endTime = in.readLong();
    }

    public static final Creator<ExerciseModel> CREATOR = new Creator<ExerciseModel>() {
        @Override
        public ExerciseModel createFromParcel(Parcel in) {
            return new ExerciseModel(in);
        }

        @Override
        public ExerciseModel[] newArray(int size) {
            return new ExerciseModel[size];
        }
    };

    /**
     * True when the flag is set or every set is done; with totalSets 3 and doneSets 3 it returns
     * true even if completed is false, and a model with 0 of 0 sets also counts as completed.
     */
    public boolean isCompleted() {
        return completed || doneSets == totalSets;
    }

    /**
     * Copies only the entity's values into a new Room Exercise; none of this model's own progress
     * fields are used.
     */
    public Exercise toExercise() {
        Exercise exercise = new Exercise();
        exercise.setUuid(entity.uuid);
        exercise.setName(entity.name);
        exercise.setDescription(entity.description);
        exercise.setType(entity.difficulty);
        exercise.setMet(entity.pace);
        exercise.setResource(entity.imageName);
        exercise.setFolder(entity.audioName);
        exercise.setMuscle(entity.primaryMuscles);
        exercise.setMuscleUuid(entity.secondaryMuscles);
        exercise.setEquipment(entity.equipments);
        exercise.setEquipmentUuid(entity.instructions);

        // Speed, difficulty and rest each get a CollectionWrapper holding the same string three
        // times; if entity.sets is 4, setDifficulty receives "4", "4", "4".
        String weight = String.valueOf(entity.weight);
        exercise.setSpeed(new CollectionWrapper(weight, weight, weight));

        String sets = String.valueOf(entity.sets);
        exercise.setDifficulty(new CollectionWrapper(sets, sets, sets));

        String restTime = String.valueOf(entity.repetitions);
        exercise.setRest(new CollectionWrapper(restTime, restTime, restTime));

        return exercise;
    }

    /**
     * The builder keeps this very instance, so edits made through its model field change this
     * object.
     */
    public Builder newBuilder() {
        return new Builder(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(entity);
        dest.writeString(title);
        dest.writeString(uuid);
        dest.writeString(folder);
        dest.writeString(resource);
        dest.writeValue(type);
        dest.writeFloat(weight);
        dest.writeInt(totalSets);
        dest.writeInt(reps);
        dest.writeFloat(restTime);
        dest.writeInt(doneSets);
        dest.writeString(value);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeByte((byte) (completed ? 1 : 0));
        dest.writeInt(result);
        dest.writeString(resultUuid);
        dest.writeFloat(calories);
        dest.writeFloat(expectedCalories);
        dest.writeInt(position);
        dest.writeByte((byte) (finish ? 1 : 0));
        dest.writeLong(startTime);
        dest.writeLong(endTime);
    }

    /**
     * Sorts ascending by position; Integer.compare gives the sign without the overflow that
     * subtracting two ints can cause.
     */
    public static class PositionComparator implements Comparator<ExerciseModel> {

        @Override
        public int compare(ExerciseModel left, ExerciseModel right) {
            return Integer.compare(left.position, right.position);
        }
    }

    public static class Builder {

        public ExerciseModel model = new ExerciseModel();

        /**
         * Keeps the given reference, replacing the fresh model created by the field initializer.
         */
        public Builder(ExerciseModel model) {
            this.model = model;
        }
    }

    /**
     * Lists only some fields; sets, reps, weight, timing and the entity are left out.
     */
    @NonNull
    @Override
    public String toString() {
        return "ExerciseModel{" +
                ", uuid='" + uuid + '\'' +
                ", type=" + type +
                ", resultUuid='" + resultUuid + '\'' +
                ", title='" + title + '\'' +
                ", value='" + value + '\'' +
                ", selected=" + selected +
                ", completed=" + completed +
                ", result=" + result +
                ", calories=" + calories +
                ", expectedCalories=" + expectedCalories +
                ", position=" + position +
                ", folder='" + folder + '\'' +
                ", resource='" + resource + '\'' +
                ", finish=" + finish +
                '}';
    }

    public enum StartStopState {
        START, STOP
    }
}
