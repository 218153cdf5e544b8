/*
 * Keeps the state of a workout preview: the workout info it was opened with and a list of exercise
 * items.
 */
package com.cybelio.homeworkouts.controller.session;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybelio.homeworkouts.controller.SaveInstanceController;
import com.cybelio.homeworkouts.model.entities.WorkoutInfo;
import ui.adapter.ItemWrapper;

import java.util.LinkedList;
import java.util.List;

/**
 * Contains state of the workout preview.
 */
public class PreviewController implements SaveInstanceController {
    public final WorkoutInfo workoutInfo;
    /**
     * Starts empty; only workoutInfo goes into the Parcel, so a restored controller has an empty
     * exercises list.
     */
    public final List<ItemWrapper> exercises = new LinkedList<>();

    public PreviewController(WorkoutInfo workoutInfo) {
        this.workoutInfo = workoutInfo;
    }

    /**
     * Parcels
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.workoutInfo);
    }

    /**
     * Reads back the single value written by writeToParcel, which may be null.
     */
    protected PreviewController(Parcel in) {
        this.workoutInfo = (WorkoutInfo) in.readValue(WorkoutInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<PreviewController> CREATOR = new Parcelable.Creator<PreviewController>() {
        @Override
        public PreviewController createFromParcel(Parcel source) {
            return new PreviewController(source);
        }

        @Override
        public PreviewController[] newArray(int size) {
            return new PreviewController[size];
        }
    };
}
