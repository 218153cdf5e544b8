/*
 * Pairs a list of exercises with an array of their uuids in the intended order. Reading from a
 * Parcel restores both and throws if the order array is null or empty. It then renumbers each
 * listed entity's order field by its place in that array.
 */
package com.cybelio.homeworkouts.model.entities;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import app.ui.util.AppUtils;

public class ExerciseInfo implements Parcelable {

    public final List<ExerciseEntity> entities;
    /**
     * Stored without copying. The public constructor leaves the entities' order fields as given.
     */
    public final String[] order;

    public ExerciseInfo(List<ExerciseEntity> entities, String[] order) {
        this.entities = entities;
        this.order = order;
    }

    @NonNull
    @Override
    public String toString() {
        return "ExercisePack{ " + "entities=" + AppUtils.collectionToString(entities) + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (entities == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(entities);
        }
        if (order == null) {
            dest.writeByte((byte) (0x00));
        } else {
            // The flag byte is zero for an empty array, so an empty array is read back as null.
            dest.writeByte((byte) (order.length > 0 ? 0x01 : 0x00));
            dest.writeStringArray(order);
        }
    }

    private ExerciseInfo(Parcel in) {
        if (in.readByte() == 0x01) {
            entities = new ArrayList<ExerciseEntity>();
            in.readList(entities, ExerciseEntity.class.getClassLoader());
        } else {
            entities = null;
        }
        // A flag byte above zero means an array follows. Zero means there is none, and the
        // constructor then throws.
        byte order_ = in.readByte();
        if (order_ > 0) {
            order = in.createStringArray();
        } else {
            order = null;
        }
        if (order == null) {
            throw new IllegalStateException("Order is not provided!");
        }
        // number the entities in the given uuid order
        int index = 0;
        // The index counts only matches, so uuids absent from the list leave no gap: order [X, Y,
        // Z] with entities Z and X gives X 0 and Z 1. Entities not named in order keep the value
        // read from the parcel. Every entity must have a non-null uuid, since equals is called on
        // it.
        for (String s : order) {
            for (ExerciseEntity e : entities) {
                if (e.uuid.equals(s)) {
                    e.order = index++;
                }
            }
        }
    }

    public static final Parcelable.Creator<ExerciseInfo> CREATOR = new Parcelable.Creator<ExerciseInfo>() {
        @Override
        public ExerciseInfo createFromParcel(Parcel in) {
            return new ExerciseInfo(in);
        }

        @Override
        public ExerciseInfo[] newArray(int size) {
            return new ExerciseInfo[size];
        }
    };
}
