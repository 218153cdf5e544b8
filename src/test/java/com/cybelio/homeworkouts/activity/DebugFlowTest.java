package com.cybelio.homeworkouts.activity;

import static com.cybelio.homeworkouts.activity.HomeFlowTest.childWithText;
import static com.cybelio.homeworkouts.activity.HomeFlowTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.SwitchPreferenceCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.challenge.ChallengeRepository;
import app.home.fragments.MenuItemFragment;
import app.room.DaoRegistry;
import app.prefs.PreferenceStore;
import app.upload.DebugFragment;
import app.util.ServiceLocator;

import com.cybelio.homeworkouts.activity.debug.DebugActivity;
import com.cybelio.homeworkouts.room.entity.mutable.Challenge;
import com.cybelio.homeworkouts.room.entity.mutable.Complete;
import com.cybelio.homeworkouts.room.entity.mutable.Result;
import com.cybelio.homeworkouts.room.entity.mutable.Weight;
import com.home.workouts.professional.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import report.LoadErrorReporter;

import task.BaseJob;

import testing.AppFlow;

/**
 * The debug tools of a debuggable build, reached as a user does: settings menu, its Debug entry,
 * the debug menu and the debug screen with its switches and actions.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugFlowTest {

    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void debuggableBuild() {
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
    }

    @After
    public void closeActivities() throws ReflectiveOperationException {
        for (ActivityController<?> controller : started) controller.pause().stop().destroy();
        AppFlow.reset();
    }

    @Test
    public void theDebugScreenOpensFromTheSettingsMenuAndTheDebugMenu() {
        DebugFragment screen = openDebugScreen();

        assertNotNull(screen.findPreference("debug.results.year"));
    }

    @Test
    public void aReleaseBuildLeavesTheDebugEntryOut() {
        RuntimeEnvironment.getApplication().getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        RecyclerView grid = settingsGrid();

        assertNotNull(childWithText(grid, "General"));
        assertNull(childWithText(grid, "Debug"));
    }

    @Test
    public void aSwitchPersistsAcrossAReopenedScreen() {
        DebugFragment screen = openDebugScreen();
        SwitchPreferenceCompat tips = screen.findPreference("debug.switch.show.tips");
        assertFalse(tips.isChecked());
        click(screen, "debug.switch.show.tips");

        assertTrue(ServiceLocator.get(PreferenceStore.class).get("debug.switch.show.tips", false));
        DebugFragment again = openDebugScreen();
        assertTrue(((SwitchPreferenceCompat) again.findPreference("debug.switch.show.tips")).isChecked());
    }

    @Test
    public void generateFillsAYearOfResultsCompletesWeightsAndChallengesAndClearEmptiesThem() {
        DebugFragment screen = openDebugScreen();
        for (String key : new String[]{"debug.results.year", "debug.complete.add.data", "debug.weight.daily",
                "debug.challenge.add.unlock"}) {
            click(screen, key);
        }
        AppFlow.waitUntil("the generated rows", () -> count(Result.class) > 0 && count(Complete.class) > 0
                && count(Weight.class) == 50 && count(Challenge.class) > 0);
        long first = Long.MAX_VALUE;
        for (Result result : rows(Result.class)) first = Math.min(first, result.getDate());
        assertTrue(System.currentTimeMillis() - first > 200L * 24 * 60 * 60 * 1000);
        assertEquals(ServiceLocator.get(ChallengeRepository.class).getAllChallenges().size(), count(Challenge.class));

        for (String key : new String[]{"debug.results.clear", "debug.complete.clear", "debug.weight.clear",
                "debug.challenge.clear"}) {
            click(screen, key);
        }
        AppFlow.waitUntil("the cleared rows", () -> count(Result.class) == 0 && count(Complete.class) == 0
                && count(Weight.class) == 0 && count(Challenge.class) == 0);
    }

    /** The stored rows of a table, read on the app's executor. */
    static <T> List<T> rows(Class<T> type) {
        final List<List<T>> read = new ArrayList<>();
        ServiceLocator.get(LoadErrorReporter.class).execute(new BaseJob() {
            @Override
            public void run() {
                read.add(DaoRegistry.getDao(type).getAll());
            }
        });
        AppFlow.waitUntil("the " + type.getSimpleName() + " rows", () -> !read.isEmpty());
        return read.get(0);
    }

    static int count(Class<?> type) {
        return rows(type).size();
    }

    /** A user's tap on a row of the debug screen, scrolled to. */
    static void click(DebugFragment screen, String key) {
        Preference preference = screen.findPreference(key);
        assertNotNull(key, preference);
        RecyclerView list = screen.getListView();
        screen.scrollToPreference(preference);
        AppFlow.waitUntil("the row " + key, () -> childWithText(list, preference.getTitle().toString()) != null);
        tap(childWithText(list, preference.getTitle().toString()));
    }

    private RecyclerView settingsGrid() {
        AppFlow.loadCatalogue();
        AppFlow.commitProfile();
        SettingsActivity settings = start(SettingsActivity.class, null);
        MenuItemFragment menu = shown(settings, MenuItemFragment.class);
        RecyclerView grid = menu.getView().findViewById(R.id.universal_recycle);
        AppFlow.waitUntil("the settings grid", () -> grid.getChildCount() > 0);
        return grid;
    }

    DebugFragment openDebugScreen() {
        RecyclerView grid = settingsGrid();
        SettingsActivity settings = (SettingsActivity) started.get(started.size() - 1).get();
        tap(childWithText(grid, "Debug"));
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(DebugActivity.class.getName(), intent.getComponent().getClassName());
        DebugActivity debug = start(DebugActivity.class, intent);
        RecyclerView menu = shown(debug, MenuItemFragment.class).getView().findViewById(R.id.universal_recycle);
        AppFlow.waitUntil("the debug menu", () -> childWithText(menu, "Debug") != null);
        tap(childWithText(menu, "Debug"));
        return shown(debug, DebugFragment.class);
    }

    <A extends android.app.Activity> A start(Class<A> type, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    static <F extends Fragment> F shown(androidx.fragment.app.FragmentActivity activity, Class<F> type) {
        AppFlow.waitUntil(type.getSimpleName(), () -> type.isInstance(HomeFlowTest.shown(activity))
                && HomeFlowTest.shown(activity).getView() != null);
        return type.cast(HomeFlowTest.shown(activity));
    }
}
