/*
 * Represents a selectable difficulty with an integer range, a uuid, a selection flag and a sort
 * position. It is Parcelable, and SortOrderComparator orders a list of them by sortOrder.
 */
package com.cybelio.homeworkouts.model.home;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Comparator;

import types.Difficulty;

public class DifficultyModel implements Parcelable {

    public final int rangeStart;
    public final int rangeEnd;

    public final Difficulty difficulty;
    public final String uuid;

    public boolean selected;
    public int sortOrder;

    public DifficultyModel(int rangeStart, int rangeEnd, Difficulty difficulty, String uuid) {
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
        this.difficulty = difficulty;
        this.uuid = uuid;
    }

    /**
     * Builds a default entry with range 0 to 0, a fixed uuid and selected already true; sortOrder
     * stays 0.
     */
    public DifficultyModel(Difficulty difficulty) {
        this.rangeStart = 0;
        this.rangeEnd = 0;
        this.difficulty = difficulty;
        this.uuid = "bcc57c3e-e01e-11ea-87d0-0242ac130003";
        this.selected = true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The uuid is written first, ahead of the declaration order, so the Parcel constructor
        // must also start with it.
        dest.writeString(uuid);
        dest.writeInt(rangeStart);
        dest.writeInt(rangeEnd);
        dest.writeValue(difficulty);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeInt(sortOrder);
    }

    private DifficultyModel(Parcel in) {
        uuid = in.readString();
        rangeStart = in.readInt();
        rangeEnd = in.readInt();
        difficulty = (Difficulty) in.readValue(Difficulty.class.getClassLoader());
        selected = in.readByte() != 0;
        sortOrder = in.readInt();
    }

    public static final Creator<DifficultyModel> CREATOR = new Creator<DifficultyModel>() {
        @Override
        public DifficultyModel createFromParcel(Parcel in) {
            return new DifficultyModel(in);
        }

        @Override
        public DifficultyModel[] newArray(int size) {
            return new DifficultyModel[size];
        }
    };

    /**
     * Ascending by sortOrder; two entries with the same sortOrder compare as equal.
     */
    public static class SortOrderComparator implements Comparator<DifficultyModel> {

        @Override
        public int compare(DifficultyModel left, DifficultyModel right) {
            return Integer.compare(left.sortOrder, right.sortOrder);
        }
    }

}
