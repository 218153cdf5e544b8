/*
 * Parcelable record of one session: its uuid, its name, and its completed and enabled flags.
 */
package com.cybelio.homeworkouts.model.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class SessionEntity implements Parcelable {

    public String uuid;

    public String name;

    public boolean completed;
    public boolean enabled;


    public SessionEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings and flags are written in this order and read back in the same order; each flag
        // takes one byte.
        dest.writeString(this.uuid);
        dest.writeString(this.name);
        dest.writeByte((byte) (this.completed ? 0x01 : 0x00));
        dest.writeByte((byte) (this.enabled ? 0x01 : 0x00));
    }

    private SessionEntity(Parcel in) {
        this.uuid = in.readString();
        this.name = in.readString();
        // Any non-zero byte reads as true, matching the 0x01 written for true.
        this.completed = in.readByte() != 0x00;
        this.enabled = in.readByte() != 0x00;
    }

    public static final Parcelable.Creator<SessionEntity> CREATOR = new Parcelable.Creator<SessionEntity>() {
        @Override
        public SessionEntity createFromParcel(Parcel source) {
            return new SessionEntity(source);
        }

        @Override
        public SessionEntity[] newArray(int size) {
            return new SessionEntity[size];
        }
    };
}
