/*
 * Holds the list of custom workouts and the rows shown for them, so the list survives a saved
 * instance state. Only the workouts are written to the Parcel, behind a flag byte that separates a
 * null list from an empty one. On restore, the workouts are sorted with CustomWorkout.Sorter and
 * the rows are rebuilt with type 48.
 */
package com.cybelio.homeworkouts.controller.custom;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybelio.homeworkouts.controller.SaveInstanceController;
import com.cybelio.homeworkouts.room.entity.mutable.CustomWorkout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import ui.adapter.ItemWrapper;

public class CustomWorkoutController implements SaveInstanceController {

    public List<CustomWorkout> workouts;
    /**
     * This list is not parceled; in this class only the Parcel constructor fills it.
     */
    public final LinkedList<ItemWrapper> models = new LinkedList<>();

    public CustomWorkoutController() {
    }

    /**
     * Both this method and workoutCount need workouts to be set, because a null list throws
     * NullPointerException.
     */
    public boolean hasWorkouts() {
        return !workouts.isEmpty();
    }

    public int workoutCount() {
        return workouts.size();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (this.workouts == null) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeList(this.workouts);
        }
    }

    private CustomWorkoutController(Parcel in) {
        if (in.readByte() == 0x01) {
            this.workouts = new ArrayList<>();
            in.readList(this.workouts, CustomWorkout.class.getClassLoader());
            Collections.sort(this.workouts, new CustomWorkout.Sorter());
            // The rows are rebuilt as SortWorkoutsObserver builds them (48).
            models.addAll(ItemWrapper.wrapAll(48, this.workouts));
        } else {
            // With no list, the rows stay empty.
            this.workouts = null;
        }
    }

    public static final Parcelable.Creator<CustomWorkoutController> CREATOR = new Parcelable.Creator<CustomWorkoutController>() {
        @Override
        public CustomWorkoutController createFromParcel(Parcel source) {
            return new CustomWorkoutController(source);
        }

        @Override
        public CustomWorkoutController[] newArray(int size) {
            return new CustomWorkoutController[size];
        }
    };
}
