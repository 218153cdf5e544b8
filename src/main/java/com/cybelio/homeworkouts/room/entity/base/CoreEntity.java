/*
 * Adds an "order" column to BaseEntity subclasses and extends parceling: writeToParcel writes the
 * base fields first and then order, and the Parcel constructor reads them back in that same
 * sequence, which both must keep.
 */
package com.cybelio.homeworkouts.room.entity.base;

import android.os.Parcel;

import androidx.room.ColumnInfo;

public abstract class CoreEntity<T> extends BaseEntity<T> {

    public CoreEntity() {
    }

    @ColumnInfo(name = "order")
    private int order;

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.order);
    }

    public CoreEntity(Parcel in) {
        super(in);
        this.order = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
