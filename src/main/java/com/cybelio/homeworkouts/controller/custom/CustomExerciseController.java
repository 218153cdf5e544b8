/*
 * Holds the state of the screen that edits one custom exercise: the exercise, its change action
 * and a fixed list of multiplier labels. All three are carried through a Parcel in that order.
 */
package com.cybelio.homeworkouts.controller.custom;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybelio.homeworkouts.controller.SaveInstanceController;
import com.cybelio.homeworkouts.room.entity.mutable.CustomExercise;
import com.cybelio.homeworkouts.room.entity.mutable.CustomWorkout;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import action.ChangeAction;

public class CustomExerciseController implements SaveInstanceController {

    public CustomExercise customExercise;
    public ChangeAction settings;
    /**
     * Math.ceil(10.0) gives 10.
     */
    public static final int DEFAULT_COUNT = (int) Math.ceil(10.0d);
    public final String[] multipliers;

    /**
     * Builds a label for each i from 5 to 15 as i / 10 with one decimal, giving 11 strings: 0.5x,
     * 0.6x and so on up to 1.5x. Locale.ENGLISH keeps the decimal separator a dot on every device.
     */
    public CustomExerciseController() {
        List<String> nums = new LinkedList<>();
        for (int i = 5; i <= 15; i++) {
            String s = String.format(Locale.ENGLISH, "%.1fx", (float) i / 10);
            nums.add(s);
        }
        multipliers = nums.toArray(new String[0]);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.customExercise);
        dest.writeValue(this.settings);
        // The length is written first because readStringArray fills an array that must already
        // have the written size.
        dest.writeInt(multipliers.length);
        dest.writeStringArray(multipliers);
    }

    private CustomExerciseController(Parcel in) {
        // Fields are read in the order writeToParcel wrote them: the exercise, then settings, then
        // the labels.
        this.customExercise = (CustomExercise) in.readValue(CustomWorkout.class.getClassLoader());
        this.settings = (ChangeAction) in.readValue(ChangeAction.class.getClassLoader());
        multipliers = new String[in.readInt()];
        in.readStringArray(multipliers);
    }

    public static final Parcelable.Creator<CustomExerciseController> CREATOR = new Parcelable.Creator<CustomExerciseController>() {
        @Override
        public CustomExerciseController createFromParcel(Parcel source) {
            return new CustomExerciseController(source);
        }

        @Override
        public CustomExerciseController[] newArray(int size) {
            return new CustomExerciseController[size];
        }
    };
}
