/*
 * Context wrapper that owns the ServiceConnection used to bind to the music player service. On
 * connect it casts the binder to MusicPlayer, stores it and notifies the callback. On disconnect
 * it clears the binder and drops the callback, so a later reconnect only logs an error.
 */
package app.service;

import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.log.Log2;
import app.music2.MusicPlayer;

public class BoundServiceContext extends ContextWrapper {

    public ServiceConnectionCallback callback;

    public BoundServiceContext(ServiceConnectionCallback callback) {
        // The callback supplies the wrapped context, so it must be non-null at construction.
        super(callback.getContext());
        this.callback = callback;
    }

    public boolean connected;
    public MusicPlayer binder;

    public final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            connected = true;
            binder = (MusicPlayer) service;
            if (callback != null) {
                callback.onConnected();
            } else {
                Log2.error("Connection established but provider is null.");
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            connected = false;
            binder = null;
            callback = null;
        }
    };

}
