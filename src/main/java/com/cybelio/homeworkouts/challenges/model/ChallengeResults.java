/*
 * An immutable record of three challenge counters that can pass through a Parcel. writeToParcel
 * writes them as three ints, and the Parcel constructor reads them back in the same order, so the
 * two must always change together.
 */
package com.cybelio.homeworkouts.challenges.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class ChallengeResults implements Parcelable {

    public ChallengeResults(int streak, int sessions, int exercises) {
        this.streak = streak;
        this.sessions = sessions;
        this.exercises = exercises;
    }

    public static final Creator<ChallengeResults> CREATOR = new Creator() {

        public ChallengeResults createFromParcel(Parcel in) {
            return new ChallengeResults(in);
        }

        public ChallengeResults[] newArray(int size) {
            return new ChallengeResults[size];
        }

    };

    public final int streak;
    public final int sessions;
    public final int exercises;

    @NonNull
    @Override
    public String toString() {
        return "ChallengeResults{" +
                "streak=" + streak +
                ", sessions=" + sessions +
                ", exercises=" + exercises +
                '}';
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(this.streak);
        out.writeInt(this.sessions);
        out.writeInt(this.exercises);
    }

    /**
     * Reads streak, sessions and exercises in the order writeToParcel wrote them; reordering
     * either side would silently swap the values.
     */
    public ChallengeResults(Parcel in) {
        this.streak = in.readInt();
        this.sessions = in.readInt();
        this.exercises = in.readInt();
    }

}
