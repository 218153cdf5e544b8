package com.cybelio.homeworkouts.model.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable data for a circular reveal: the center it grows from, the size of the revealed view
 * and the background colors it fades between.
 */
public class RevealData implements Parcelable {

    public final int centerX;

    public final int centerY;

    public final int width;

    public final int height;

    public final int startColor;

    public final int endColor;

    public RevealData(int centerX, int centerY, int width, int height, int startColor, int endColor) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.width = width;
        this.height = height;
        this.startColor = startColor;
        this.endColor = endColor;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in field order, which the Parcel constructor must follow.
        dest.writeInt(centerX);
        dest.writeInt(centerY);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(startColor);
        dest.writeInt(endColor);
    }

    public RevealData(Parcel in) {
        centerX = in.readInt();
        centerY = in.readInt();
        width = in.readInt();
        height = in.readInt();
        startColor = in.readInt();
        endColor = in.readInt();
    }

    public static final Creator<RevealData> CREATOR = new Creator<RevealData>() {
        @Override
        public RevealData createFromParcel(Parcel in) {
            return new RevealData(in);
        }

        @Override
        public RevealData[] newArray(int size) {
            return new RevealData[size];
        }
    };
}
