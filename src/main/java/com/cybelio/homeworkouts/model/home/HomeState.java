/*
 * Holds the home screen's state: title and subtitle, back-button flag, selected tab, per-tab
 * counts, the current session and two WorkoutInfo values, plus whether an error was already shown.
 * It is Parcelable, and writeToParcel and the Parcel constructor must handle the fields in the
 * same order, which differs from the declaration order.
 */
package com.cybelio.homeworkouts.model.home;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.cybelio.homeworkouts.model.entities.WorkoutInfo;

import java.util.HashMap;

public class HomeState implements Parcelable {

    public String title;
    public String subTitle;
    public boolean showBack;
    /**
     * Maps a tab key to a count; the map reference is fixed and starts empty, but its entries can
     * change.
     */
    public final HashMap<Integer, Integer> tabCounts;
    public WorkoutInfo sessionWorkoutInfo;
    public WorkoutInfo customInfo;
    public boolean errorShown;
    public SessionModel session;
    public int selectedTabId;

    /**
     * The lint suppression allows a HashMap with Integer keys where lint would suggest a
     * SparseArray; HashMap is Serializable, which writeToParcel relies on.
     */
    @SuppressLint("UseSparseArrays")
    public HomeState(String title, String subTitle, boolean showBack, int selectedTabId) {
        this.title = title;
        this.subTitle = subTitle;
        this.showBack = showBack;
        this.selectedTabId = selectedTabId;
        this.tabCounts = new HashMap<>();
    }

    @NonNull
    @Override
    public String toString() {
        // Reads the category uuid and difficulty from session, printing "null" for both when no
        // session is set.
        return "HomeState{" +
                "title='" + title + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", showBack=" + showBack +
                ", selectedTabId=" + selectedTabId +
                ", category=" + (session != null ? session.category.getUuid() : "null") +
                ", difficulty=" + (session != null ? session.difficulty : "null") +
                ", sessionWorkoutInfo=" + sessionWorkoutInfo +
                ", customInfo=" + customInfo +
                ", errorShown=" + errorShown +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(subTitle);
        dest.writeByte((byte) (showBack ? 1 : 0));
        dest.writeInt(selectedTabId);
        dest.writeSerializable(tabCounts);
        dest.writeValue(session);
        dest.writeValue(sessionWorkoutInfo);
        dest.writeValue(customInfo);
        dest.writeByte((byte) (errorShown ? 1 : 0));
    }

    public HomeState(Parcel in) {
        title = in.readString();
        subTitle = in.readString();
        showBack = in.readByte() != 0;
        selectedTabId = in.readInt();
        // readSerializable returns a plain Serializable, so the cast to the map type is unchecked.
        tabCounts = (HashMap<Integer, Integer>) in.readSerializable();
        session = (SessionModel) in.readValue(SessionModel.class.getClassLoader());
        sessionWorkoutInfo = (WorkoutInfo) in.readValue(WorkoutInfo.class.getClassLoader());
        customInfo = (WorkoutInfo) in.readValue(WorkoutInfo.class.getClassLoader());
        errorShown = in.readByte() != 0;
    }

    public static final Creator<HomeState> CREATOR = new Creator<HomeState>() {
        @Override
        public HomeState createFromParcel(Parcel in) {
            return new HomeState(in);
        }

        @Override
        public HomeState[] newArray(int size) {
            return new HomeState[size];
        }
    };

}
