/*
 * Stores one exercise placed in a custom workout, linked by workoutUuid and exerciseUuid, with its
 * target, rest, speed and the time it was added. Room ignores the linked Exercise object, so it is
 * kept only in memory, but it is carried through parcels. The no-argument constructor gives a new
 * instance a random uuid and the current time. populateFromExercise, localUpdate and copy then
 * fill its settings from an Exercise or from another instance. Sorter orders instances by addTime,
 * and equals and hashCode combine the base-class result with every stored column of this class.
 */
package com.cybelio.homeworkouts.room.entity.mutable;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;

import com.cybelio.homeworkouts.room.entity.base.BaseEntity;
import com.cybelio.homeworkouts.room.entity.core.Exercise;

import java.util.Comparator;
import java.util.Objects;
import java.util.UUID;

import types.Difficulty;

@Entity
(
    tableName = "customExercises"
)
public class CustomExercise extends BaseEntity<CustomExercise> {
    @ColumnInfo(name = "workoutUuid")
    private String workoutUuid;

    @ColumnInfo(name = "exerciseUuid")
    private String exerciseUuid;

    @ColumnInfo(name = "target")
    private int target;

    @ColumnInfo(name = "rest")
    private int rest;

    @ColumnInfo(name = "speed")
    private float speed;

    @ColumnInfo(name = "addTime")
    private long addTime;

    @Ignore
    private Exercise exercise;

    public static final Parcelable.Creator<CustomExercise> CREATOR = new Parcelable.Creator<CustomExercise>() {
        @Override
        public CustomExercise createFromParcel(Parcel source) {
            return new CustomExercise(source);
        }

        @Override
        public CustomExercise[] newArray(int size) {
            return new CustomExercise[size];
        }
    };

    // The copy comes from the no-argument constructor, so it gets its own uuid and addTime rather
    // than this object's. Only the name, the links and the settings are carried over.
    public CustomExercise copy() {
        CustomExercise copy = new CustomExercise();
        copy.setExercise(exercise);
        copy.setExerciseUuid(exerciseUuid);
        copy.setRest(rest);
        copy.setSpeed(speed);
        copy.setTarget(target);
        copy.setWorkoutUuid(workoutUuid);
        copy.setName(name);
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CustomExercise)) return false;
        // The base-class equality check runs first. The in-memory Exercise is never compared, so
        // two instances that differ only in it are equal.
        if (!super.equals(o)) return false;
        CustomExercise that = (CustomExercise) o;
        if (target != that.target) return false;
        if (rest != that.rest) return false;
        // Float.compare is used instead of ==, so NaN equals NaN and 0.0 differs from -0.0.
        if (Float.compare(that.speed, speed) != 0) return false;
        if (addTime != that.addTime) return false;
        if (!Objects.equals(workoutUuid, that.workoutUuid))
            return false;
        return Objects.equals(exerciseUuid, that.exerciseUuid);
    }

    public long getAddTime() {
        return addTime;
    }

    public Exercise getExercise() {
        return exercise;
    }

    public String getExerciseUuid() {
        return exerciseUuid;
    }

    public int getRest() {
        return rest;
    }

    public float getSpeed() {
        return speed;
    }

    public int getTarget() {
        return target;
    }

    public String getWorkoutUuid() {
        return workoutUuid;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (workoutUuid != null ? workoutUuid.hashCode() : 0);
        result = 31 * result + (exerciseUuid != null ? exerciseUuid.hashCode() : 0);
        result = 31 * result + target;
        result = 31 * result + rest;
        // Both 0.0 and -0.0 hash to 0 here; every other speed uses its bit pattern.
        result = 31 * result + (speed != +0.0f ? Float.floatToIntBits(speed) : 0);
        // Folds the 64-bit time into 32 bits by XOR of its two halves. For example, 0x100000002
        // gives 1 ^ 2 = 3.
        result = 31 * result + (int) (addTime ^ (addTime >>> 32));
        return result;
    }

    // Copies the name, the linked exercise and its settings from another instance. This object's
    // uuid, workoutUuid and addTime are kept, so its place in the workout and in Sorter order stay
    // the same.
    public void localUpdate(CustomExercise customExercise) {
        setName(customExercise.getName());
        setExerciseUuid(customExercise.getExerciseUuid());
        setExercise(customExercise.getExercise());
        setTarget(customExercise.getTarget());
        setRest(customExercise.getRest());
        setSpeed(customExercise.getSpeed());
    }

    public void populateFromExercise(Exercise exercise) {
        setName(exercise.getName());
        setExercise(exercise);
        setExerciseUuid(exercise.getUuid());
        // Target and rest start from the exercise's EASY presets, and speed starts at 1.
        setTarget(exercise.getPredefinedDifficultyValue(Difficulty.EASY));
        setRest(exercise.getPredefinedRestValue(Difficulty.EASY));
        setSpeed(1);
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public void setExercise(Exercise exercise) {
        this.exercise = exercise;
    }

    public void setExerciseUuid(String exerciseUuid) {
        this.exerciseUuid = exerciseUuid;
    }

    public void setRest(int rest) {
        this.rest = rest;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public void setWorkoutUuid(String workoutUuid) {
        this.workoutUuid = workoutUuid;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeString(workoutUuid);
        dest.writeString(exerciseUuid);
        dest.writeInt(target);
        dest.writeInt(rest);
        dest.writeFloat(speed);
        dest.writeLong(addTime);
        // writeValue records the value's type along with it, so the Exercise, or null, can be read
        // back with readValue and Exercise's class loader.
        dest.writeValue(exercise);
    }

    // New instances get their identity and add time here, so rows loaded by Room must have these
    // overwritten from the stored columns.
    public CustomExercise() {
        uuid = UUID.randomUUID().toString();
        addTime = System.currentTimeMillis();
    }

    private CustomExercise(Parcel parcel) {
        super(parcel);

        workoutUuid = parcel.readString();
        exerciseUuid = parcel.readString();
        target = parcel.readInt();
        rest = parcel.readInt();
        speed = parcel.readFloat();
        addTime = parcel.readLong();
        exercise = (Exercise) parcel.readValue(Exercise.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static class Sorter implements Comparator<CustomExercise> {
        @Override
        public int compare(CustomExercise o1, CustomExercise o2) {
            // Sorts ascending by addTime, so an exercise added at 1000 ms sorts before one added
            // at 2000 ms.
            return Long.compare(o1.getAddTime(), o2.getAddTime());
        }
    }
}
