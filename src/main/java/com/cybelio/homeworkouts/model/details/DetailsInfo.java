/*
 * Carries what a details view shows: either an InfoData block typed INFORMATION, or an entity
 * whose RecordType resolveType picks from its class. Parceling writes the entity, the info and the
 * stored type. The Parcel constructor reads them back without calling resolveType.
 */
package com.cybelio.homeworkouts.model.details;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybelio.homeworkouts.model.info.InfoData;
import com.cybelio.homeworkouts.room.entity.base.BaseEntity;
import com.cybelio.homeworkouts.room.entity.core.Equipment;
import com.cybelio.homeworkouts.room.entity.core.Exercise;
import com.cybelio.homeworkouts.room.entity.core.Muscle;
import com.cybelio.homeworkouts.room.entity.mutable.Result;

import app.model.EntityItem;
import app.model.RecordType;

public class DetailsInfo implements Parcelable {

    public BaseEntity<?> entity;

    /**
     * Set only by the EntityItem constructor and not parceled, so it is null after a round trip.
     */
    public EntityItem wrapper;

    public final RecordType infoType;

    public InfoData info;

    public DetailsInfo(InfoData info) {
        this.info = info;
        infoType = RecordType.INFORMATION;
    }

    public DetailsInfo(BaseEntity<?> entity) {
        this.entity = entity;
        infoType = resolveType();
    }

    public DetailsInfo(EntityItem item) {
        wrapper = item;
        // resolveType on the next line reads this entity, so it must be set first.
        entity = item.entity;
        infoType = resolveType();
    }

    /**
     * Checks Exercise, Muscle, Equipment and Result in that order. Any other class, or a null
     * entity, throws.
     */
    public final RecordType resolveType() {
        if (entity instanceof Exercise) {
            return RecordType.EXERCISE;
        } else if (entity instanceof Muscle) {
            return RecordType.MUSCLE;
        } else if (entity instanceof Equipment) {
            return RecordType.EQUIPMENT;
        } else if (entity instanceof Result) {
            return RecordType.ACHIEVEMENT;
        }
        throw new RuntimeException("Unknown call.");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(entity);
        dest.writeValue(info);
        // writeSerializable keeps the stored type, including INFORMATION for an instance without
        // an entity.
        dest.writeSerializable(infoType);
    }

    public DetailsInfo(Parcel in) {
        entity = (BaseEntity) in.readValue(BaseEntity.class.getClassLoader());
        info = (InfoData) in.readValue(InfoData.class.getClassLoader());
        infoType = (RecordType) in.readSerializable();
    }

    public static final Creator<DetailsInfo> CREATOR = new Creator<DetailsInfo>() {
        @Override
        public DetailsInfo createFromParcel(Parcel in) {
            return new DetailsInfo(in);
        }

        @Override
        public DetailsInfo[] newArray(int size) {
            return new DetailsInfo[size];
        }
    };
}
