/*
 * Keeps a sorted copy of the music list and a position into it for choosing the next or previous
 * track. The constructor passes this instance to a QueryTask for Music, run through
 * LoadErrorReporter. Each onChanged replaces the list and recomputes position from currentMusic.
 * pickNextMusic indexes the list directly, so it needs a non-empty list first. Shuffle and repeat
 * are read from SettingsApi on every call.
 */
package playback;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.cybelio.homeworkouts.room.entity.mutable.Music;

import report.LoadErrorReporter;
import app.log.Log2;
import music.RepeatMode;
import app.settings.SettingsApi;
import database.task.QueryTask;
import app.ui.util.AppUtils;
import app.util.ServiceLocator;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class MusicPlaylist implements Observer {
    public final LinkedList<Music> playlist;
    public Music currentMusic;
    public final SettingsApi settings;
    public int position;

    public MusicPlaylist(Music music) {
        this.playlist = new LinkedList<>();
        this.currentMusic = music;

        this.settings = ServiceLocator.get(SettingsApi.class);
        ServiceLocator.get(LoadErrorReporter.class)
                .execute(new QueryTask<>(this, Music.class));
    }

    /**
     * Songs are matched by URI, and the first index whose URI equals currentMusic's is returned.
     */
    public final int indexOfCurrent() {
        final int size = playlist.size();
        int finalIndex = 0;
        for (int i = 0; i < size; i++) {
            if (playlist.get(i).getUri().equals(currentMusic.getUri())) {
                return i;
            }
        }

        // Current song is not in the list: pick a random start when shuffling
        if (size > 1 && settings.isShuffleEnabled()) {
            // No match falls back to 0, or with shuffle on and more than one song, to
            // AppUtils.randomIndexExcluding(size, 0).
            finalIndex = AppUtils.randomIndexExcluding(size, finalIndex);
        }

        return finalIndex;
    }

    /**
     * Pick next song
     *
     * @param ignoreRepeat if repeat mode should be ignored
     */
    public final Music pickNextMusic(boolean incremental, boolean ignoreRepeat) {
        // Repeat current
        if (!ignoreRepeat && settings.getRepeatMode() == RepeatMode.ONE) {
            // Repeat ONE returns the song at the current position without moving it, unless
            // ignoreRepeat is set.
            return playlist.get(position);
        }

        final int size = playlist.size();

        // Pick random
        if (settings.isShuffleEnabled() && size > 1) {
            // The current position is passed as the index to exclude, and the pick becomes the new
            // position.
            position = AppUtils.randomIndexExcluding(size, position);
            return playlist.get(position);
        }

        // Pick incremental
        if (incremental) {
            // Positions wrap around: with size 4, next from 3 goes to 0 and previous from 0 goes
            // to 3.
            if (position == size - 1) {
                position = 0;
            } else {
                position++;
            }
        } else {
            if (position == 0) {
                position = size - 1;
            } else {
                position--;
            }
        }

        return playlist.get(position);
    }

    @Override
    public void onChanged(@Nullable Object object) {
        //noinspection unchecked
        List<Music> list = (List<Music>) object;

        // A null list leaves the playlist and position as they were.
        if (list != null) {
            // Sort
            Collections.sort(list, new Music.Sorter());

            // oldSize is taken before the clear and is used only for the log.
            int oldSize = playlist.size();
            int newSize = list.size();

            // Clear current list
            playlist.clear();

            // Overwrite
            playlist.addAll(list);

            // Find position of current playing song
            position = indexOfCurrent();

            Log2.infoFormatted("Update to music list. Old: %1$d, New: %2$d. Position: %3$d",
                    oldSize, newSize, position);
        }
    }
}
