/*
 * Holds one piece of info content that is either inline text or a file path, with the content type
 * saying which field applies. The constructor sets all three fields once. writeToParcel and the
 * private parcel constructor must keep the same field order of type, text, then path, and CREATOR
 * rebuilds instances through that constructor.
 */
package com.cybelio.homeworkouts.model.info;

import android.os.Parcel;
import android.os.Parcelable;

public class InfoData implements Parcelable {

    /**
     * Use this to identify content type.
     */
    public enum ContentType {
        TEXT, FILE
    }

    /**
     * Use this to identify content type.
     */
    public final ContentType type;

    /**
     * In case of {@linkplain ContentType#TEXT}
     */
    public final String text;

    /**
     * In case of {@linkplain ContentType#FILE}
     */
    public final String path;

    public InfoData(ContentType type, String text, String path) {
        this.type = type;
        this.text = text;
        this.path = path;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The enum is written as a Serializable, so the parcel constructor reads it back with
        // readSerializable and a cast.
        dest.writeSerializable(this.type);
        dest.writeString(this.text);
        dest.writeString(this.path);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    private InfoData(Parcel in) {
        this.type = (ContentType) in.readSerializable();
        this.text = in.readString();
        this.path = in.readString();
    }

    public static final Parcelable.Creator<InfoData> CREATOR = new Parcelable.Creator<InfoData>() {
        @Override
        public InfoData createFromParcel(Parcel source) {
            return new InfoData(source);
        }

        @Override
        public InfoData[] newArray(int size) {
            return new InfoData[size];
        }
    };
}
