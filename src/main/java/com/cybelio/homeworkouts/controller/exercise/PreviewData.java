/*
 * Holds an immutable summary of a list of exercises: their count, total expected calories and
 * estimated duration in milliseconds. summarize builds it from ExerciseEntity rows, using the same
 * calorie formula as the exercise models. Parcel support writes and reads the three fields in a
 * fixed order.
 */
package com.cybelio.homeworkouts.controller.exercise;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.cybelio.homeworkouts.model.entities.ExerciseEntity;

import java.util.List;

import app.ui.util.WeightUtils;

public class PreviewData implements Parcelable {
    public final int exerciseCount;
    public final float calories;
    /**
     * Milliseconds when built by summarize.
     */
    public final long duration;

    public PreviewData(int exerciseCount, float calories, long duration) {
        this.exerciseCount = exerciseCount;
        this.calories = calories;
        this.duration = duration;
    }

    /**
     * An empty list yields zero for all three values. For example, a SEC entity with sets 30 and
     * repetitions 10 adds 30 + 10 = 40, giving 40000 ms. Difficulty values other than SEC and REPS
     * add only the repetitions.
     */
    public static PreviewData summarize(List<ExerciseEntity> entities) {
        int exercideCount = 0;
        float calorieCount = 0;
        long duration = 0;
        for (ExerciseEntity entity : entities) {
            float calories = WeightUtils.calculateCalories(entity.difficulty, entity.pace, entity.sets);
            calorieCount += calories;
            int sets = entity.sets;
            switch (entity.difficulty) {
                case SEC:
                    duration += sets;
                    break;
                case REPS:
                    // The compound assignment adds as float and then truncates to long. For
                    // example, sets 3 on a running total of 0 adds 4, not 4.5.
                    duration += (1.5f * sets);
                    break;
            }
            duration += entity.repetitions;
            exercideCount++;
        }
        return new PreviewData(exercideCount, calorieCount, duration * 1000);
    }

    @NonNull
    @Override
    public String toString() {
        return "PreviewData{" +
                "exercises=" + exerciseCount +
                ", calories=" + calories +
                ", duration=" + duration +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order must match the Parcel constructor: int, float, then long.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.exerciseCount);
        dest.writeFloat(this.calories);
        dest.writeLong(this.duration);
    }

    public PreviewData(Parcel in) {
        this.exerciseCount = in.readInt();
        this.calories = in.readFloat();
        this.duration = in.readLong();
    }

    public static final Parcelable.Creator<PreviewData> CREATOR = new Parcelable.Creator<PreviewData>() {
        @Override
        public PreviewData createFromParcel(Parcel source) {
            return new PreviewData(source);
        }

        @Override
        public PreviewData[] newArray(int size) {
            return new PreviewData[size];
        }
    };
}
