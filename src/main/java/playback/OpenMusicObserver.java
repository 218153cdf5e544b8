package playback;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.cybelio.homeworkouts.room.entity.mutable.Music;

import org.greenrobot.eventbus.EventBus;
import event.Event;
import app.log.Log2;
import app.settings.SettingsApi;
import app.ui.util.AppUtils;
import app.util.ServiceLocator;

import java.util.Collections;
import java.util.List;

/**
 * Delivers one pick to callback, then drops the callback so later emissions open nothing.
 */
public class OpenMusicObserver implements Observer {
    public Observer<Music> callback;

    public final boolean hasCallback() {
        return callback != null;
    }

    @Override
    public void onChanged(@Nullable Object object) {
        //noinspection unchecked
        List<Music> list = (List<Music>) object;

        // If list is null
        if (list == null) {
            Log2.warn("Open music: List is null.");
            if (hasCallback()) {
                // Then return a null value
                callback.onChanged(null);
                callback = null;
            }

            return;
        }

        final int size = list.size();

        // If list is empty
        if (size == 0) {
            Log2.warn("Open music: Size is zero!. No music added.");

            if (hasCallback()) {
                // Then return a null value
                callback.onChanged(null);
                callback = null;
            }

            // Notify the front end that there is nothing to be played
            if (EventBus.getDefault().hasSubscriberForEvent(Event.class)) {
                EventBus.getDefault().post(new Event<>(Event.EventType.MUSIC_EMPTY));
            }

            return;
        }

        // Sort list
        Collections.sort(list, new Music.Sorter());

        int position = 0;

        // Shuffle is enabled
        if (size > 1 && ServiceLocator.get(SettingsApi.class).isShuffleEnabled()) {
            // With shuffle, the start is random but never that first song.
            position = AppUtils.randomIndexExcluding(size, position);
        }

        // Open picked music
        if (hasCallback()) {
            callback.onChanged(list.get(position));
            callback = null;
        }
    }
}
