/*
 * Stores one audio track chosen by the user as a row of the "music" table, with a uri string, a
 * MediaStore content id, artist, album, duration and the time it was added. Room ignores the
 * selected, highlighted and active flags, so they live only in memory, though they travel through
 * parcels. Identity rests on the uri alone, since equals and hashCode use nothing else.
 * getContentUri picks between a MediaStore uri built from contentId and the stored uri. Sorter
 * orders tracks by addTime.
 */
package com.cybelio.homeworkouts.room.entity.mutable;

import android.content.ContentUris;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;

import com.cybelio.homeworkouts.room.entity.base.BaseEntity;

import java.util.Comparator;
import java.util.Objects;

@Entity(tableName = "music")
public class Music extends BaseEntity<Music> {
    @ColumnInfo(name = "uri")
    private String uri;

    @ColumnInfo(name = "artist")
    private String artist;

    @ColumnInfo(name = "album")
    private String album;

    @ColumnInfo(name = "duration")
    private long duration;

    @ColumnInfo(name = "addTime")
    private long addTime;

    /**
     * Rows inserted without this column get -22, the value getContentUri treats as having no
     * MediaStore id.
     */
    @ColumnInfo(name = "contentId", defaultValue = "-22")
    private long contentId;

    /**
     * Not stored in the database, so it is false on every row Room loads.
     */
    @Ignore
    private boolean selected;

    @Ignore
    private boolean highlighted;

    @Ignore
    private boolean active;

    public static final Parcelable.Creator<Music> CREATOR = new Parcelable.Creator<Music>() {
        @Override
        public Music createFromParcel(Parcel source) {
            return new Music(source);
        }

        @Override
        public Music[] newArray(int size) {
            return new Music[size];
        }
    };

    public Music() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass means a subclass instance never equals a plain Music, unlike an
        // instanceof check.
        if (o == null || getClass() != o.getClass()) return false;
        Music music = (Music) o;
        // Two tracks with the same uri are equal even when every other field differs.
        return Objects.equals(uri, music.uri);
    }

    public long getAddTime() {
        return addTime;
    }

    public String getAlbum() {
        return album;
    }

    public String getArtist() {
        return artist;
    }

    public long getContentId() {
        return contentId;
    }

    // -22 means the track has no MediaStore id, so the stored uri is used
    public Uri getContentUri() {
        // For contentId 42 this returns the external audio content uri with 42 appended as its id.
        // For -22 the stored uri string is parsed instead.
        return contentId != -22 ? ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, getContentId()) : Uri.parse(uri);
    }

    public long getDuration() {
        return duration;
    }

    public String getUri() {
        return uri;
    }

    @Override
    public int hashCode() {
        // Hashes only the uri, with 0 for null, to stay consistent with equals.
        return uri != null ? uri.hashCode() : 0;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    @NonNull
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Music{");
        sb.append("contentId='").append(contentId).append('\'');
        sb.append(", uri='").append(uri).append('\'');
        sb.append(", artist='").append(artist).append('\'');
        sb.append(", album='").append(album).append('\'');
        sb.append(", duration=").append(duration);
        sb.append(", addTime=").append(addTime);
        sb.append(", selected=").append(selected);
        sb.append(", highlighted=").append(highlighted);
        sb.append(", active=").append(active);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeString(uri);
        dest.writeString(artist);
        dest.writeString(album);
        dest.writeLong(duration);
        dest.writeLong(addTime);
        dest.writeLong(contentId);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeByte((byte) (highlighted ? 1 : 0));
        dest.writeByte((byte) (active ? 1 : 0));
    }

    /**
     * Room ignores this constructor. addTime stays 0 and the three flags stay false until they are
     * set.
     */
    @Ignore
    public Music(long contentId, String uri, String name, String artist, String album, long duration) {
        this.contentId = contentId;
        this.uri = uri;
        this.name = name;
        this.artist = artist;
        this.album = album;
        this.duration = duration;
    }

    /**
     * Must read in the same order writeToParcel writes: base fields, then uri, artist, album,
     * duration, addTime, contentId and the three flag bytes.
     */
    public Music(Parcel parcel) {
        super(parcel);

        uri = parcel.readString();
        artist = parcel.readString();
        album = parcel.readString();
        duration = parcel.readLong();
        addTime = parcel.readLong();
        contentId = parcel.readLong();
        selected = parcel.readByte() != 0;
        highlighted = parcel.readByte() != 0;
        active = parcel.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static class Sorter implements Comparator<Music> {

        @Override
        public int compare(Music o1, Music o2) {
            // Sorts ascending by addTime, so the oldest added track comes first.
            return Long.compare(o1.getAddTime(), o2.getAddTime());
        }
    }
}
