/*
 * Lists music tracks from the device's external media store and turns each usable row into a Music
 * entry, with the file extension stripped from its display name. Rows without a path or name are
 * skipped with a warning. Rows whose name does not end in one of the listed audio or video
 * extensions are dropped silently. The observer receives the list, or null when logError is called
 * on a failure.
 */
package app.task;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import app.log.Log2;
import com.cybelio.homeworkouts.room.entity.mutable.Music;
import task.BaseJob;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MusicQueryTask extends BaseJob {
    
    /**
     * Projection for the query; the string keys read from the cursor below are the values of these
     * MediaStore constants.
     */
    public static final String[] musicColumns = new String[]{
        MediaStore.Audio.AudioColumns._ID,
        MediaStore.Audio.AudioColumns.DATA,
        MediaStore.Audio.AudioColumns.DISPLAY_NAME,
        MediaStore.Audio.AudioColumns.ARTIST,
        MediaStore.Audio.AudioColumns.ALBUM,
        MediaStore.Audio.AudioColumns.DURATION,
    };

    /**
     * Filled by run and handed to the observer as the same list object.
     */
    public final List<Music> results;
    public final Observer<List<Music>> observer;
    public final Context context;

    public MusicQueryTask(Context context, Observer<List<Music>> observer) {
        this.results = new ArrayList<>();
        this.context = context;
        this.observer = observer;
    }

    @Override
    public void logError(Exception exception) {
        super.logError(exception);
        if (this.observer != null) {
            observer.onChanged(null);
        }
    }

    @Override
    public void run() {
        super.run();
        ContentResolver resolver = context.getContentResolver();
        // Keeps only the rows the media store flags as music.
        String selection = MediaStore.Audio.Media.IS_MUSIC + " != 0";
        Cursor cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, musicColumns, selection, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                long id = cursor.getLong(cursor.getColumnIndex("_id"));
                String path = cursor.getString(cursor.getColumnIndex("_data"));
                String name = cursor.getString(cursor.getColumnIndex("_display_name"));
                if (TextUtils.isEmpty(path) || TextUtils.isEmpty(name)) {
                    Log2.warnFormatted("Skip music file: %d. %s. %s." , id, path, name);
                    continue;
                }
                // Matches a dot and a listed extension at the end of the name, ignoring case:
                // "Song.MP3" matches ".MP3" and becomes "Song".
                Pattern pattern = Pattern.compile("(\\.(?i)(mp3|wav|aac|flac|ogg|mkv|3gp|mp4|m4a|ts)$)");
                Matcher matcher = pattern.matcher(name);
                if (matcher.find()) {
                    // String.replace removes every occurrence of the matched text, not just the
                    // trailing one.
                    String stripped = name.replace(matcher.group(), "");
                    String artist = cursor.getString(cursor.getColumnIndex("artist"));
                    String album = cursor.getString(cursor.getColumnIndex("album"));
                    long duration = cursor.getLong(cursor.getColumnIndex("duration"));
                    Music music = new Music(id, path, stripped, artist, album, duration);
                    results.add(music);
                }
            }
            cursor.close();
        }
        Log2.infoFormatted("Query music. Results: %d", results.size());
        if (observer != null) {
            observer.onChanged(results);
        }
    }
}
