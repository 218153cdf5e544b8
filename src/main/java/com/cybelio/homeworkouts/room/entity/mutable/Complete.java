/*
 * Records one finished session as a row of the "complete" table, with its category, session,
 * difficulty, result strings and a time in milliseconds. The Builder creates a new record with a
 * random uuid and the current time, then fills the other fields through chained setters. delete
 * and update hand the object to EntityRequests. remotePath gives "Complete" as the name the
 * RemoteEntity base works with. Parcelling writes the base fields first and then this class's five
 * fields, and the Parcel constructor reads them back in the same order.
 */
package com.cybelio.homeworkouts.room.entity.mutable;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;

import app.ui.EntityRequests;

import com.cybelio.homeworkouts.room.entity.base.RemoteEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import types.Difficulty;

/**
 * The unique index on uuid keeps uuid values distinct across the table.
 */
@Entity(
        tableName = "complete",
        indices = {@Index(value = {"uuid"}, unique = true)}
)
public class Complete extends RemoteEntity<Complete> {
    @ColumnInfo(name = "categoryUuid")
    private String categoryUuid;

    @ColumnInfo(name = "sessionUuid")
    private String sessionUuid;

    @ColumnInfo(name = "difficulty")
    private Difficulty difficulty;

    @ColumnInfo(name = "results")
    private List<String> results;

    @ColumnInfo(name = "date")
    private long date;

    public static final Parcelable.Creator<Complete> CREATOR = new Parcelable.Creator<Complete>() {
        @Override
        public Complete createFromParcel(Parcel source) {
            return new Complete(source);
        }

        @Override
        public Complete[] newArray(int size) {
            return new Complete[size];
        }
    };

    public Complete() {
    }

    @Override
    public void delete() {
        // Removal goes through EntityRequests with this class and instance rather than through a
        // DAO call made here.
        EntityRequests.deleteEntities(Complete.class, this);
    }

    public String getCategoryUuid() {
        return categoryUuid;
    }

    public long getDate() {
        return date;
    }

    public Difficulty getDifficulty() {
        return difficulty;
    }

    public List<String> getResults() {
        return results;
    }

    public String getSessionUuid() {
        return sessionUuid;
    }

    public void setCategoryUuid(String categoryUuid) {
        this.categoryUuid = categoryUuid;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setDifficulty(Difficulty difficulty) {
        this.difficulty = difficulty;
    }

    public void setResults(List<String> results) {
        this.results = results;
    }

    public void setSessionUuid(String sessionUuid) {
        this.sessionUuid = sessionUuid;
    }

    @NonNull
    @Override
    public String toString() {
        // Only the uuid and the number of results are shown. A null list counts as 0, so a record
        // with three results prints results='3'.
        int resultSize = 0;
        if (results != null) {
            resultSize = results.size();
        }
        return "Complete{" +
                " uuid='" + uuid + '\'' +
                ", results='" + resultSize + '\'' +
                " }";
    }

    @Override
    public void update() {
        // Updates go through EntityRequests' quiet update path with this class and instance.
        EntityRequests.updateEntitiesQuietly(Complete.class, this);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeString(categoryUuid);
        dest.writeString(sessionUuid);
        // Difficulty is written as a Serializable and cast back on read, so its type must remain
        // serializable for parcelling to work.
        dest.writeSerializable(difficulty);
        dest.writeStringList(results);
        dest.writeLong(date);
    }

    public Complete(Parcel in) {
        super(in);
        categoryUuid = in.readString();
        sessionUuid = in.readString();
        difficulty = (Difficulty) in.readSerializable();

        // readStringList fills an existing list instead of returning one, so a new ArrayList is
        // created first. After unparcelling, results therefore always refers to a fresh list.
        results = new ArrayList<>();
        in.readStringList(results);

        date = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String remotePath() {
        return "Complete";
    }

    public static class Builder {
        private Complete build;

        /**
         * Every built record starts with a fresh uuid and the current time. setDate can replace
         * that time before build.
         */
        public Builder() {
            build = new Complete();
            build.uuid = UUID.randomUUID().toString();
            build.date = System.currentTimeMillis();
        }

        /**
         * Returns the same instance on each call, so calling a setter after build changes an
         * object that has already been handed out.
         */
        public Complete build() {
            return build;
        }

        public Builder setCategoryUuid(String categoryUuid) {
            build.categoryUuid = categoryUuid;
            return this;
        }

        public Builder setDate(long date) {
            build.date = date;
            return this;
        }

        public Builder setDifficulty(Difficulty difficulty) {
            build.difficulty = difficulty;
            return this;
        }

        public Builder setResults(List<String> results) {
            build.results = results;
            return this;
        }

        public Builder setSessionUuid(String sessionUuid) {
            build.sessionUuid = sessionUuid;
            return this;
        }
    }
}
