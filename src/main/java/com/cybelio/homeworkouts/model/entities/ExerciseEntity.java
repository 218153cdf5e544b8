/*
 * Plain data for one exercise, passed between components as a Parcelable: names, media file names,
 * sets, repetitions, weight, pace, and lists of muscles, equipment and instructions. writeToParcel
 * and the private Parcel constructor move the fields in one fixed order.
 */
package com.cybelio.homeworkouts.model.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybelio.homeworkouts.model.database.CollectionWrapper;

import types.ExerciseType;

public class ExerciseEntity implements Parcelable {

    public String name;
    public String uuid;
    /**
     * Position of the exercise. ExerciseInfo's Parcel constructor overwrites it from its uuid
     * order.
     */
    public int order;

    public ExerciseType difficulty;

    public String description;
    public float pace;

    public String imageName;
    public String audioName;

    public int sets;
    public int repetitions;
    public float weight;

    /**
     * Each list may be null; writeValue records the null and the reader gets null back.
     */
    public CollectionWrapper primaryMuscles;
    public CollectionWrapper secondaryMuscles;
    public CollectionWrapper equipments;

    public CollectionWrapper instructions;

    public ExerciseEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the reads in the Parcel constructor field for field. A
        // new field goes into both at the same position, or every later value is read from the
        // wrong bytes.
        dest.writeString(this.name);
        dest.writeString(this.uuid);
        dest.writeInt(this.order);
        // writeValue stores a type tag with the value, so difficulty may be null.
        dest.writeValue(this.difficulty);
        dest.writeString(this.description);
        dest.writeFloat(this.pace);
        dest.writeString(this.imageName);
        dest.writeString(this.audioName);
        dest.writeInt(this.sets);
        dest.writeInt(this.repetitions);
        dest.writeFloat(this.weight);
        dest.writeValue(this.primaryMuscles);
        dest.writeValue(this.secondaryMuscles);
        dest.writeValue(this.equipments);
        dest.writeValue(this.instructions);
    }

    private ExerciseEntity(Parcel in) {
        this.name = in.readString();
        this.uuid = in.readString();
        this.order = in.readInt();
        this.difficulty = (ExerciseType) in.readValue(ExerciseType.class.getClassLoader());
        this.description = in.readString();
        this.pace = in.readFloat();
        this.imageName = in.readString();
        this.audioName = in.readString();
        this.sets = in.readInt();
        this.repetitions = in.readInt();
        this.weight = in.readFloat();
        // The CollectionWrapper class loader lets readValue locate that class when rebuilding it.
        this.primaryMuscles = (CollectionWrapper) in.readValue(CollectionWrapper.class.getClassLoader());
        this.secondaryMuscles = (CollectionWrapper) in.readValue(CollectionWrapper.class.getClassLoader());
        this.equipments = (CollectionWrapper) in.readValue(CollectionWrapper.class.getClassLoader());
        this.instructions = (CollectionWrapper) in.readValue(CollectionWrapper.class.getClassLoader());
    }

    public static final Creator<ExerciseEntity> CREATOR = new Creator<ExerciseEntity>() {
        @Override
        public ExerciseEntity createFromParcel(Parcel source) {
            return new ExerciseEntity(source);
        }

        @Override
        public ExerciseEntity[] newArray(int size) {
            return new ExerciseEntity[size];
        }
    };
}
