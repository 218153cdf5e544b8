package app.music;


import androidx.lifecycle.Observer;

import com.cybelio.homeworkouts.room.entity.mutable.Music;

import app.log.Log2;
import app.music3.MusicController;
import app.util.ServiceLocator;

/**
 * Loads each emitted Music into the MusicController.
 */
public final class MusicObserver implements Observer {
    public final MusicManager controller;

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        MusicManager controller = this.controller;
        Music music = (Music) obj;
        // A null emission loads nothing and reports a warning result through the manager's
        // callback instead.
        if (music == null) {
            Log2.info("Music file is null. No items added.");
            controller.callback.onResult(null, "Warn: No music added");
            return;
        }
        Log2.info(new StringBuilder("Music file loaded: ").append(music.toString()).toString());
        ServiceLocator.get(MusicController.class).loadMusic(music);
    }

    public MusicObserver(MusicManager controller) {
        this.controller = controller;
    }
}
