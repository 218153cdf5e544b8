/*
 * Holds the state of the difficulty step for one category, with an optional daily model, and
 * survives being saved in a Parcel.
 */
package com.cybelio.homeworkouts.controller.session;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybelio.homeworkouts.controller.SaveInstanceController;
import com.cybelio.homeworkouts.model.home.DailyModel;
import com.cybelio.homeworkouts.model.home.DifficultyModel;
import com.cybelio.homeworkouts.room.entity.core.Category;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Collect all necessary information for correct state manipulation.
 */
public class DifficultyController implements SaveInstanceController {
    public final Category category;
    public final DailyModel dailyModel;
    public List<DifficultyModel> difficulties;

    /**
     * True exactly when the controller was built with a non-null daily model.
     */
    public final boolean daily;

    public DifficultyController(Category category,
                                DailyModel dailyModel) {
        this.category = category;
        this.dailyModel = dailyModel;
        this.daily = dailyModel != null;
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
        // writeValue can carry null, so category and dailyModel need no separate flag.
        dest.writeValue(this.category);
        dest.writeValue(this.dailyModel);

        // A flag byte marks whether the difficulties list follows, so a null list stays null after
        // restore.
        if (this.difficulties == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(this.difficulties);
        }

        dest.writeByte((byte) (daily ? 1 : 0));
    }

    /**
     * Fields are read back in the order they were written: category, daily model, the optional
     * list, then the daily flag.
     */
    protected DifficultyController(Parcel in) {
        this.category = (Category) in.readValue(Category.class.getClassLoader());
        this.dailyModel = (DailyModel) in.readValue(DailyModel.class.getClassLoader());

        if (in.readByte() != 1) {
            this.difficulties = null;
        } else {
            this.difficulties = new ArrayList<>();
            in.readList(this.difficulties, DifficultyModel.class.getClassLoader());
            // The restored list is put in order with SortOrderComparator, whatever order it was
            // written in.
            Collections.sort(this.difficulties, new DifficultyModel.SortOrderComparator());
        }

        this.daily = in.readByte() != 0;
    }

    public static final Parcelable.Creator<DifficultyController> CREATOR = new Parcelable.Creator<DifficultyController>() {
        @Override
        public DifficultyController createFromParcel(Parcel source) {
            return new DifficultyController(source);
        }

        @Override
        public DifficultyController[] newArray(int size) {
            return new DifficultyController[size];
        }
    };
}
