/*
 * Stores a user-built workout as a row of the "customWorkouts" table, with an optional reminder
 * link, a shuffle flag, a poster string and the time it was added. New instances get a random uuid
 * and the current time. localUpdate copies edited values from another instance, and Sorter orders
 * workouts by addTime. Parcel writing and reading handle the base fields first, then the four
 * fields of this class in one fixed order.
 */
package com.cybelio.homeworkouts.room.entity.mutable;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.ColumnInfo;
import androidx.room.Entity;

import com.cybelio.homeworkouts.room.entity.base.BaseEntity;

import java.util.Comparator;
import java.util.Objects;
import java.util.UUID;

@Entity
(
    tableName = "customWorkouts"
)
public class CustomWorkout extends BaseEntity<CustomWorkout> {
    @ColumnInfo(name = "reminderUuid")
    private String reminderUuid;

    @ColumnInfo(name = "addTime")
    private long addTime;

    @ColumnInfo(name = "shuffle")
    private boolean shuffle;

    @ColumnInfo(name = "poster")
    private String poster;

    public static final Parcelable.Creator<CustomWorkout> CREATOR = new Parcelable.Creator<CustomWorkout>() {
        @Override
        public CustomWorkout createFromParcel(Parcel source) {
            return new CustomWorkout(source);
        }

        @Override
        public CustomWorkout[] newArray(int size) {
            return new CustomWorkout[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CustomWorkout)) return false;
        // Besides the base-class check, all four own fields must match, and a null string equals
        // only another null.
        if (!super.equals(o)) return false;
        CustomWorkout that = (CustomWorkout) o;
        if (addTime != that.addTime) return false;
        if (shuffle != that.shuffle) return false;
        if (!Objects.equals(reminderUuid, that.reminderUuid))
            return false;
        return Objects.equals(poster, that.poster);
    }

    public long getAddTime() {
        return addTime;
    }

    public String getPoster() {
        return poster;
    }

    public String getReminderUuid() {
        return reminderUuid;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (reminderUuid != null ? reminderUuid.hashCode() : 0);
        // Folds the 64-bit addTime into 32 bits by XOR of its halves before mixing it in with the
        // factor 31.
        result = 31 * result + (int) (addTime ^ (addTime >>> 32));
        result = 31 * result + (shuffle ? 1 : 0);
        result = 31 * result + (poster != null ? poster.hashCode() : 0);
        return result;
    }

    public boolean isShuffle() {
        return shuffle;
    }

    // Copies reminderUuid, name and shuffle, leaving uuid, addTime and poster unchanged, and
    // returns true only when the name changed. The old name is saved first because it is
    // overwritten before the comparison. It must not be null, since equals is called on it.
    public boolean localUpdate(CustomWorkout customWorkout) {
        String name = this.name;
        reminderUuid = customWorkout.getReminderUuid();
        this.name = customWorkout.getName();
        shuffle = customWorkout.isShuffle();
        return !name.equals(customWorkout.getName());
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public void setReminderUuid(String reminderUuid) {
        this.reminderUuid = reminderUuid;
    }

    public void setShuffle(boolean shuffle) {
        this.shuffle = shuffle;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeString(reminderUuid);
        dest.writeLong(addTime);
        // The flag is stored as one byte, 1 or 0, and the Parcel constructor treats any non-zero
        // byte as true.
        dest.writeByte((byte) (shuffle ? 1 : 0));
        dest.writeString(poster);
    }

    public CustomWorkout() {
        // Room also runs this constructor, so loaded rows briefly hold a random uuid and the
        // current time until the stored columns are set.
        uuid = UUID.randomUUID().toString();
        addTime = System.currentTimeMillis();
    }

    private CustomWorkout(Parcel parcel) {
        super(parcel);

        reminderUuid = parcel.readString();
        addTime = parcel.readLong();
        shuffle = parcel.readByte() != 0;
        poster = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static class Sorter implements Comparator<CustomWorkout> {

        @Override
        public int compare(CustomWorkout o1, CustomWorkout o2) {
            // Earliest added first; for example, a workout added at 1000 ms comes before one added
            // at 2000 ms.
            return Long.compare(o1.getAddTime(), o2.getAddTime());
        }
    }
}
