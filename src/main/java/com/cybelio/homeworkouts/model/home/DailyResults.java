/*
 * Bundles a day's totals (calories, a count and a duration) and passes them as a Parcelable. The
 * Parcel constructor reads the float, int and long in the same order writeToParcel writes them,
 * which the format depends on, since the parcel stores no field names.
 */
package com.cybelio.homeworkouts.model.home;

import android.os.Parcel;
import android.os.Parcelable;

public class DailyResults implements Parcelable {

    public float calories;
    public int count;
    public long duration;

    public DailyResults(float calories, int count, long duration) {
        this.calories = calories;
        this.count = count;
        this.duration = duration;
    }

    private DailyResults(Parcel in) {
        calories = in.readFloat();
        count = in.readInt();
        duration = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(calories);
        dest.writeInt(count);
        dest.writeLong(duration);
    }

    public static final Creator<DailyResults> CREATOR = new Creator<DailyResults>() {
        @Override
        public DailyResults createFromParcel(Parcel in) {
            return new DailyResults(in);
        }

        @Override
        public DailyResults[] newArray(int size) {
            return new DailyResults[size];
        }
    };
}
