/*
 * Observer of Music values that passes each non-null value to the MusicController from
 * ServiceLocator for loading; a null value is logged and reported as a warning through the
 * player's callback.
 */
package app.music;


import androidx.lifecycle.Observer;

import com.cybelio.homeworkouts.room.entity.mutable.Music;

import app.log.Log2;
import app.music3.MusicController;
import app.util.ServiceLocator;
import playback.DefaultMusicPlayer;

public final class MusicObserver implements Observer {
    /**
     * Used only for its callback, which receives the warning for a null value.
     */
    public final DefaultMusicPlayer controller;

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        DefaultMusicPlayer controller = this.controller;
        Music music = (Music) obj;
        // A null emission loads nothing and reports a warning through the player's listeners
        // instead.
        if (music == null) {
            Log2.info("Music file is null. No items added.");
            controller.callback.onSongError(null, "Warn: No music added");
            return;
        }
        Log2.info(new StringBuilder("Music file loaded: ").append(music.toString()).toString());
        ServiceLocator.get(MusicController.class).loadMusic(music);
    }

    public MusicObserver(DefaultMusicPlayer controller) {
        this.controller = controller;
    }
}
