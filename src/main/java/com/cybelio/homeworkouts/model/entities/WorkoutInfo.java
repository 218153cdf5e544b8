/*
 * Bundles what a workout needs (category, session, exercises and mode) into one immutable
 * Parcelable. Each part goes through writeValue and readValue in the same order, so any of them
 * may be null.
 */
package com.cybelio.homeworkouts.model.entities;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import app.workout2.WorkoutMode;

public class WorkoutInfo implements Parcelable {

    public final CategoryInfo categoryInfo;
    public final SessionEntity sessionEntity;
    public final ExerciseInfo exerciseInfo;

    public final WorkoutMode workoutType;

    public WorkoutInfo() {
        // Every part is null. Such an instance still parcels, since writeValue accepts null.
        this(null, null, null, null);
    }

    public WorkoutInfo(
            CategoryInfo categoryInfo,
            SessionEntity sessionEntity,
            ExerciseInfo exerciseInfo,
            WorkoutMode workoutType) {
        this.categoryInfo = categoryInfo;
        this.sessionEntity = sessionEntity;
        this.exerciseInfo = exerciseInfo;
        this.workoutType = workoutType;
    }

    @NonNull
    @Override
    public String toString() {
        return "WorkoutInfo" +
                "{" + "categoryInfo=" + categoryInfo +
                ", sessionEntity=" + sessionEntity +
                ", exerciseInfo=" + exerciseInfo +
                ", workoutType=" + workoutType + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.categoryInfo);
        dest.writeValue(this.sessionEntity);
        // Reading fails with IllegalStateException if this ExerciseInfo's order array was null or
        // empty, since its Parcel constructor requires one.
        dest.writeValue(this.exerciseInfo);
        dest.writeValue(this.workoutType);
    }

    private WorkoutInfo(Parcel in) {
        // Each read passes its own class's loader, which readValue uses to resolve the stored
        // type.
        this.categoryInfo = (CategoryInfo) in.readValue(CategoryInfo.class.getClassLoader());
        this.sessionEntity = (SessionEntity) in.readValue(SessionEntity.class.getClassLoader());
        this.exerciseInfo = (ExerciseInfo) in.readValue(ExerciseInfo.class.getClassLoader());
        this.workoutType = (WorkoutMode) in.readValue(WorkoutMode.class.getClassLoader());
    }

    public static final Parcelable.Creator<WorkoutInfo> CREATOR = new Parcelable.Creator<WorkoutInfo>() {
        @Override
        public WorkoutInfo createFromParcel(Parcel source) {
            return new WorkoutInfo(source);
        }

        @Override
        public WorkoutInfo[] newArray(int size) {
            return new WorkoutInfo[size];
        }
    };
}
