/*
 * Robolectric tests that drive the app's music features against a real MusicPlayerService. Before
 * each test the statics are reset, MediaStore queries are routed to the DeviceTracks provider, and
 * the service is created and registered as the binder the app gets when it binds. Starting a
 * service only records an intent, so await drains those intents into onStartCommand on every poll
 * before checking its condition. Tracks are saved through the app's insert request, device tracks
 * are prepared both as provider rows and as ShadowMediaPlayer media, and the playback notification
 * is read from the shadow NotificationManager.
 */
package com.cybelio.homeworkouts.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.DifficultyDialog;
import app.home.fragments.PreviewFragment;
import app.home.fragments.SessionsFragment;
import app.settings.SettingsApi;
import app.ui.EntityRequests;
import app.util.ServiceLocator;

import com.cybelio.homeworkouts.music.MusicPlayerService;
import com.cybelio.homeworkouts.music.event.MusicEvent;
import com.cybelio.homeworkouts.room.entity.mutable.Music;
import com.home.workouts.professional.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import playback.DefaultMusicPlayer;
import testing.AppFlow;
import ui.music.MusicFragment;
import ui.music.MusicSelectFragment;

/**
 * Music as a user meets it: the saved list in the Music tab, picking device tracks, the player
 * screen, the playback service's notification and the music toggle of a workout. The test plays
 * the host's part for the service: it binds the real MusicPlayerService and hands it every command
 * the app starts it with. Device tracks are MediaStore rows and small audio files made here.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicFlowTest {

    private final List<ActivityController<?>> started = new ArrayList<>();
    private Application app;
    /**
     * Created fresh for each test, and only created, not started; its player is cast to
     * DefaultMusicPlayer where a test needs the position or the title.
     */
    private MusicPlayerService service;

    /** A new process: the app's statics hold nothing from an earlier test's application. */
    @Before
    public void freshProcess() throws Exception {
        AppFlow.freshProcess();
        app = RuntimeEnvironment.getApplication();
        // rows is static, so it is cleared to keep an earlier test's tracks out of this one.
        DeviceTracks.rows.clear();
        // Registers DeviceTracks under the MediaStore authority, so the app's queries for audio
        // rows reach it.
        Robolectric.setupContentProvider(DeviceTracks.class, MediaStore.AUTHORITY);
        service = Robolectric.buildService(MusicPlayerService.class).create().get();
        // Any bindService call for this component now receives this service's binder, so the app
        // talks to the same instance the test inspects.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MusicPlayerService.class), service.onBind(null));
    }

    @After
    public void closeActivities() {
        for (ActivityController<?> controller : started) controller.pause().stop().destroy();
    }

    @Test
    public void theMusicTabListsTheSavedTracks() {
        saveThreeTracks();
        HomeActivity home = musicTab();

        // With three saved tracks, the tab shows their rows and not the empty message.
        await("the saved tracks", () -> shown(home, "Evening Walk") != null);
        assertNotNull(shown(home, "Morning Run"));
        assertNull(shown(home, app.getString(R.string.music_empty)));
    }

    @Test
    public void addAsksForThePermissionListsDeviceTracksWithSearchAndAddsTheSelected() {
        // Three rows, one of which is a text file; the pick list shows only the two audio tracks.
        device(1, "Morning Run.mp3", 180_000);
        device(2, "Evening Walk.mp3", 120_000);
        device(3, "notes.txt", 1_000);
        HomeActivity home = musicTab();
        await("the empty state", () -> shown(home, app.getString(R.string.music_empty)) != null);

        tap(home.findViewById(R.id.base_list_add));
        await("the pick screen", () -> current(home) instanceof MusicSelectFragment);
        // Opening the pick screen requests READ_MEDIA_AUDIO; the test grants it and passes the
        // result to the activity itself.
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(android.Manifest.permission.READ_MEDIA_AUDIO, request.requestedPermissions[0]);
        shadowOf(app).grantPermissions(request.requestedPermissions);
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        await("the device tracks", () -> shown(home, "Morning Run") != null && shown(home, "Evening Walk") != null);
        assertNull(shown(home, "notes"));

        // The query "walk" filters Morning Run out; tapping Evening Walk selects it, collapsing
        // the search brings the whole list back, and add saves only the selection.
        MenuItem search = ((Toolbar) home.findViewById(R.id.home_toolbar)).getMenu().findItem(R.id.action_search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("walk", true);
        await("the search result", () -> shown(home, "Morning Run") == null);
        tap(row(shown(home, "Evening Walk")));
        search.collapseActionView();
        await("the whole list again", () -> shown(home, "Morning Run") != null);
        tap(home.findViewById(R.id.base_list_add));

        await("the added track", () -> current(home) instanceof MusicFragment && shown(home, "Evening Walk") != null);
        assertNull(shown(home, "Morning Run"));
        List<Music> saved = AppFlow.stored(Music.class);
        assertEquals(1, saved.size());
        assertEquals("Evening Walk", saved.get(0).getName());
    }

    @Test
    public void thePlayerScreenPlaysPausesSeeksAndMovesBetweenTracks() {
        saveThreeTracks();
        MusicActivity screen = playerScreen("Morning Run");
        DefaultMusicPlayer player = (DefaultMusicPlayer) service.player;

        // playerScreen has already started playback, so the first tap pauses; the icons are
        // compared by the drawable resource they were created from.
        tap(screen.playButton);
        await("the pause", () -> !player.isPlaying() && icon(screen.playButton) == R.drawable.vector_music_play);
        tap(screen.playButton);
        await("the play", () -> player.isPlaying() && icon(screen.playButton) == R.drawable.vector_music_pause);

        // Half of a 180 s track is about 90 s, hence the 85 to 95 s window, a left counter
        // starting "01:3" and a right counter showing the whole 03:00.
        drag(screen.seekBar, 0.5f);
        await("the seek", () -> player.getCurrentPosition() >= 85_000);
        assertTrue(String.valueOf(player.getCurrentPosition()), player.getCurrentPosition() < 95_000);
        await("the time counters", () -> screen.leftCounter.getText().toString().startsWith("01:3"));
        assertEquals("03:00", screen.rightCounter.getText().toString());

        // The tracks are saved with addTime 1, 2 and 3, so next goes from Morning Run to Evening
        // Walk and previous returns.
        tap(screen.findViewById(R.id.control_next));
        await("the next track", () -> "Evening Walk".contentEquals(screen.titleView.getText()) && player.isPlaying());
        tap(screen.findViewById(R.id.control_previous));
        await("the previous track", () -> "Morning Run".contentEquals(screen.titleView.getText()) && player.isPlaying());
    }

    @Test
    public void repeatAndShuffleChangeTheOrder() {
        saveThreeTracks();
        MusicActivity screen = playerScreen("Morning Run");
        DefaultMusicPlayer player = (DefaultMusicPlayer) service.player;

        // One tap sets repeat one, which the app announces with its message.
        tap(screen.findViewById(R.id.action_playback));
        await("the repeat message", () -> shown(screen, app.getString(R.string.music_playback_one)) != null);
        // A seek to 99% of 180 s lands near 178 s; once the track ends, repeat one restarts the
        // same track, seen as playing again below 2 s.
        drag(screen.seekBar, 0.99f);
        await("the seek", () -> player.getCurrentPosition() > 170_000);
        await("the track's end", () -> player.isPlaying() && player.getCurrentPosition() < 2_000);
        assertEquals("Morning Run", player.getTitle());

        tap(screen.findViewById(R.id.action_shuffle));
        await("the shuffle message", () -> shown(screen, app.getString(R.string.music_shuffle_on)) != null);
        List<String> inOrder = Arrays.asList("Morning Run", "Evening Walk", "Night Drive");
        boolean shuffled = false;
        // Up to 20 next taps; shuffle is proven by the first one that does not give the in-order
        // successor, for example Night Drive right after Morning Run.
        for (int i = 0; i < 20 && !shuffled; i++) {
            String from = player.getTitle();
            tap(screen.findViewById(R.id.control_next));
            await("the next track", () -> player.isPlaying() && !from.equals(player.getTitle()));
            // The modulo wraps the order, so Morning Run is the in-order successor of Night Drive:
            // (2 + 1) % 3 = 0.
            shuffled = (inOrder.indexOf(from) + 1) % 3 != inOrder.indexOf(player.getTitle());
        }
        assertTrue(shuffled);
    }

    @Test
    public void theNotificationsButtonsActAndDismissingItStopsPlayback() {
        saveThreeTracks();
        HomeActivity home = musicTab();
        await("the saved tracks", () -> shown(home, "Morning Run") != null);
        tap(row(shown(home, "Morning Run")));
        await("the playback", () -> service.player.isPlaying() && notification() != null);
        DefaultMusicPlayer player = (DefaultMusicPlayer) service.player;
        // The actions are listed by title: index 1 toggles between Pause and Play, index 0 goes
        // back and index 2 goes forward.
        assertEquals("[Previous, Pause, Next]", actions(notification()));
        assertEquals("Morning Run", notification().extras.getString(Notification.EXTRA_TITLE));

        send(notification().actions[1].actionIntent);
        await("the pause", () -> !player.isPlaying() && actions(notification()).contains("Play"));
        assertEquals("[Previous, Play, Next]", actions(notification()));
        send(notification().actions[1].actionIntent);
        await("the play", () -> player.isPlaying() && actions(notification()).contains("Pause"));
        send(notification().actions[2].actionIntent);
        await("the next track", () -> player.isPlaying() && "Evening Walk".equals(player.getTitle()));
        send(notification().actions[0].actionIntent);
        await("the previous track", () -> player.isPlaying() && "Morning Run".equals(player.getTitle()));

        send(notification().actions[1].actionIntent);
        await("the pause", () -> !player.isPlaying() && actions(notification()).contains("Play"));
        // While paused the notification is not ongoing, so it can be dismissed; its delete intent
        // stops playback, removes it and makes the service stop itself.
        assertEquals(0, notification().flags & Notification.FLAG_ONGOING_EVENT);
        send(notification().deleteIntent);
        await("the stop", () -> !player.prepared && notification() == null);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void swipingASavedTrackAwayDeletesIt() {
        saveThreeTracks();
        HomeActivity home = musicTab();
        await("the saved tracks", () -> shown(home, "Morning Run") != null);

        // A swipe to the right removes the row and deletes the stored track, which leaves two.
        swipe(row(shown(home, "Morning Run")));

        await("the removed row", () -> shown(home, "Morning Run") == null);
        await("the deleted track", () -> AppFlow.stored(Music.class).size() == 2);
        for (Music music : AppFlow.stored(Music.class)) assertFalse(music.getName().equals("Morning Run"));
    }

    @Test
    public void theMusicToggleOfAWorkoutStartsAndStopsIt() {
        // One saved track, then the exercise screen of a workout.
        save(track(1, "Morning Run", 180_000));
        ExerciseActivity session = workout();
        DefaultMusicPlayer player = (DefaultMusicPlayer) service.player;

        // The first tap asks for READ_MEDIA_AUDIO; once it is granted the saved track plays, a
        // second tap stops it and clears the notification, and a third plays again.
        tap(session.topView.musicButton);
        ShadowActivity.PermissionsRequest request = shadowOf(session).getLastRequestedPermission();
        assertEquals(android.Manifest.permission.READ_MEDIA_AUDIO, request.requestedPermissions[0]);
        shadowOf(app).grantPermissions(request.requestedPermissions);
        session.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        await("the music", () -> player.isPlaying() && "Morning Run".equals(player.getTitle()));

        tap(session.topView.musicButton);
        await("the stop", () -> !player.isPlaying() && notification() == null);
        tap(session.topView.musicButton);
        await("the music again", player::isPlaying);
    }

    @Test
    public void theMusicToggleWithNoSavedMusicSaysSoAndTurnsAutoPlayOff() {
        // The permission is granted ahead, so the toggle asks for nothing and goes straight to the
        // empty saved list.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_MEDIA_AUDIO);
        ExerciseActivity session = workout();

        tap(session.topView.musicButton);

        await("the message", () -> shown(session, app.getString(R.string.music_empty)) != null);
        await("auto play off", () -> !ServiceLocator.get(SettingsApi.class).isAutoPlayEnabled());
        assertFalse(service.player.isActive());
    }

    @Test
    public void aTrackThatCannotBeOpenedIsReportedAndStopsTheService() {
        Music broken = track(1, "Morning Run", 180_000);
        // ShadowMediaPlayer throws an IOException when the track's content uri is set as its
        // source, so tapping the row ends in the music_error toast and a stopped service.
        ShadowMediaPlayer.addException(DataSource.toDataSource(app, broken.getContentUri()), new IOException("gone"));
        save(broken);
        HomeActivity home = musicTab();
        await("the saved track", () -> shown(home, "Morning Run") != null);

        tap(row(shown(home, "Morning Run")));

        await("the error", () -> app.getString(R.string.music_error).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertFalse(service.player.isPlaying());
    }

    @Test
    public void anAddIsHandledOnceAndTracksAlreadySavedAreNotAddedAgain() {
        // The permission is granted ahead, so no prompt interrupts the loop, which picks and adds
        // the same device track twice.
        device(1, "Morning Run.mp3", 180_000);
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_MEDIA_AUDIO);
        HomeActivity home = musicTab();
        for (int i = 0; i < 2; i++) {
            tap(home.findViewById(R.id.base_list_add));
            await("the device track", () -> current(home) instanceof MusicSelectFragment && shown(home, "Morning Run") != null);
            tap(row(shown(home, "Morning Run")));
            tap(home.findViewById(R.id.base_list_add));
            await("the saved list", () -> current(home) instanceof MusicFragment && shown(home, "Morning Run") != null);
        }
        // The second add finds the track already saved and says so; switching tabs away and back
        // reloads the list, which still holds one row, and no MusicEvent sticky event is left
        // posted.
        await("the message", () -> shown(home, app.getString(R.string.music_existed)) != null);
        tap(home.bottomNavigation.findViewById(R.id.action_home));
        tap(home.bottomNavigation.findViewById(R.id.action_music));
        await("the saved list", () -> current(home) instanceof MusicFragment && shown(home, "Morning Run") != null);

        assertNull(EventBus.getDefault().getStickyEvent(MusicEvent.class));
        assertEquals(1, AppFlow.stored(Music.class).size());
    }

    /** The first session of Full Body, easy level, started from its preview. */
    private ExerciseActivity workout() {
        HomeActivity home = startHome();
        await("the category grid", () -> shown(home, "Full Body") != null);
        tap(row(shown(home, "Full Body")));
        // The sheet does not exist until the card is tapped, hence the null checks on it and its
        // list.
        await("the levels", () -> sheet(home) != null && sheet(home).list != null && sheet(home).list.getChildCount() > 0);
        tap(row(shown(sheet(home).list, "EASY")));
        await("the sessions", () -> current(home) instanceof SessionsFragment && ((SessionsFragment) current(home)).startButton != null);
        tap(((SessionsFragment) current(home)).startButton);
        await("the preview", () -> current(home) instanceof PreviewFragment && home.findViewById(R.id.preview_start) != null);
        tap(home.findViewById(R.id.preview_start));
        // The started intent is only recorded, so the exercise screen is built from it by hand and
        // recorded for teardown.
        Intent intent = shadowOf(home).getNextStartedActivity();
        ActivityController<ExerciseActivity> controller = Robolectric.buildActivity(ExerciseActivity.class, intent).setup();
        started.add(controller);
        return controller.get();
    }

    private static DifficultyDialog sheet(HomeActivity home) {
        return (DifficultyDialog) home.getSupportFragmentManager()
                .findFragmentByTag("com.home.workouts.professional.difficulty.dialog.tag");
    }

    /**
     * send throws the checked CanceledException, which is turned into a test failure.
     */
    private static void send(PendingIntent intent) {
        try {
            intent.send();
        } catch (PendingIntent.CanceledException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The resource id the image view's drawable was created from.
     */
    private static int icon(android.widget.ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static String actions(Notification notification) {
        List<String> titles = new ArrayList<>();
        for (Notification.Action action : notification.actions) titles.add(action.title.toString());
        // List.toString gives the form "[Previous, Pause, Next]" that the assertions compare
        // against.
        return titles.toString();
    }

    /** A finger puts the seek bar's thumb at a fraction of its track and lifts. */
    private static void drag(SeekBar bar, float fraction) {
        // The x position lies inside the padding: with a width of 500, padding of 20 on each side
        // and a fraction of 0.5, x = 20 + 0.5 * 460 = 250, on the vertical middle.
        float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        float y = bar.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A finger drags the row to the right edge and lifts. */
    private static void swipe(View row) {
        // The events go to the list, not the row, so the list's swipe handling sees them.
        View list = (View) row.getParent();
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int i = 1; i <= 4; i++) {
            // Four moves from x = 10 to the full width, 20 ms apart; a width of 400 gives 100,
            // 200, 300 and 400.
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE, i * list.getWidth() / 4f, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, list.getWidth(), y, 0));
    }

    /** The test plays the host's part: every command the app starts the service with reaches it. */
    private void deliver() {
        Intent command;
        // Drains every recorded start, in order, and hands each one to the service with flags 0
        // and start id 1.
        while ((command = shadowOf(app).getNextStartedService()) != null) {
            service.onStartCommand(command, 0, 1);
        }
    }

    private void await(String what, BooleanSupplier condition) {
        // deliver runs before each check, so commands the app sends while the test waits still
        // reach the service.
        AppFlow.waitUntil(what, () -> {
            deliver();
            return condition.getAsBoolean();
        });
    }

    /** A tap a moment after the last one, so the app's double-tap guard lets it through. */
    private static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // performClick returns true only when a click listener ran, so a tap on a view without one
        // fails the test.
        assertTrue(view.performClick());
    }

    private HomeActivity startHome() {
        // Unlike HomeFlowTest, the catalogue is loaded on every call.
        AppFlow.loadCatalogue();
        AppFlow.commitProfile();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        started.add(controller);
        return controller.get();
    }

    private HomeActivity musicTab() {
        HomeActivity home = startHome();
        tap(home.bottomNavigation.findViewById(R.id.action_music));
        // Waits for the Music fragment in Home's content area after the bottom-navigation tap.
        await("the music tab", () -> current(home) instanceof MusicFragment);
        return home;
    }

    /** Plays a saved track from the Music tab and opens the player from the notification. */
    private MusicActivity playerScreen(String title) {
        HomeActivity home = musicTab();
        await("the saved tracks", () -> shown(home, title) != null);
        tap(row(shown(home, title)));
        await("the playback", () -> service.player.isPlaying() && notification() != null);
        // The notification's content intent holds the intent that opens MusicActivity, and the
        // player screen is built from it.
        Intent open = shadowOf(notification().contentIntent).getSavedIntent();
        ActivityController<MusicActivity> controller = Robolectric.buildActivity(MusicActivity.class, open).setup();
        started.add(controller);
        MusicActivity screen = controller.get();
        await("the track on the player screen", () -> title.contentEquals(screen.titleView.getText()));
        return screen;
    }

    private Notification notification() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The service's notification is read by its fixed id; null once it has been cancelled.
        return shadowOf(manager).getNotification(4634);
    }

    /** A device track (its file and its MediaStore row) that the player can open. */
    private Music device(long id, String fileName, long duration) {
        // The file goes under the app's external files dir, with a few bytes written so that it
        // exists.
        File file = new File(app.getExternalFilesDir(null), fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{'R', 'I', 'F', 'F', 0, 0, 0, 0, 'W', 'A', 'V', 'E'});
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        // The values follow the column order of query: id, path, display name, artist, album,
        // duration and an is-music flag of 1.
        DeviceTracks.rows.add(new Object[]{id, file.getPath(), fileName, "Artist " + id, "Album " + id, duration, 1});
        Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
        // Keyed by the content uri of the row's id, so the shadow player knows the track's
        // duration and a 10 ms preparation time.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, uri), new ShadowMediaPlayer.MediaInfo((int) duration, 10));
        // The saved name drops the extension, so "Morning Run.mp3" becomes "Morning Run".
        String name = fileName.substring(0, fileName.lastIndexOf('.'));
        return new Music(id, file.getPath(), name, "Artist " + id, "Album " + id, duration);
    }

    /** A device track as the Music tab saves it. */
    private Music track(long id, String name, long duration) {
        Music music = device(id, name + ".mp3", duration);
        // The uuid "music-" plus the id, and an addTime equal to the id, so the saved order
        // follows the ids.
        music.setUuid("music-" + id);
        music.setAddTime(id);
        return music;
    }

    private void saveThreeTracks() {
        save(track(1, "Morning Run", 180_000), track(2, "Evening Walk", 120_000), track(3, "Night Drive", 150_000));
    }

    private void save(Music... tracks) {
        final boolean[] done = {false};
        // Same flag pattern as the insert helper of HomeFlowTest: the callback sets the flag, and
        // the wait polls it.
        EntityRequests.insertEntitiesWithResult(list -> done[0] = true, Music.class, tracks);
        AppFlow.waitUntil("the saved tracks", () -> done[0]);
    }

    private static Fragment current(HomeActivity home) {
        // Only Home's content area, where the tabs and home screens are shown.
        return home.getSupportFragmentManager().findFragmentById(R.id.home_navigation_content);
    }

    private static View shown(android.app.Activity activity, String text) {
        return shown(activity.getWindow().getDecorView(), text);
    }

    /** The shown view under root whose text is text, or null. */
    private static View shown(View root, String text) {
        if (!root.isShown()) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = shown(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The list row that holds a view. */
    private static View row(View view) {
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        // view is now the direct child of the RecyclerView, that is, the row whose click listener
        // a tap should reach.
        return view;
    }

    /** The device's media store, as far as the app reads it: the audio rows added by the test. */
    public static class DeviceTracks extends ContentProvider {
        /**
         * Static so the test can add rows before the provider instance exists; each row follows
         * the cursor's column order.
         */
        static final List<Object[]> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Projection, selection and order are ignored, so each query returns every row in all
            // seven columns.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Audio.Media._ID,
                    MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.ARTIST,
                    MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.IS_MUSIC});
            for (Object[] row : rows) cursor.addRow(row);
            return cursor;
        }

        /**
         * Insert, delete, update and getType do nothing, since the app only queries these rows.
         */
        @Override
        public String getType(Uri uri) { return null; }

        @Override
        public Uri insert(Uri uri, ContentValues values) { return null; }

        @Override
        public int delete(Uri uri, String selection, String[] args) { return 0; }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
