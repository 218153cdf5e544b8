/*
 * Keeps the challenge results across a saved instance state: writeToParcel writes the single
 * results field as a generic value, and the Parcel constructor, reached through CREATOR, reads it
 * back.
 */
package com.cybelio.homeworkouts.challenges;

import android.os.Parcel;

import com.cybelio.homeworkouts.challenges.model.ChallengeResults;
import com.cybelio.homeworkouts.controller.SaveInstanceController;

public class ChallengesController implements SaveInstanceController {

    /**
     * May be null; writeValue and readValue carry a null through the parcel unchanged.
     */
    public ChallengeResults results;

    public ChallengesController() {
    }

    public static final Creator<ChallengesController> CREATOR = new Creator<ChallengesController>() {

        @Override
        public ChallengesController createFromParcel(Parcel in) {
            return new ChallengesController(in);
        }

        @Override
        public ChallengesController[] newArray(int size) {
            return new ChallengesController[size];
        }

    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.results);
    }

    public ChallengesController(Parcel in) {
        this.results = (ChallengeResults) in.readValue(ChallengeResults.class.getClassLoader());
    }

}
