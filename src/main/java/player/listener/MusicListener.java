package player.listener;

import com.cybelio.homeworkouts.room.entity.mutable.Music;

import java.util.Comparator;

/**
 * Receives playback events for {@link Music} items.
 */
public interface MusicListener {
    void onSongProgress(Music music, long now, long total);

    void onSongStart(Music music, long total);

    void onSeek(long now, long seekTarget, boolean viaScroll);

    /**
     * CompositeMusicListener delivers this event in ascending priority() order.
     */
    void onSongEnd(Music music);

    /**
     * @return The priority of this listener, used to order listeners when a song ends.
     */
    int priority();

    void onSongPause(Music music, long pausedAt);

    void onSongBuffer(Music music, long shouldAt, long at);

    void onSongPrepared(Music music);

    void onSongError(Music music, String error);

    void onSongRangeChange(Music music, long rangeStart, long rangeEnd);

    /**
     * Orders listeners by ascending priority.
     */
    class MusicPriorityComparator implements Comparator {
        /**
         * Raw Comparator: both arguments are cast, so anything other than a MusicListener throws
         * ClassCastException. Integer.compareTo cannot overflow, unlike subtracting priorities.
         */
        @Override
        public int compare(Object currentListener, Object otherListener) {
            MusicListener currentLang = (MusicListener) currentListener;
            MusicListener otherLang = (MusicListener) otherListener;
            return Integer.valueOf(currentLang.priority())
                    .compareTo(otherLang.priority());
        }
    }
}
