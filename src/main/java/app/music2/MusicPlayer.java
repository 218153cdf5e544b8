/*
 * Operations MusicBinder forwards to its delegate: play, stop and release, handle an Intent,
 * enqueue listeners, and read the current track, its metadata, position and duration.
 */
package app.music2;

import android.content.Intent;

import com.cybelio.homeworkouts.room.entity.mutable.Music;

import player.listener.MusicListener;

public interface MusicPlayer {

    Music getCurrentMusic();

    void handleIntent(Intent intent);

    String getArtist();

    void enqueue(MusicListener... listeners);

    String getAlbum();

    void play();

    void stop();

    long getCurrentPosition();

    String getDescription();

    String getTitle();

    long getDuration();

    boolean isActive();

    boolean isPlaying();

    void release();
}
