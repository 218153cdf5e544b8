/*
 * Extends BaseEntity with the synced, deleted and push columns and requires subclasses to supply
 * update, delete and remotePath.
 */
package com.cybelio.homeworkouts.room.entity.base;

import android.os.Parcel;

import androidx.room.ColumnInfo;

public abstract class RemoteEntity<T> extends BaseEntity<T> {

    public RemoteEntity() {
        super();
    }

    @ColumnInfo(name = "synced")
    public boolean synced;

    @ColumnInfo(name = "deleted")
    public boolean deleted;

    @ColumnInfo(name = "push")
    public String push;

    public abstract void update();

    public abstract void delete();

    public abstract String remotePath();

    public String getPush() {
        return push;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public boolean isSynced() {
        return synced;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setPush(String push) {
        this.push = push;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    /**
     * After the base fields this writes push, then synced and deleted as one byte each, 1 for true
     * and 0 for false; the Parcel constructor must read them in this exact order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.push);
        dest.writeByte(this.synced ? (byte) 1 : (byte) 0);
        dest.writeByte(this.deleted ? (byte) 1 : (byte) 0);
    }

    public RemoteEntity(Parcel in) {
        super(in);
        this.push = in.readString();
        // Any non-zero byte reads back as true.
        this.synced = in.readByte() != 0;
        this.deleted = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
