/*
 * Describes how a challenge grid is shown: the challenge type plus an item size and a column
 * count, which default to 50 and 5 in the one-argument constructor. Instances behave as value
 * objects, because equals and hashCode use the same three fields, so two instances built from
 * equal inputs match in sets and maps. The object round-trips through a Parcel in field order.
 */
package com.cybelio.homeworkouts.challenges.model;

import model.ChallengeType;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.Objects;

public class ChallengeUiData implements Parcelable {

    public ChallengeUiData(ChallengeType type) {
        this.challengeType = type;
        this.itemSize = 50;
        this.columnCount = 5;
    }

    public ChallengeUiData(ChallengeType type, int itemSize, int columnCount) {
        this.challengeType = type;
        this.itemSize = itemSize;
        this.columnCount = columnCount;
    }

    public static final Creator<ChallengeUiData> CREATOR = new Creator() {

        public ChallengeUiData createFromParcel(Parcel in) {
            return new ChallengeUiData(in);
        }

        public ChallengeUiData[] newArray(int size) {
            return new ChallengeUiData[size];
        }

    };

    public final ChallengeType challengeType;
    public final int itemSize;
    public final int columnCount;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ChallengeUiData that = (ChallengeUiData) o;

        if (itemSize != that.itemSize) return false;
        if (columnCount != that.columnCount) return false;
        // The type is compared by reference, so equality holds only when both objects hold the
        // same ChallengeType instance or both hold null.
        return challengeType == that.challengeType;
    }

    @Override
    public int hashCode() {
        return Objects.hash(challengeType, itemSize, columnCount);
    }

    @NonNull
    @Override
    public String toString() {
        return "ChallengeUiData{" +
                "challengeType=" + challengeType +
                ", itemSize=" + itemSize +
                ", columnCount=" + columnCount +
                '}';
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        // The type is written with writeValue, which also accepts null, and must be read back with
        // readValue before the two ints.
        out.writeValue(this.challengeType);
        out.writeInt(this.itemSize);
        out.writeInt(this.columnCount);
    }

    private ChallengeUiData(Parcel in) {
        this.challengeType = (ChallengeType) in.readValue(ChallengeType.class.getClassLoader());
        this.itemSize = in.readInt();
        this.columnCount = in.readInt();
    }

}
