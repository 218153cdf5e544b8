/*
 * Lets callers drive a MusicPlayer through an Android Binder object by forwarding each MusicPlayer
 * method to the delegate given at construction. Every method first asks isBound(), which logs an
 * error whenever the delegate is null, so with no delegate each call is logged once and commands
 * are dropped while queries return null, zero or false.
 */
package app.music2;

import android.content.Intent;
import android.os.Binder;

import com.cybelio.homeworkouts.room.entity.mutable.Music;

import app.log.Log2;

import player.listener.MusicListener;

/**
 * Binder that forwards every call to the wrapped player, falling back to empty values when none is set.
 */
public class MusicBinder extends Binder implements MusicPlayer {

    /**
     * Final and set only by the constructor, so an instance either always forwards or never does;
     * there is no way to attach a player later.
     */
    public final MusicPlayer delegate;

    public MusicBinder(MusicPlayer delegate) {
        this.delegate = delegate;
    }

    @Override
    public Music getCurrentMusic() {
        return isBound() ? delegate.getCurrentMusic() : null;
    }

    public final boolean isBound() {
        boolean bound = delegate != null;
        if (!bound) {
            Log2.error("Music binder is not available.");
        }
        return bound;
    }

    @Override
    public void handleIntent(Intent intent) {
        if (isBound()) {
            delegate.handleIntent(intent);
        }
    }

    @Override
    public String getArtist() {
        return isBound() ? delegate.getArtist() : null;
    }

    @Override
    public void enqueue(MusicListener... listeners) {
        if (isBound()) {
            delegate.enqueue(listeners);
        }
    }

    @Override
    public String getAlbum() {
        return isBound() ? delegate.getAlbum() : null;
    }

    @Override
    public void play() {
        if (isBound()) {
            delegate.play();
        }
    }

    @Override
    public void stop() {
        if (isBound()) {
            delegate.stop();
        }
    }

    /**
     * @return the delegate's current position, or zero if not bound
     */
    @Override
    public long getCurrentPosition() {
        return isBound() ? delegate.getCurrentPosition() : 0;
    }

    @Override
    public String getDescription() {
        return isBound() ? delegate.getDescription() : null;
    }

    @Override
    public String getTitle() {
        return isBound() ? delegate.getTitle() : null;
    }

    @Override
    public long getDuration() {
        // Unbound, both duration and position read 0, so a caller dividing position by duration
        // must check for zero first.
        return isBound() ? delegate.getDuration() : 0;
    }

    @Override
    public boolean isActive() {
        // The && short-circuit keeps a null delegate from being dereferenced; isPlaying uses the
        // same pattern.
        return isBound() && delegate.isActive();
    }

    @Override
    public boolean isPlaying() {
        return isBound() && delegate.isPlaying();
    }

    @Override
    public void release() {
        if (isBound()) {
            delegate.release();
        }
    }
}
