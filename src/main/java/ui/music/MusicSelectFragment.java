/*
 * Lets the user pick tracks from device storage and hand them to the saved music list. initContent
 * chooses a staggered grid or a linear layout from a span resource, and loads tracks only when the
 * storage permission check returns true. Otherwise reloadMusic loads them after the permission is
 * granted. Selection is a flag on each Music object. Any MusicEvent received while the screen is
 * started rechecks whether the add button shows. onAddClicked posts the selected tracks as a
 * sticky MUSIC_ADD and goes back. A search filters visibleItems in place by a case-insensitive
 * name match, taking a snapshot in fullItems first.
 */
package ui.music;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.cybelio.homeworkouts.model.home.HomeState;
import com.cybelio.homeworkouts.music.event.MusicEvent;
import com.cybelio.homeworkouts.room.entity.mutable.Music;
import com.home.workouts.professional.R;

import app.analytics.AnalyticsTracker;
import app.settings.SettingsApi;
import app.task.MusicQueryTask;
import app.ui.SearchCallbacks;
import app.ui.SearchMenuUtils;
import app.ui.util.AppUtils;
import app.util.ServiceLocator;
import ui.adapter.ItemWrapper;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MusicSelectFragment extends BaseMusicFragment implements SearchCallbacks {

    @Override
    public HomeState getHomeState() {
        return new HomeState(getString(R.string.music_select), getString(R.string.music),
                true, getFragmentId2());
    }

    @Override
    public int getFragmentId2() {
        return R.id.music_select_fragment;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void initContent() {
        setHasOptionsMenu(true);
        topText.setText(R.string.music_select_intro);
        explainText.setText(R.string.music_select_none);
        explainIcon.setImageResource(R.drawable.vector_blank);
        addButton.setImageResource(R.drawable.vector_confirm_add);
        // The add button stays hidden until a track is selected; setMusicList and onMusicSelected
        // show it.
        addButton.setVisibility(View.GONE);

        int span = getResources().getInteger(R.integer.select_music_span_count);
        RecyclerView.LayoutManager lm;
        FragmentActivity activity = getActivity();
        // A span above 1 gives a staggered grid with that many columns and no gap handling;
        // otherwise the layout is a single linear column.
        if (span > 1) {
            StaggeredGridLayoutManager sm = new StaggeredGridLayoutManager(span,
                    StaggeredGridLayoutManager.VERTICAL);
            lm = sm;
            sm.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        } else {
            lm = new LinearLayoutManager(activity);
        }
        recyclerView.setLayoutManager(lm);
        animateVisibility(false, false);

        // Load music items
        if (ServiceLocator.get(SettingsApi.class).requestStoragePermission(getBaseActivity(), MusicSelectFragment.this)) {
            loadMusic(new MusicQueryTask(getActivity(), this));
        }
    }

    @Override
    public void onAddClicked() {
        if (android.support.v4.media.MultiTapGuard.isTooSoon()) {
            return;
        }
        // Add the selected music items
        List<Music> selectedItems = getSelectedMusic();
        // Posted as sticky so that MusicFragment.updatePlayback can still pick it up after it was
        // posted.
        EventBus.getDefault().postSticky(new MusicEvent<>(MusicEvent.MusicEventType.MUSIC_ADD, new List[]{selectedItems}));
        ServiceLocator.get(AnalyticsTracker.class).logSelectContent("Music", "Add");
        if (AppUtils.isNotNull(getBaseActivity())) {
            // Going back returns to the saved music list.
            getBaseActivity().onBackPressed();
        }
    }

    @Override
    public void onItemSelected(MenuItem item) {
    }

    @Override
    public void reloadMusic() {
        // Load music items
        loadMusic(new MusicQueryTask(getActivity(), this));
    }

    @Override
    public void setMusicList(@Nullable List<Music> musicList) {
        super.setMusicList(musicList);
        // A fresh list may already carry selected flags, so the button state is checked again.
        int size = getSelectedMusic().size();
        if (addButton != null) {
            if (size > 0) {
                addButton.show();
            } else {
                addButton.hide();
            }
        }
    }

    @Override
    public void onQuerySubmit(String query) {
        if (TextUtils.isEmpty(query)) {
            resetFilter();
        } else {
            // The snapshot is taken only on the first query of a search, and later queries filter
            // that snapshot. Example: 10 tracks and the query "ro" show 3 rows; then "rock"
            // filters the 10 again, not the 3.
            if (fullItems.isEmpty()) {
                fullItems.addAll(visibleItems);
            }
            visibleItems.clear();
            filteredItems.clear();
            for (ItemWrapper item : fullItems) {
                Music recipeName = (Music) item.item;
                String musicName = recipeName.getName();
                if (!TextUtils.isEmpty(musicName) &&
                        AppUtils.containsIgnoreCase(musicName, query)) {
                    filteredItems.add(item);
                }
            }
            visibleItems.addAll(filteredItems);
            // Any rows may have gone, so the whole data set is rebound.
            adapter.notifyDataSetChanged();
            updateEmptyState(!filteredItems.isEmpty());
        }
    }

    @Override
    public void onSearchCollapsed() {
        resetFilter();
    }

    @Override
    public void updateEmptyState(boolean hasResult) {
        // Update texts
        if (hasResult) {
            // With no matches the intro is replaced by the no-results text; either text fades in.
            topText.setText(getString(R.string.music_select_intro));
            YoYo.with(Techniques.FadeIn).playOn(topText);
        } else {
            topText.setText(getString(R.string.no_search_results));
            YoYo.with(Techniques.FadeIn).playOn(topText);
        }
        // The layout animation is replayed over the new rows.
        recyclerView.scheduleLayoutAnimation();
    }

    public final List<Music> getSelectedMusic() {
        List<Music> musicList = getMusicList();
        LinkedList<Music> result = new LinkedList<>();
        // Builds a new list in list order from the view-model list, not from the visible rows.
        for (Music music : musicList) {
            if (music.isSelected()) {
                result.add(music);
            }
        }
        return result;
    }

    @Override
    public void onSearchReset() {
        throw new RuntimeException("Stub!");
    }

    @Override
    public void configureSearchView(SearchView searchView) {
        SearchMenuUtils.clearSearchBackgrounds(searchView);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
        // The fourth argument is true only when the view model holds a non-empty list.
        SearchMenuUtils.setupSearchMenu(this, menu, inflater,
                !(viewModel.getValue() == null || viewModel.getValue().isEmpty()), false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicSelected(MusicEvent<?> ignored) {
        int size = getSelectedMusic().size();
        if (addButton != null) {
            if (size > 0) {
                addButton.show();
            } else {
                addButton.hide();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
