/*
 * Shows the user's saved tracks, either as the main music screen or, when the
 * "is.music.list.player.style" argument is true, as a compact player list. The player list has no
 * intro text, add button or swipe delete, but it shows repeat and shuffle menu items. Saved tracks
 * load through a QueryTask. New tracks arrive as a sticky MUSIC_ADD event from the select screen,
 * get fresh ids and are inserted; MusicResultObserver then schedules MusicAddTask to append them.
 * A swipe deletes a track from the database, the view-model list and the visible rows at the same
 * index. The fragment stays on the EventBus from onCreate to onDestroy.
 */
package ui.music;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.menu.CenteredAnchor;
import app.menu.MusicSelectTab;
import app.settings.SettingsApi;
import app.tips.TipKey;
import app.ui.EntityRequests;
import app.ui.SnackbarHost;
import app.ui.util.FabScrollListener;
import app.util.ServiceLocator;
import app.workout.LayoutAnimationListener;
import com.cybelio.homeworkouts.model.home.HomeState;
import com.cybelio.homeworkouts.music.event.MusicEvent;
import com.cybelio.homeworkouts.music.event.MusicPlayerEvent;
import com.cybelio.homeworkouts.room.entity.mutable.Music;
import com.home.workouts.professional.R;
import database.task.QueryTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MusicFragment extends BaseMusicFragment {

    public static final int DEFAULT_FLAG2 = 0;
    /**
     * Read from the arguments in onCreate; it stays false when the argument is missing.
     */
    public boolean playerStyle;

    @Override
    public boolean skipStateEvent() {
        return playerStyle;
    }

    @Override
    public HomeState getHomeState() {
        return new HomeState(getString(R.string.music), null, false, R.id.music_fragment);
    }

    @Override
    public int getFragmentId2() {
        return R.id.music_fragment;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void initContent() {
        // The player style uses its own short empty-list text. Otherwise the music_empty text is
        // placed into the shared explanation format.
        String hint = playerStyle ? getString(R.string.music_empty_player) :
                String.format(Locale.getDefault(), getString(R.string.common_explanation),
                        getString(R.string.music_empty));
        explainText.setText(hint);
        explainIcon.setImageResource(R.drawable.vector_music);
        topText.setText(getString(R.string.music_intro));
        topText.setVisibility(playerStyle ? View.GONE : View.VISIBLE);
        addButton.setImageResource(R.drawable.vector_list_add);
        addButton.setVisibility(playerStyle ? View.GONE : View.VISIBLE);

        if (!playerStyle) {
            // The listener is added only once, so repeated initContent calls do not stack scroll
            // listeners.
            if (scrollListener == null) {
                FabScrollListener listener = new FabScrollListener(addButton);
                recyclerView.addOnScrollListener(listener);
                scrollListener = listener;
            }
            enableSwipeDelete();
        }
        // The tracks already in the view model are reused; the query runs only when there are
        // none.
        loadMusic(new QueryTask<>(this, Music.class));
    }

    @Override
    public boolean hidesHeader() {
        return playerStyle;
    }

    @Override
    public void onAddClicked() {
        // Ignores a tap that comes too soon after the last one.
        if (android.support.v4.media.MultiTapGuard.isTooSoon()) {
            return;
        }
        // The anchor records the center of the add button before it is posted on the EventBus.
        CenteredAnchor anchor = new CenteredAnchor(MusicSelectTab.SELECT_MUSIC);
        anchor.captureCenter(addButton);
        EventBus.getDefault().post(anchor);
    }

    @Override
    public void onAfterLayout() {
        updatePlayback();
    }

    @Override
    public void onItemSwiped(@NonNull RecyclerView.ViewHolder viewHolder) {
        // Remove item
        int posDrawer = viewHolder.getAdapterPosition();
        // The adapter position can be -1 while a row is being removed, so the index is checked
        // against the view-model list.
        if (!(posDrawer > -1 && posDrawer < getMusicList().size())) {
            return;
        }
        List<Music> musicList = getMusicList();
        // The track is deleted from the database, then removed at the same index from both
        // in-memory lists. This works because this fragment never filters, so both lists stay in
        // the same order.
        EntityRequests.deleteEntities(Music.class, new Music[]{musicList.get(posDrawer)});
        musicList.remove(posDrawer);
        visibleItems.remove(posDrawer);
        int size = musicList.size();
        adapter.notifyItemRemoved(posDrawer);
        // Rows from the removed position onward are rebound so each one picks up its new position.
        adapter.notifyItemRangeChanged(posDrawer, size);
        // Removing the last track switches to the empty state.
        if (size == 0) {
            animateVisibility(true, false);
        }
        refreshQueue();
    }

    @Override
    public void setMusicList(@Nullable List<Music> musicList) {
        super.setMusicList(musicList);
        // The player style replays the layout animation with a listener. The list style highlights
        // the current track and handles a pending event at once.
        if (playerStyle) {
            recyclerView.setLayoutAnimationListener(new LayoutAnimationListener(this));
            recyclerView.scheduleLayoutAnimation();
        } else {
            updatePlayback();
        }
    }

    /**
     * Highlights the current track, then replays the sticky MusicEvent. This handles a MUSIC_ADD
     * or highlight posted while this screen was not around, such as from the select screen. MUSIC_ADD
     * removes the sticky event, so an add is handled once. The contains check in MUSIC_ADD skips
     * tracks equal to ones already in the list.
     */
    public final void updatePlayback() {
        updateHighlight(getPlayer());
        MusicEvent<?> event = EventBus.getDefault().getStickyEvent(MusicEvent.class);
        if (event != null) {
            onMusicEventReceived(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioEventReceived(MusicPlayerEvent event) {
        // Only playback start and stop move the highlight; other player events are ignored.
        switch (event.type) {
            case PLAYBACK_STARTED:
            case PLAYBACK_STOPPED: {
                updateHighlight(getPlayer());
                break;
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts until onDestroy, so a MUSIC_ADD posted while the select screen is on
        // top still reaches this fragment.
        EventBus.getDefault().register(this);
        setHasOptionsMenu(true);
        Bundle extras = getArguments();
        // A missing argument calls markDataMissing and leaves the list style in place.
        if (extras != null && extras.containsKey("is.music.list.player.style")) {
            playerStyle = extras.getBoolean("is.music.list.player.style", false);
        } else {
            markDataMissing();
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Show only in player style
        if (playerStyle) {
            // The menu is cleared before inflating, so only the music items show. The list style
            // leaves the menu as it is.
            menu.clear();
            inflater.inflate(R.menu.menu_music, menu);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicEventReceived(MusicEvent<?> event) {
        SettingsApi settings = ServiceLocator.get(SettingsApi.class);
        switch (event.call) {
            case MUSIC_ADD: {
                // The sticky event is removed first, so replaying it in updatePlayback cannot add
                // the same tracks again.
                EventBus.getDefault().removeStickyEvent(event);
                // The first value must be a List of Music, as the select screen posts it.
                @SuppressWarnings("unchecked") List<Music> musicList = (List<Music>) event.first();
                List<Music> current = getMusicList();
                List<Music> adds = new ArrayList<>();
                for (Music music : musicList) {
                    if (!current.contains(music)) {
                        // Each new track gets a random UUID and the current time before it is
                        // inserted.
                        music.setUuid(UUID.randomUUID().toString());
                        music.setAddTime(System.currentTimeMillis());
                        adds.add(music);
                    }
                }
                if (adds.size() > 0) {
                    // The insert result goes to MusicResultObserver, which posts MusicAddTask to
                    // add the tracks to the screen.
                    EntityRequests.insertEntitiesWithResult(new MusicResultObserver(this, settings, adds), Music.class,
                            adds.toArray(new Music[adds.size()]));
                } else {
                    // If tracks were picked and all are already saved, the existed message shows.
                    // An empty pick shows the not-added message. Example: picking two tracks that
                    // are both listed shows music_existed.
                    if (musicList.size() > 0 && adds.isEmpty()) {
                        androidx.core.view.accessibility.SnackbarMessages.show(this, getString(R.string.music_existed));
                    } else {
                        androidx.core.view.accessibility.SnackbarMessages.show(this, getString(R.string.music_not_added));
                    }
                }
                break;
            }
            case MUSIC_HIGHLIGHT: {
                updateHighlight(getPlayer());
                break;
            }
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        Activity act = getActivity();
        // A host that is not a SnackbarHost gets false for every item.
        if (!(act instanceof SnackbarHost)) {
            return false;
        }
        SettingsApi settings = ServiceLocator.get(SettingsApi.class);
        switch (item.getItemId()) {
            case R.id.action_playback: {
                // Invalidating the menu makes onPrepareOptionsMenu redraw the repeat icon and
                // title.
                settings.toggleRepeatMode();
                act.invalidateOptionsMenu();
                ((SnackbarHost) act).showMessage(settings.getRepeatLabel());
                return true;
            }
            case R.id.action_shuffle: {
                settings.toggleShuffle();
                act.invalidateOptionsMenu();
                ((SnackbarHost) act).showMessage(settings.getShuffleLabel());
                return true;
            }
            default: {
                return super.onOptionsItemSelected(item);
            }
        }
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The list style has no music menu items to update.
        if (!playerStyle) {
            return;
        }
        SettingsApi settings = ServiceLocator.get(SettingsApi.class);
        // Update repeat status
        MenuItem item = menu.findItem(R.id.action_playback);
        if (item != null) {
            int icon = settings.getRepeatIconRes();
            item.setIcon(icon);
            item.setTitle(settings.getRepeatLabel());
        }
        // Update shuffle status
        item = menu.findItem(R.id.action_shuffle);
        if (item != null) {
            // The shuffle icon is fully opaque when shuffle is on and drops to alpha 30 of 255
            // when it is off.
            item.getIcon().setAlpha(settings.isShuffleEnabled() ? 0xFF : 30);
            item.setTitle(settings.getShuffleLabel());
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!playerStyle) {
            // The add tip shows only in the list style.
            showTip(TipKey.ADD_MUSIC);
        }
    }

    @Override
    public void reloadMusic() {

    }
}
