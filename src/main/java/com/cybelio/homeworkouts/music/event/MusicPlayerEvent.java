package com.cybelio.homeworkouts.music.event;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.cybelio.homeworkouts.room.entity.mutable.Music;

/**
 * Posted by MusicPlayerService. error is set only for ERROR, and music stays null for
 * SEEK_OCCURRED and both buffering types.
 */
public class MusicPlayerEvent implements Parcelable {

    public enum EventType {

        /**
         * Occurs when music player has loaded a track and it is ready.
         */
        MUSIC_LOADED,

        /**
         * Occurs when music player starts play track or play is resumed.
         */
        PLAYBACK_STARTED,

        /**
         * Occurs when music player occurs action to stop track.
         */
        PLAYBACK_STOPPED,

        /**
         * Occurs when position of track is changed.
         */
        PROGRESS_CHANGED,

        /**
         * Occurs when a seek is performed.
         */
        SEEK_OCCURRED,

        /**
         * Occurs when song playback is finished.
         */
        FINISHED,

        /**
         * Occurs when any error or warning occur during playback.
         */
        ERROR,

        /**
         * Occurs when music player starts buffering.
         */
        BUFFERING_STARTED,

        /**
         * Occurs when music player finishes buffering.
         */
        BUFFERING_FINISHED
    }

    /**
     * Event type.
     */
    public EventType type;

    /**
     * Music where event was produced.
     */
    public Music music;

    /**
     * Error description which includes key of error or key of warn.
     */
    public String error;

    @NonNull
    @Override
    public String toString() {
        return "MusicPlayerEvent{" +
                "type=" + type +
                ", music=" + music +
                ", error='" + error + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order must match the Parcel constructor: type, music, error. music must be a type
        // Parcel.writeValue accepts, or writing fails.
        dest.writeValue(this.type);
        dest.writeValue(this.music);
        dest.writeString(this.error);
    }

    public MusicPlayerEvent(Parcel in) {
        this.type = (EventType) in.readValue(EventType.class.getClassLoader());
        // Music's class loader lets readValue rebuild the entry.
        this.music = (Music) in.readValue(Music.class.getClassLoader());
        this.error = in.readString();
    }

    /**
     * Leaves all fields null. Callers set type and whatever else the event carries.
     */
    public MusicPlayerEvent() {
    }

    public static final Creator<MusicPlayerEvent> CREATOR = new Creator<MusicPlayerEvent>() {
        @Override
        public MusicPlayerEvent createFromParcel(Parcel source) {
            return new MusicPlayerEvent(source);
        }

        @Override
        public MusicPlayerEvent[] newArray(int size) {
            return new MusicPlayerEvent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
