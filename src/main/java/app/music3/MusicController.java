/*
 * Declares the commands a music player accepts: opening, query refresh, loading a track, transport
 * controls, seeking and closing.
 */
package app.music3;

import com.cybelio.homeworkouts.room.entity.mutable.Music;

public interface MusicController {

    void open();

    void refreshQuery();

    void loadMusic(Music music);

    void play();
    void pause();
    void previous();
    void next();
    void togglePlayPause();

    void seekTo(int position);

    void close();

}
