/*
 * Broadcasts each MusicListener event to every listener in a shared HashSet, so one object can
 * stand in for many. Events go out in the set's hash order, except onSongEnd, which sorts a copy
 * by ascending priority() first. Callers add and remove listeners through the public set directly,
 * and a listener already present, by equals, is kept only once.
 */
package player.listener;

import com.cybelio.homeworkouts.room.entity.mutable.Music;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class CompositeMusicListener implements MusicListener {
    /**
     * Public so callers can register listeners. Changing it from inside a callback that loops over
     * the set directly can make the iteration throw ConcurrentModificationException.
     */
    public final Set<MusicListener> listeners;

    public CompositeMusicListener() {
        this.listeners = new HashSet<>();
    }

    @Override
    public void onSongProgress(Music music, long now, long total) {
        // A HashSet has no fixed order, so listeners must not depend on who receives progress
        // before whom.
        for (MusicListener listener : listeners) {
            listener.onSongProgress(music, now, total);
        }
    }

    @Override
    public void onSongStart(Music music, long total) {
        for (MusicListener listener : listeners) {
            listener.onSongStart(music, total);
        }
    }

    @Override
    public void onSeek(long now, long seekTarget, boolean viaScroll) {
        for (MusicListener listener : listeners) {
            listener.onSeek(now, seekTarget, viaScroll);
        }
    }

    @Override
    public void onSongEnd(Music music) {
        // Listeners are notified in ascending priority order.
        List<MusicListener> list = new LinkedList<>(listeners);
        // Ascending order: priorities 5, -1 and 2 are notified as -1, 2, 5. The sort is stable, so
        // equal priorities keep the copy's order.
        Collections.sort(list, new MusicPriorityComparator());
        for (MusicListener listener : list) {
            listener.onSongEnd(music);
        }
    }

    @Override
    public void onSongPause(Music music, long progress) {
        for (MusicListener listener : listeners) {
            listener.onSongPause(music, progress);
        }
    }

    @Override
    public void onSongBuffer(Music music, long now, long total) {
        for (MusicListener listener : listeners) {
            listener.onSongBuffer(music, now, total);
        }
    }

    @Override
    public void onSongPrepared(Music music) {
        for (MusicListener listener : listeners) {
            listener.onSongPrepared(music);
        }
    }

    @Override
    public void onSongError(Music music, String error) {
        for (MusicListener listener : listeners) {
            listener.onSongError(music, error);
        }
    }

    @Override
    public void onSongRangeChange(Music music, long rangeStart, long rangeEnd) {
        for (MusicListener listener : listeners) {
            listener.onSongRangeChange(music, rangeStart, rangeEnd);
        }
    }

    @Override
    public int priority() {
        // Fixed at 0, which places this composite among other listeners if it is itself registered
        // in another composite.
        return 0;
    }

    /**
     * Supplies empty bodies for progress, seek, prepared and error. Subclasses must still
     * implement onSongStart, onSongEnd, priority, onSongPause, onSongBuffer and onSongRangeChange.
     */
    public abstract static class NoOpMusicListener implements MusicListener {

        @Override
        public void onSongProgress(Music music, long now, long total) {
            // No-Op
        }

        @Override
        public void onSeek(long fromTime, long toTime, boolean seekAbsolute) {
            // No-Op
        }

        @Override
        public void onSongPrepared(Music object) {
            // No-Op
        }

        @Override
        public void onSongError(Music music, String error) {
            // No-Op
        }
    }
}
