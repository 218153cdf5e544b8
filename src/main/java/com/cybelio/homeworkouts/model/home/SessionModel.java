/*
 * Pairs a Room Category with a Difficulty as one fixed value, used as HomeState's current session.
 * Both fields are final and are written and read with writeValue and readValue in the same order,
 * category then difficulty, so either may be null on both sides.
 */
package com.cybelio.homeworkouts.model.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybelio.homeworkouts.room.entity.core.Category;

import types.Difficulty;

public class SessionModel implements Parcelable {

    public final Category category;
    public final Difficulty difficulty;

    public SessionModel(Category category, Difficulty difficulty) {
        this.category = category;
        this.difficulty = difficulty;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(category);
        dest.writeValue(difficulty);
    }

    /**
     * Public, unlike the Parcel constructors of the other home models, so callers can build one
     * straight from a Parcel.
     */
    public SessionModel(Parcel in) {
        category = (Category) in.readValue(Category.class.getClassLoader());
        difficulty = (Difficulty) in.readValue(Difficulty.class.getClassLoader());
    }

    public static final Creator<SessionModel> CREATOR = new Creator<SessionModel>() {
        @Override
        public SessionModel createFromParcel(Parcel in) {
            return new SessionModel(in);
        }

        @Override
        public SessionModel[] newArray(int size) {
            return new SessionModel[size];
        }
    };

}
