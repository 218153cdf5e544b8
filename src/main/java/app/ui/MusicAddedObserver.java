/*
 * Observer for a list result. A non-empty list sends "Music added" to the wrapped listener, while
 * a null or empty list only logs an error and the listener is not called.
 */
package app.ui;

import androidx.lifecycle.Observer;

import app.log.Log2;

import java.util.List;

public final class MusicAddedObserver implements Observer {
    public final Observer listener;

    @Override
    public final void onChanged(Object obj) {
        List it = (List)obj;
        if(it != null && !it.isEmpty()) {
            this.listener.onChanged("Music added");
        } else {
            Log2.error("Error adding music.");
        }

    }

    public MusicAddedObserver(Observer listener) {
        this.listener = listener;
    }
}
