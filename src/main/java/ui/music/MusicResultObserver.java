/*
 * Receives the database result for tracks inserted by MusicFragment. It then posts a MusicAddTask
 * to the fragment's main thread, passing the result as the list to add and the requested tracks as
 * the list for failure logs.
 */
package ui.music;

import androidx.lifecycle.Observer;

import app.settings.SettingsApi;

import java.util.List;
import java.util.Objects;

public final class MusicResultObserver implements Observer {
    public final MusicFragment fragment;
    public final SettingsApi listener;
    public final List items;

    public MusicResultObserver(MusicFragment fragment, SettingsApi listener, List items) {
        this.fragment = fragment;
        this.listener = listener;
        this.items = items;
    }

    @Override
    public final void onChanged(Object extra) {
        MusicFragment fragment = this.fragment;
        SettingsApi listener = this.listener;
        List items = this.items;
        // The result is cast without a check; a null result becomes MusicAddTask's failure case.
        List list = (List) extra;

        int DEFAULT_FLAG2 = MusicFragment.DEFAULT_FLAG2;
        Objects.requireNonNull(fragment);
        android.support.v4.media.MainThreadPoster.post(fragment, new MusicAddTask(fragment, list, listener, items));
    }
}
