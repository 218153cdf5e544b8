/*
 * Turns each MusicController command into a call on MusicPlayerService, carrying any arguments in
 * a Bundle under fixed string keys. open and refreshQuery go through sendPlayerEvent. Every other
 * command goes through startPlayerAction with an action string and a Bundle, or null when there is
 * nothing to pass. No state is kept between calls, so commands can be sent in any order.
 */
package app.music3;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;

import com.cybelio.homeworkouts.music.MusicPlayerService;
import com.cybelio.homeworkouts.room.entity.mutable.Music;

/**
 * Forwards music player commands to {@link MusicPlayerService}.
 */

public class MusicServiceBridge extends ContextWrapper implements MusicController {

    /**
     * The wrapped context is used only to reach getApplicationContext(), which every command
     * passes to the service.
     */
    public MusicServiceBridge(Context base) {
        super(base);
    }

    @Override
    public void open() {
        MusicPlayerService.sendPlayerEvent(getApplicationContext(), "com.home.workouts.professional.OPEN_PLAYER");
    }

    @Override
    public void refreshQuery() {
        MusicPlayerService.sendPlayerEvent(getApplicationContext(), "com.home.workouts.professional.REFRESH_MUSIC_QUERY");
    }

    @Override
    public void loadMusic(Music music) {
        // The track travels as a Parcelable under the music key, so the service receives a
        // parcelled Music rather than this object.
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.home.workouts.professional.MUSIC_KEY", music);
        MusicPlayerService.startPlayerAction(getApplicationContext(), "com.home.workouts.professional.LOAD_MUSIC", bundle);
    }

    @Override
    public void play() {
        MusicPlayerService.startPlayerAction(getApplicationContext(), "com.home.workouts.professional.PLAY_MUSIC", null);
    }

    @Override
    public void pause() {
        MusicPlayerService.startPlayerAction(getApplicationContext(), "com.home.workouts.professional.PAUSE_MUSIC", null);
    }

    @Override
    public void previous() {
        Bundle bundle = new Bundle();
        // previous and next send the same action and actor flag and differ only in direction:
        // false here, true in next.
        bundle.putBoolean("com.home.workouts.professional.MOVE_MUSIC_DIRECTION", false);
        bundle.putBoolean("com.home.workouts.professional.MOVE_MUSIC_ACTOR", true);
        MusicPlayerService.startPlayerAction(getApplicationContext(), "com.home.workouts.professional.MOVE_MUSIC", bundle);
    }

    @Override
    public void next() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("com.home.workouts.professional.MOVE_MUSIC_DIRECTION", true);
        bundle.putBoolean("com.home.workouts.professional.MOVE_MUSIC_ACTOR", true);
        MusicPlayerService.startPlayerAction(getApplicationContext(), "com.home.workouts.professional.MOVE_MUSIC", bundle);
    }

    @Override
    public void togglePlayPause() {
        MusicPlayerService.startPlayerAction(getApplicationContext(), "com.home.workouts.professional.PLAY_PAUSE_MUSIC", null);
    }

    @Override
    public void seekTo(int msec) {
        Bundle bundle = new Bundle();
        // The value is passed on unchanged, with no clamping. Negative or too-large positions
        // reach the service as given.
        bundle.putInt("com.home.workouts.professional.SEEK_TO_POSITION_KEY", msec);
        MusicPlayerService.startPlayerAction(getApplicationContext(), "com.home.workouts.professional.SEEK_TO_POSITION", bundle);
    }

    @Override
    public void close() {
        MusicPlayerService.startPlayerAction(getApplicationContext(), "com.home.workouts.professional.CLOSE_MUSIC_PLAYER_ACTION", null);
    }

}
