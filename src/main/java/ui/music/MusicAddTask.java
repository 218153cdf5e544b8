/*
 * Finishes adding tracks on the main thread once the database insert returns. With a non-null
 * items list it sorts the new tracks, appends them to the fragment's view-model list and visible
 * rows, and notifies the adapter of the inserted range. It then refreshes the player queue, shows
 * a count message and turns auto play on in the settings. With a null items list it logs the
 * requested tracks and shows a not-added message. MusicResultObserver builds it, passing the
 * insert result as items and the requested tracks as failedItems.
 */
package ui.music;

import com.cybelio.homeworkouts.room.entity.mutable.Music;
import com.home.workouts.professional.R;

import app.settings.SettingsApi;
import app.log.Log2;
import ui.adapter.ItemWrapper;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public final class MusicAddTask implements Runnable {

    public final MusicFragment fragment;
    /**
     * The insert result; null marks failure.
     */
    public final List items;
    public final SettingsApi listener;
    /**
     * The tracks that were requested; they are used only in the failure log.
     */
    public final List failedItems;

    public MusicAddTask(MusicFragment fragment, List items, SettingsApi listener, List failedItems) {
        this.fragment = fragment;
        this.items = items;
        this.listener = listener;
        this.failedItems = failedItems;
    }

    @Override
    public final void run() {
        MusicFragment fragment = this.fragment;
        List items = this.items;
        SettingsApi listener = this.listener;
        List failedItems = this.failedItems;

        int DEFAULT_FLAG2 = MusicFragment.DEFAULT_FLAG2;
        Objects.requireNonNull(fragment);
        if (items != null) {
            // Only the new tracks are sorted. They are appended after the existing ones.
            Collections.sort(items, new Music.Sorter());
            List musicList = fragment.getMusicList();
            musicList.addAll(items);
            fragment.viewModel.liveData.setValue(musicList);
            // The old size is where the insert starts. Example: 3 visible rows plus 2 new tracks
            // gives notifyItemRangeInserted(3, 2).
            int old = fragment.visibleItems.size();
            fragment.visibleItems.addAll(ItemWrapper.wrapAll(24, items));
            int size = fragment.visibleItems.size();

            // The list was empty before, so it is revealed in place of the empty state.
            if (old == 0) {
                fragment.animateVisibility(true, true);
            }

            fragment.adapter.notifyItemRangeInserted(old, size - old);
            fragment.refreshQueue();
            // The singular string is used for exactly one track; either string is formatted with
            // the count.
            androidx.core.view.accessibility.SnackbarMessages.show(fragment, String.format(Locale.getDefault(),
                    fragment.getString(items.size() == 1 ? R.string.music_one_added : R.string.music_added),
                    items.size()));
            listener.setAutoPlay(true);
        } else {
            StringBuilder builder = new StringBuilder("Failed to add music items. List: ");
            // The log reads "null" for no list and "empty" for an empty list; otherwise it has one
            // line per non-null item.
            String text = "null";
            if (failedItems != null) {
                if (failedItems.isEmpty()) {
                    text = "empty";
                } else {
                    StringBuilder sb = new StringBuilder();
                    for (Object item : failedItems) {
                        if (item != null) {
                            sb.append(item.toString()).append("\n");
                        }
                    }
                    text = sb.toString();
                }
            }
            builder.append(text);
            Log2.error(builder.toString());
            androidx.core.view.accessibility.SnackbarMessages.show(fragment, fragment.getString(R.string.music_not_added));
        }
    }
}
