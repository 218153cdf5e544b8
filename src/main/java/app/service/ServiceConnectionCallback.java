/*
 * Supplies a context and the player binder, and is told when the service connects.
 */
package app.service;

import android.content.Context;

import app.music2.MusicPlayer;

public interface ServiceConnectionCallback {

    Context getContext();
    MusicPlayer getBinder();
    void onConnected();

}
