/*
 * Shared base for list screens that show music tracks: it keeps the tracks in a view model, wraps
 * them as adapter items and marks the track the bound player is on. setMusicList is the main path
 * that fills the screen: it sorts a list, stores it in the view model, rebuilds visibleItems and
 * makes a new adapter. loadMusic calls setMusicList directly when the view model already holds a
 * list, and otherwise passes the task to the LoadErrorReporter. onChanged reaches setMusicList
 * through a DispatchRunnable run on the main thread. fullItems, filteredItems and visibleItems
 * together hold the search state. viewModel is only set in onCreate, so every method that reads it
 * needs onCreate to have run first.
 */
package ui.music;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.AnalyticsTracker;
import app.log.Log2;
import app.music2.MusicPlayer;
import app.music3.MusicController;
import app.service.ServiceConnectionCallback;
import report.LoadErrorReporter;
import app.util.ServiceLocator;
import app.viewmodel.ValueViewModel;
import app.workout.BaseListFragment;
import com.cybelio.homeworkouts.room.entity.mutable.Music;
import com.home.workouts.professional.R;
import task.BaseJob;
import ui.adapter.ItemAdapter;
import ui.adapter.ItemWrapper;
import ui.adapter.MusicViewHolder;
import ui.adapter.ViewHolderRegistry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public abstract class BaseMusicFragment extends BaseListFragment implements Observer {

    public static final int DEFAULT_FLAG = 0;
    /**
     * Snapshot of every wrapper, taken when a search starts. Empty means no filter is active;
     * resetFilter copies it back into visibleItems.
     */
    public final LinkedList<ItemWrapper> fullItems = new LinkedList<>();
    /**
     * Matches for the latest query. It is cleared on each query and on reset.
     */
    public final LinkedList<ItemWrapper> filteredItems = new LinkedList<>();
    public MusicListViewModel viewModel;
    /**
     * Rows the adapter shows. It is null until setMusicList first runs.
     */
    public LinkedList<ItemWrapper> visibleItems;
    public ItemAdapter<?, ?> adapter;

    /**
     * The host activity must implement ServiceConnectionCallback or this cast throws. Callers
     * treat a null binder as no player.
     */
    public MusicPlayer getPlayer() {
        return ((ServiceConnectionCallback) getActivity()).getBinder();
    }

    public List<Music> getMusicList() {
        return viewModel.getValue();
    }

    /**
     * Holder for the track list. onCreate scopes it to this fragment through ViewModelProvider.
     */
    public static class MusicListViewModel extends ValueViewModel<List<Music>> {
    }

    /**
     * Returns with no change when there is no player, no current track or no visible rows.
     */
    public void updateHighlight(@Nullable MusicPlayer player) {
        if (player == null) {
            return;
        }
        Music current = player.getCurrentMusic();
        if (current == null) {
            return;
        }
        if (visibleItems == null || visibleItems.isEmpty()) {
            return;
        }
        boolean isPlaying = player.isPlaying();
        try {
            // The first pass finds the first row that is already highlighted, so that row can be
            // redrawn after its flag is cleared.
            int prev = -1;
            int highlight = -1;
            int i = 0;
            for (ItemWrapper item : visibleItems) {
                Music m = (Music) item.item;
                if (m.isHighlighted()) {
                    prev = i;
                    break;
                }
                i++;
            }
            i = 0;
            // The second pass matches rows by URI. A matching row is highlighted and marked active
            // only while the player is playing; every other row is cleared. Example: rows A, B, C,
            // with B highlighted and C now playing, gives prev=1 and highlight=2, and rows 1 and 2
            // are notified.
            for (ItemWrapper item : visibleItems) {
                Music m = (Music) item.item;
                if (m.getUri().equals(current.getUri())) {
                    highlight = i;
                    m.setHighlighted(true);
                    m.setActive(isPlaying);
                } else {
                    m.setHighlighted(false);
                    m.setActive(false);
                }
                i++;
            }
            // The scroll is skipped when the current track is not among the visible rows, for
            // example when a search has filtered it out.
            if (highlight >= 0) {
                recyclerView.smoothScrollToPosition(highlight);
            }
            RecyclerView.Adapter adp = recyclerView.getAdapter();
            if (adp != null) {
                // Only the old row and the new row are rebound, not the whole list.
                if (prev >= 0) {
                    adp.notifyItemChanged(prev);
                }
                if (highlight >= 0) {
                    adp.notifyItemChanged(highlight);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ServiceLocator.get(AnalyticsTracker.class).logException(e);
        }
    }

    /**
     * A list the view model already holds is reused; the task runs only when the view model has no
     * value yet.
     */
    public void loadMusic(BaseJob task) {
        List<Music> musicList = viewModel.getValue();
        if (musicList != null) {
            setMusicList(musicList);
        } else {
            ServiceLocator.get(LoadErrorReporter.class).execute(task);
        }
    }

    /**
     * Null becomes an empty list. A non-null list is sorted in place, so the caller's list is
     * reordered. Every call builds new wrappers and a new adapter. View type 24 must match between
     * ItemWrapper.wrapAll and the registry.
     */
    public void setMusicList(@Nullable List<Music> musicList) {
        if (musicList == null) {
            musicList = new ArrayList<>();
        } else {
            Collections.sort(musicList, new Music.Sorter());
        }
        // The list is stored before wrapping because getMusicList reads it back from the view
        // model. LiveData.setValue must be called on the main thread.
        viewModel.liveData.setValue(musicList);
        visibleItems = ItemWrapper.wrapAll(24, getMusicList());
        ViewHolderRegistry r = ViewHolderRegistry.of(24, MusicViewHolder.class, R.layout.recycle_music);
        adapter = new ItemAdapter<>(getActivity(), visibleItems, r);
        recyclerView.setAdapter(adapter);
        // The second argument is whether there is any track to show.
        animateVisibility(false, !musicList.isEmpty());
    }

    /**
     * The MusicController refresh runs only when a player is bound and active. Otherwise the call
     * only logs a warning.
     */
    public final void refreshQueue() {
        MusicPlayer player = getPlayer();
        if (player != null && player.isActive()) {
            ServiceLocator.get(MusicController.class).refreshQuery();
        } else {
            Log2.warn("Player is not yet active for music queue refresh.");
        }
    }

    /**
     * Hook that subclasses override; resetFilter calls it with whether any rows remain.
     */
    public void updateEmptyState(final boolean hasResult) {

    }

    /**
     * When no filter is active (fullItems is empty), only filteredItems is cleared.
     */
    public void resetFilter() {
        filteredItems.clear();
        if (!fullItems.isEmpty()) {
            visibleItems.clear();
            visibleItems.addAll(fullItems);
            // Clearing the snapshot lets the next query take a fresh one.
            fullItems.clear();
            adapter.notifyDataSetChanged();
            updateEmptyState(!visibleItems.isEmpty());
        }
    }

    @Override
    public void onChanged(@Nullable Object o) {
        @SuppressWarnings("unchecked")
        List<Music> musicList = (List<Music>) o;
        runOnMainThread(new DispatchRunnable(
                BaseMusicFragment.this, musicList, DEFAULT_FLAG));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(MusicListViewModel.class);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 2206 is handled. The list reloads when the first result is granted; a
        // denial leaves the list as it is.
        switch (requestCode) {
            case 2206: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log2.info("Permission has been granted.");
                    reloadMusic();
                }
                break;
            }
        }
    }

    /**
     * Subclasses load their tracks here; onRequestPermissionsResult calls it after the permission
     * is granted.
     */
    public abstract void reloadMusic();
}
