package com.cybelio.homeworkouts.room.entity.mutable;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;

import com.cybelio.homeworkouts.room.entity.base.BaseEntity;

import java.util.UUID;

import goal.ChallengeGoal;

/**
 * Room entity in the "challenges" table: one row per reached challenge goal, keyed by the goal's
 * value (e.g. "session_25"), with the time it was reached.
 */
@Entity(tableName = "challenges",
        indices   = {@Index(value = "uuid", unique = true)})
public class Challenge extends BaseEntity<Challenge> {

    @ColumnInfo(name = "value")
    private String value;

    @ColumnInfo(name = "date")
    private long date;

    public static final Parcelable.Creator<Challenge> CREATOR = new Parcelable.Creator<Challenge>() {
        @Override
        public Challenge createFromParcel(Parcel source) {
            return new Challenge(source);
        }

        @Override
        public Challenge[] newArray(int size) {
            return new Challenge[size];
        }
    };

    public Challenge() {
    }

    public long getDate() {
        return date;
    }

    public String getValue() {
        return value;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // The write order must match Challenge(Parcel). Base fields come first.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(value);
        dest.writeLong(date);
    }

    private Challenge(Parcel in) {
        super(in);
        value = in.readString();
        date = in.readLong();
    }

    // Starts every challenge with a random uuid and the current time. build returns the same
    // instance every time, so later setter calls change it.
    public static class Builder {
        private Challenge build;

        public Builder() {
            build = new Challenge();
            build.uuid = UUID.randomUUID().toString();
            build.date = System.currentTimeMillis();
        }

        public Challenge build() {
            return build;
        }

        public Builder setDate(long date) {
            build.date = date;
            return this;
        }

        /**
         * Stores the reached goal by its value.
         */
        public Builder setItem(ChallengeGoal item) {
            build.value = item.getValue();
            return this;
        }
    }
}
