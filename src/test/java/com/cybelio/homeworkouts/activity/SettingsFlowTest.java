/*
 * Drives the settings screens through Robolectric as a user would. Every activity is launched by
 * start, which records its controller in the shared STARTED list so that closeAll can take the
 * activities down after each test or before a simulated restart. A move to another screen is
 * followed by reading the intent the current activity started (follow) and launching it with that
 * intent. Each tap first advances the main looper by 600 ms, clicks, then runs whatever the click
 * posted. Persistence is checked by closing everything, calling AppFlow.freshProcess and reopening
 * the general tab through openTab.
 */
package com.cybelio.homeworkouts.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.account.GeneralFragment;
import app.dialog.DifficultyDialog;
import app.home.fragments.MenuItemFragment;
import app.menu.SettingsTab;
import app.settings.SettingsApi;
import app.util.AssetPaths;
import app.util.ServiceLocator;

import com.cybelio.homeworkouts.activity.debug.DebugActivity;
import com.home.workouts.professional.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BiConsumer;

import testing.AppFlow;

/**
 * Settings as a user meets them: opened from Home's menu and from a session's menu, the general
 * options, the text-to-speech engine row and the language choice.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsFlowTest {

    /**
     * Static so that the static helpers can register into it; it holds controllers in start order
     * until closeAll empties it.
     */
    static final List<ActivityController<?>> STARTED = new ArrayList<>();

    @Before
    public void freshProcess() throws Exception {
        // Runs before each test, so every test starts from the state AppFlow.freshProcess sets up.
        AppFlow.freshProcess();
    }

    @After
    public void closeActivities() {
        closeAll();
    }

    static void closeAll() {
        // Activities already destroyed are skipped, so only live ones are driven through pause,
        // stop and destroy; clearing afterwards keeps a later restart or test from seeing these
        // controllers.
        for (ActivityController<?> controller : STARTED) {
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
        STARTED.clear();
    }

    @Test
    public void settingsOpenFromHomesMenu() {
        HomeActivity home = startHome();
        // The menu click makes Home start SettingsActivity; follow then consumes that intent and
        // launches it.
        shadowOf(home).clickMenuItem(R.id.action_settings);
        SettingsActivity settings = follow(home, SettingsActivity.class);
        AppFlow.waitUntil("the settings menu", () -> list(settings).getChildCount() > 0);
        tap(HomeFlowTest.childWithText(list(settings), "General"));
        AppFlow.waitUntil("the general tab", () -> shown(settings) instanceof GeneralFragment);

        // When opened from Home, back leaves the General tab for the menu fragment inside the same
        // activity, so the activity must not be finishing.
        settings.onBackPressed();
        AppFlow.waitUntil("the settings menu again", () -> shown(settings) instanceof MenuItemFragment);
        assertFalse(settings.isFinishing());
    }

    @Test
    public void settingsOpenFromASessionsMenu() {
        HomeActivity home = startHome();
        RecyclerView daily = home.findViewById(R.id.daily_session_recycle);
        // Today's label is formatted from the current clock with the app's day format, so the test
        // finds the carousel row the app labels with today.
        String today = AssetPaths.DAY_FORMAT.format(System.currentTimeMillis());
        AppFlow.waitUntil("the daily carousel", () -> HomeFlowTest.childWithText(daily, today) != null);
        tap(HomeFlowTest.childWithText(daily, today));
        // The sheet is found by its fragment tag; its list field may still be null right after the
        // tap, hence the null check inside the wait.
        DifficultyDialog sheet = (DifficultyDialog) home.getSupportFragmentManager()
                .findFragmentByTag("com.home.workouts.professional.difficulty.dialog.tag");
        AppFlow.waitUntil("the levels", () -> sheet.list != null && HomeFlowTest.childWithText(sheet.list, "EASY") != null);
        tap(HomeFlowTest.childWithText(sheet.list, "EASY"));
        AppFlow.waitUntil("the preview", () -> home.findViewById(R.id.preview_start) != null);
        tap(home.findViewById(R.id.preview_start));
        ExerciseActivity session = follow(home, ExerciseActivity.class);

        // From a session the settings intent carries a tab, so the screen opens straight on
        // General rather than on the menu.
        shadowOf(session).clickMenuItem(R.id.action_settings);
        SettingsActivity settings = follow(session, SettingsActivity.class);
        AppFlow.waitUntil("the general tab", () -> shown(settings) instanceof GeneralFragment);

        // Opened from a session, back finishes the activity and hands back the General tab's code
        // as the result code.
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
        assertEquals(SettingsTab.GENERAL.getCode(), shadowOf(settings).getResultCode());
    }

    @Test
    public void eachGeneralOptionTogglesAndSurvivesARestart() throws Exception {
        // Titles of the rows that were switched on, in adapter order, for comparison after the
        // restart.
        List<String> toggled = new ArrayList<>();
        forEachRow(list(openTab(SettingsTab.GENERAL)), (row, box) -> {
            // Rows whose check box is not shown are skipped and are not counted among the six.
            if (!box.isShown()) return;
            assertFalse(box.isChecked());
            tap(row);
            assertTrue(box.isChecked());
            toggled.add(((TextView) row.findViewById(R.id.check_title)).getText().toString());
        });
        // Exactly six visible check boxes are expected, each of which started unchecked and was
        // checked by one tap.
        assertEquals(6, toggled.size());

        // A simulated restart: the old activities are destroyed first, then freshProcess runs,
        // then the tab is opened anew, so the checked boxes can only come from stored settings.
        closeAll();
        AppFlow.freshProcess();
        List<String> checked = new ArrayList<>();
        forEachRow(list(openTab(SettingsTab.GENERAL)), (row, box) -> {
            if (box.isShown() && box.isChecked()) checked.add(((TextView) row.findViewById(R.id.check_title)).getText().toString());
        });
        // List equality also compares order; both lists are built in adapter order, so the same
        // titles must be checked in the same sequence.
        assertEquals(toggled, checked);
    }

    @Test
    public void theVoiceEngineRowOpensTheEngineSettings() {
        SettingsActivity settings = openTab(SettingsTab.GENERAL);
        tap(HomeFlowTest.childWithText(list(settings), settings.getString(R.string.general_tts_engine_title)));
        // getNextStartedActivity consumes the intent the tap started; only its action is checked,
        // not a component.
        assertEquals("com.android.settings.TTS_SETTINGS", shadowOf(settings).getNextStartedActivity().getAction());
    }

    @Test
    public void choosingALanguageChangesTheAppsLanguageAtTheNextStart() throws Exception {
        // Locale.setDefault changes the whole JVM, so the previous default is restored in finally
        // to keep later tests unaffected.
        Locale before = Locale.getDefault();
        try {
            pickLanguage("Deutsch");
            closeAll();
            AppFlow.freshProcess();

            // After the restart both the JVM default and the configuration of a freshly opened
            // settings screen must be German.
            assertEquals(Locale.GERMAN, Locale.getDefault());
            SettingsActivity settings = openTab(SettingsTab.GENERAL);
            assertEquals(Locale.GERMAN, settings.getResources().getConfiguration().getLocales().get(0));
        } finally {
            Locale.setDefault(before);
        }
    }

    /** A tap on a language in the debug screen's list. */
    private static void pickLanguage(String name) {
        // The debug screen is started without an intent; the first wait also covers the list not
        // yet existing.
        DebugActivity debug = start(DebugActivity.class, null);
        AppFlow.waitUntil("the debug menu", () -> list(debug) != null && list(debug).getChildCount() > 0);
        tap(HomeFlowTest.childWithText(list(debug), debug.getString(R.string.locale)));
        AppFlow.waitUntil("the languages", () -> debug.findViewById(R.id.locale_recycle) != null
                && ((RecyclerView) debug.findViewById(R.id.locale_recycle)).getChildCount() > 0);
        // The language row is found by its visible name, so the name passed must match the list's
        // text exactly.
        tap(HomeFlowTest.childWithText(debug.findViewById(R.id.locale_recycle), name));
    }

    @Test
    public void aRecycledRowNeitherWritesThePreviousRowsOptionNorHidesItsCheckBox() {
        // Voice is switched on first, so a stray write from a rebound holder would show up as a
        // changed setting.
        SettingsActivity settings = openTab(SettingsTab.GENERAL);
        RecyclerView list = list(settings);
        String voice = settings.getString(R.string.general_voice_title);
        tap(HomeFlowTest.childWithText(list, voice));
        RecyclerView.Adapter adapter = list.getAdapter();
        // A holder created straight from the adapter, with the view type the test passes, and
        // bound in turn to three rows as a recycled view would be.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 28);
        // The voice row's adapter position; voiceRow + 1 and voiceRow + 2 must also be valid
        // positions.
        int voiceRow = list.getChildAdapterPosition(HomeFlowTest.childWithText(list, voice));

        adapter.bindViewHolder(holder, voiceRow);
        adapter.bindViewHolder(holder, voiceRow + 1);
        adapter.bindViewHolder(holder, voiceRow + 2);

        // The stored settings are read back through the service, so what is checked is what
        // rebinding wrote, not just what the view shows.
        SettingsApi api = ServiceLocator.get(SettingsApi.class);
        assertTrue(api.isVoiceEnabled());
        assertFalse(api.isOrientationLocked());
        // After three rebinds the holder's check box must still be visible.
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.check_compound).getVisibility());
    }

    /** Settings opened on one tab, as a screen of the app launches them. */
    static SettingsActivity openTab(SettingsTab tab) {
        // The tab enum travels as an intent extra under the key the settings screen reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class);
        intent.putExtra("com.home.workouts.professional.menu.item.type.key", tab);
        SettingsActivity settings = start(SettingsActivity.class, intent);
        // Waits for both the expected fragment class and its view, since a fragment can be
        // attached before its view exists.
        AppFlow.waitUntil("the " + tab + " tab", () -> tab.getCls().isInstance(shown(settings))
                && shown(settings).getView() != null);
        return settings;
    }

    /** Runs the check on each row of the list and its check box, scrolled into view in turn. */
    static void forEachRow(RecyclerView list, BiConsumer<View, CompoundButton> check) {
        // Rows are visited by adapter position; each scroll is followed by idling the main looper
        // so that layout runs and a holder exists for that position.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            // Fails if row i was not laid out after the scroll.
            assertNotNull(holder);
            check.accept(holder.itemView, holder.itemView.findViewById(R.id.check_compound));
        }
    }

    private HomeActivity startHome() {
        // The catalogue and profile are in place before Home starts, so Home opens on its content
        // instead of first-run setup.
        AppFlow.loadCatalogue();
        AppFlow.commitProfile();
        HomeActivity home = start(HomeActivity.class, null);
        AppFlow.waitUntil("the category grid",
                () -> ((RecyclerView) home.findViewById(R.id.home_workouts_recycle)).getChildCount() > 0);
        return home;
    }

    static <A extends Activity> A start(Class<A> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible; the controller is
        // registered so that closeAll can destroy it.
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        STARTED.add(controller);
        return controller.get();
    }

    private static <A extends Activity> A follow(Activity from, Class<A> type) {
        // Consumes the next intent the source activity started and checks that its component is
        // the expected class before launching it with that very intent, so its extras arrive.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    static Fragment shown(FragmentActivity activity) {
        // The fragment in the base_navigator container, or null when none is there.
        return activity.getSupportFragmentManager().findFragmentById(R.id.base_navigator);
    }

    static RecyclerView list(Activity activity) {
        // May be null before the layout is inflated; pickLanguage checks for that.
        return activity.findViewById(R.id.universal_recycle);
    }

    /** A user's tap: some time after the last one, then the main thread runs what it posted. */
    static void tap(View view) {
        assertNotNull(view);
        // The 600 ms pause keeps consecutive taps outside the app's multi-tap window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // A compound button toggles itself and reports a click only to a click listener.
        assertTrue(view.performClick() || view instanceof CompoundButton);
        // Runs what the click posted before the caller checks any result.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
