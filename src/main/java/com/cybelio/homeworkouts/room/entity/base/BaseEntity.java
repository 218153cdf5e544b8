package com.cybelio.homeworkouts.room.entity.base;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.ColumnInfo;
import androidx.room.PrimaryKey;

import java.util.Objects;

/**
 * Base of every Room entity: the row id, the uuid that identifies a record across devices, and a
 * name. An id of 0 lets the database pick the key on insert.
 */
public abstract class BaseEntity<T> implements Parcelable {

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    protected long id;

    @ColumnInfo(name = "uuid")
    protected String uuid;

    @ColumnInfo(name = "name")
    protected String name;

    public BaseEntity() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Base fields must match: id, uuid and name.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BaseEntity<?> that = (BaseEntity<?>) o;
        if (id != that.id) return false;
        if (!Objects.equals(uuid, that.uuid)) return false;
        return Objects.equals(name, that.name);
    }

    @Override
    public int hashCode() {
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + (uuid != null ? uuid.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }

    /**
     * Writes id, uuid and name, in the order BaseEntity(Parcel) reads them; subclasses write
     * their own fields after these.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.uuid);
        dest.writeString(this.name);
    }

    public BaseEntity(Parcel in) {
        this.id = in.readLong();
        this.uuid = in.readString();
        this.name = in.readString();
    }
}
