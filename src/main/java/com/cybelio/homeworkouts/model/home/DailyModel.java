/*
 * Describes one day entry on the home screen: its date, title and subtitle, visibility, selection
 * and completion flags, and up to two category and session pairs. It is Parcelable, so
 * writeToParcel and the private Parcel constructor must keep the same field order.
 */
package com.cybelio.homeworkouts.model.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybelio.homeworkouts.room.entity.core.Category;
import com.cybelio.homeworkouts.room.entity.core.Session;

import java.util.Date;

public class DailyModel implements Parcelable {

    /**
     * Primary and secondary category and session are set after construction and may stay null;
     * writeValue and readValue carry nulls through the parcel.
     */
    public Category category;
    public Session session;

    public Category secondaryCategory;
    public Session secondarySession;

    /**
     * Date, titles and visibility are fixed at construction; the parcel constructor is the only
     * other place they are assigned.
     */
    public final Date date;
    public final String title;
    public final String subtitle;

    public boolean selected;
    public final boolean visible;
    public boolean completed;

    public DailyModel(Date date, String title, boolean visible, String subtitle) {
        this.date = date;
        this.title = title;
        this.visible = visible;
        this.subtitle = subtitle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(category);
        dest.writeValue(session);
        dest.writeValue(secondaryCategory);
        dest.writeValue(secondarySession);
        // A null date is written as -1 because writeLong cannot hold null.
        dest.writeLong(date != null ? date.getTime() : -1);
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeByte((byte) (visible ? 1 : 0));
        dest.writeByte((byte) (completed ? 1 : 0));
    }

    private DailyModel(Parcel in) {
        category = (Category) in.readValue(Category.class.getClassLoader());
        session = (Session) in.readValue(Session.class.getClassLoader());
        secondaryCategory = (Category) in.readValue(Category.class.getClassLoader());
        secondarySession = (Session) in.readValue(Session.class.getClassLoader());

        // -1 marks a missing date
        long tmpDate = in.readLong();
        date = tmpDate != -1 ? new Date(tmpDate) : null;

        title = in.readString();
        subtitle = in.readString();
        selected = in.readByte() != 0;
        visible = in.readByte() != 0;
        completed = in.readByte() != 0;
    }

    public static final Creator<DailyModel> CREATOR = new Creator<DailyModel>() {
        @Override
        public DailyModel createFromParcel(Parcel in) {
            return new DailyModel(in);
        }

        @Override
        public DailyModel[] newArray(int size) {
            return new DailyModel[size];
        }
    };

}
