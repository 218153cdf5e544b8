package com.cybelio.homeworkouts.music.event;

import app.bus.BusBase;
import app.bus.BusCall;

/**
 * Music list messages: tracks picked to be added (the item is the list of Music), or a request to
 * highlight the track now playing.
 */
public class MusicEvent<T> extends BusBase<T, MusicEvent.MusicEventType> {

    public enum MusicEventType implements BusCall {
        MUSIC_ADD,
        MUSIC_HIGHLIGHT
    }

    @SafeVarargs
    public MusicEvent(MusicEventType type, T... items) {
        super(type, items);
    }
}
