package com.cybelio.homeworkouts.model.entities;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import types.Difficulty;
import types.CategoryType;

/**
 * Parcelable category data with public fields that callers set directly.
 */
public class CategoryInfo implements Parcelable {

    public String uuid;
    public String name;
    public String description;
    public String imageName;
    public Difficulty difficulty;
    public CategoryType type;

    public CategoryInfo() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @NonNull
    @Override
    public String toString() {
        return "CategoryInfo{ " + "name='" + name + '\'' + '\'' + ", uuid='" + uuid + '\'' + ", difficulty='" + difficulty + '}';
    }

    /**
     * Fields are written in this fixed order, and the Parcel constructor reads them in the same
     * order. A new field must go into both at the same position. difficulty and type use
     * writeValue, which records their type and allows null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uuid);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeString(this.imageName);
        dest.writeValue(this.difficulty);
        dest.writeValue(this.type);
    }

    private CategoryInfo(Parcel in) {
        this.uuid = in.readString();
        this.name = in.readString();
        this.description = in.readString();
        this.imageName = in.readString();
        this.difficulty = (Difficulty) in.readValue(Difficulty.class.getClassLoader());
        this.type = (CategoryType) in.readValue(CategoryType.class.getClassLoader());
    }

    public static final Parcelable.Creator<CategoryInfo> CREATOR = new Parcelable.Creator<CategoryInfo>() {
        @Override
        public CategoryInfo createFromParcel(Parcel source) {
            return new CategoryInfo(source);
        }

        @Override
        public CategoryInfo[] newArray(int size) {
            return new CategoryInfo[size];
        }
    };
}
