/*
 * Robolectric tests that drive HomeActivity from its dashboard through the sheets, sessions,
 * preview and menus. Each test starts Home with startHome, which loads the catalogue once per test
 * instance, commits a profile, builds the activity and waits for the category grid. The helpers
 * tap a view after letting the main looper idle, then find views by the text they show. Entities
 * are written through the app's own insert request, and the test blocks on a completion flag.
 * Every activity controller built here is recorded in started, so the @After can tear each one
 * down before the app statics are reset again.
 */
package com.cybelio.homeworkouts.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.DifficultyDialog;
import app.home.KeyJoiner;
import app.home.fragments.HomeFragment;
import app.home.fragments.MenuItemFragment;
import app.home.fragments.PreviewFragment;
import app.home.fragments.SessionsFragment;
import app.menu.HelpTab;
import app.menu.SettingsTab;
import app.menu.StatisticsTab;
import app.prefs.SharedPreferenceStore;
import app.schedule.ResetRule;
import app.session.SessionSource;
import app.ui.EntityRequests;
import app.util.AssetPaths;
import app.util.ServiceLocator;
import app.workout2.CategoryGroup;
import app.workout2.WorkoutMode;

import com.cybelio.homeworkouts.application.HomeApplication;
import com.cybelio.homeworkouts.model.entities.WorkoutInfo;
import com.cybelio.homeworkouts.model.home.DifficultyModel;
import com.cybelio.homeworkouts.room.HomeDatabase;
import com.cybelio.homeworkouts.room.entity.base.BaseEntity;
import com.cybelio.homeworkouts.room.entity.core.Category;
import com.cybelio.homeworkouts.room.entity.core.Session;
import com.cybelio.homeworkouts.room.entity.mutable.Complete;
import com.cybelio.homeworkouts.room.entity.mutable.Result;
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
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import report.LoadErrorReporter;

import task.BaseJob;

import testing.AppFlow;

import ui.adapter.ItemWrapper;

import types.CategoryType;
import types.Difficulty;

/**
 * Home as a returning user finds it (catalogue loaded, profile committed): the dashboard, choosing
 * a workout through the difficulty sheet, sessions and preview, the daily workout, the paywall of a
 * locked level, the reset of completed sessions and the menu grids.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFlowTest {

    /**
     * Argument key under which a menu fragment receives the tab that opened it; the help test
     * reads it back from the Exercises fragment.
     */
    private static final String MENU_ENTRY = "com.home.workouts.professional.menu.item.type.key";

    private final TimeZone zone = TimeZone.getDefault();

    /**
     * Every controller built by startHome or by the settings test; the first entry is Home in the
     * tests that read started.get(0).
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    /**
     * A new process even after a test that left the app's statics set: this test's application
     * registers its own services. KeyJoiner keeps the first store it got, so its values are cleared.
     */
    @Before
    public void freshProcess() throws ReflectiveOperationException {
        // The order matters: the statics are reset before the application's onCreate registers
        // services again, and the preferences are cleared only after that.
        AppFlow.reset();
        ((HomeApplication) RuntimeEnvironment.getApplication()).onCreate();
        ((SharedPreferenceStore) KeyJoiner.instance.store).preferences.edit().clear().commit();
    }

    @After
    public void closeActivities() throws ReflectiveOperationException {
        // The zone is restored before the statics are reset, so the next test starts in the
        // machine's own zone.
        TimeZone.setDefault(zone);
        // Each activity is walked down through pause, stop and destroy, so none of this test's
        // screens stays resumed while the next test runs.
        for (ActivityController<?> controller : started) controller.pause().stop().destroy();
        AppFlow.reset();
    }

    @Test
    public void dashboardShowsTodaysTotalsTheDailyCarouselAndTheCategoryGrid() {
        // A result of 12.5 kcal and 3,750,000 ms dated now: 3,750,000 / 60,000 is 62.5 minutes,
        // which Home shows as 62, and the calories are shown with two decimals as 12.50.
        store(Result.class, new Result[]{new Result.Builder().setCalories(12.5f).setDuration(3_750_000L)
                .setDate(System.currentTimeMillis()).build()});
        HomeActivity home = startHome();
        AppFlow.waitUntil("today's totals", () -> text(home, "12.50") != null);
        // Home counts the time in minutes only, so 62.5 minutes read 62, hours included.
        AppFlow.waitUntil("today's minutes", () -> text(home.findViewById(R.id.daily_time_result), "62") != null);

        // The header shows today's date in the app's own dateFormat.
        assertNotNull(text(home, AssetPaths.dateFormat.format(System.currentTimeMillis())));
        // The single stored result counts as one completed workout today.
        assertNotNull(text(home.findViewById(R.id.daily_complete_result), "1"));
        RecyclerView daily = home.findViewById(R.id.daily_session_recycle);
        // The carousel holds daily_range days on each side of today, plus today itself; a range of
        // 3, for example, gives 3 * 2 + 1 = 7 items.
        assertEquals(2 * RuntimeEnvironment.getApplication().getResources().getInteger(R.integer.daily_range) + 1,
                daily.getAdapter().getItemCount());
        // Today's day label is among the carousel rows that are bound and shown.
        assertNotNull(text(daily, AssetPaths.DAY_FORMAT.format(System.currentTimeMillis())));
        List<String> names = new ArrayList<>();
        // Single categories add their names, and a group adds its size followed by " bodyweight",
        // so the expected list is four regular categories and then a group of three.
        for (ItemWrapper<?> item : ((HomeFragment) shown(home)).workoutItems) {
            if (item.item instanceof Category) names.add(((Category) item.item).getName());
            if (item.item instanceof CategoryGroup) names.add(((CategoryGroup) item.item).categories.size() + " bodyweight");
        }
        assertEquals(Arrays.asList("Full Body", "Abs", "Butt & Legs", "Chest & Arms", "3 bodyweight"), names);
        // The grid has rendered the first card on screen, not only in the fragment's item list.
        assertNotNull(text(list(home, R.id.home_workouts_recycle), "Full Body"));
    }

    @Test
    public void aCategoryOpensItsDifficultySheet() {
        HomeActivity home = startHome();
        // openCategory taps the card that shows this name and waits until the sheet's level list
        // has rows.
        DifficultyDialog sheet = openCategory(home, "Full Body");

        assertEquals("Full Body", ((TextView) sheet.getDialog().findViewById(R.id.difficulty_title)).getText().toString());
        assertNotNull(text(sheet.list, "EASY"));
        assertNotNull(text(sheet.list, "HARD"));
    }

    @Test
    public void theSheetCountsTheCompletedSessionsOfEachLevel() {
        HomeActivity home = startHome();
        // The category comes from the fragment's regular workouts, so the next line can take a
        // real session uuid from it.
        Category abs = category(home, "Abs");
        // One undated EASY complete for the second session of Abs, stored before the sheet opens
        // so that its counts include it.
        store(Complete.class, new Complete[]{new Complete.Builder().setCategoryUuid(abs.getUuid())
                .setSessionUuid(abs.getSessions().values.get(1)).setDifficulty(Difficulty.EASY).build()});
        DifficultyDialog sheet = openCategory(home, "Abs");

        // Index 0 holds EASY; rangeStart equals the number of sessions in Abs and rangeEnd the one
        // completed, while the second level, with none completed, ends at 0.
        DifficultyModel easy = sheet.controller.difficulties.get(0);
        assertEquals(Difficulty.EASY, easy.difficulty);
        assertEquals(abs.getSessions().values.size(), easy.rangeStart);
        assertEquals(1, easy.rangeEnd);
        assertEquals(0, sheet.controller.difficulties.get(1).rangeEnd);
    }

    @Test
    public void aFreeLevelOpensItsSessionsAsAGridAndSwitchedAsACalendar() {
        HomeActivity home = startHome();
        // openSessions chooses EASY on the sheet and waits until the grid has pages and the
        // exercises are loaded.
        SessionsFragment sessions = openSessions(home, "Full Body");

        assertEquals(Difficulty.EASY, sessions.controller.difficulty);
        assertTrue(sessions.gridView.isShown());
        // The first page of the grid's pager; its first cell starts out selected.
        ViewGroup page = (ViewGroup) sessions.gridView.pager.getChildAt(0);
        assertTrue(page.getChildCount() > 0);
        assertTrue(page.getChildAt(0).isSelected());
        // The controller holds one session for each uuid listed by the category.
        assertEquals(sessions.controller.category.getSessions().values.size(), sessions.controller.sessions.size());
        // The exchange action swaps the grid for the calendar and detaches the grid, which is why
        // its parent is null rather than its view being hidden.
        tap(home.findViewById(R.id.action_exchange));
        AppFlow.waitUntil("the calendar", () -> sessions.calendarView != null && sessions.calendarView.isShown());
        assertEquals(SessionSource.CALENDAR, sessions.controller.source);
        assertNull(sessions.gridView.getParent());
    }

    @Test
    public void aSessionOpensThePreviewWithItsExercisesAndStartOpensTheExerciseScreen() {
        HomeActivity home = startHome();
        SessionsFragment sessions = openSessions(home, "Full Body");
        ViewGroup page = (ViewGroup) sessions.gridView.pager.getChildAt(0);
        // Tapping the second cell of the first page makes that cell's session the current one; its
        // exercises load asynchronously, so the wait is for the first exercise name to appear on
        // screen.
        tap(page.getChildAt(1));
        Session chosen = sessions.controller.getCurrentSession();
        AppFlow.waitUntil("its exercises", () -> !sessions.controller.exercises.isEmpty()
                && text(home, sessions.controller.exercises.get(0).getName()) != null);
        // Start moves to the preview, whose action bar title becomes the chosen session's name.
        tap(sessions.startButton);
        waitForShown(home, PreviewFragment.class);
        AppFlow.waitUntil("the exercise list", () -> list(home, R.id.preview_recycle).getChildCount() > 0);

        assertEquals(chosen.getName(), home.getSupportActionBar().getTitle().toString());
        assertEquals(sessions.controller.exercises.size(), list(home, R.id.preview_recycle).getAdapter().getItemCount());
        assertNotNull(text(home, sessions.controller.exercises.get(0).getName()));
        // Robolectric records the started intent instead of launching ExerciseActivity, so
        // getNextStartedActivity can read it back.
        tap(home.findViewById(R.id.preview_start));
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ExerciseActivity.class.getName(), intent.getComponent().getClassName());
        // WorkoutInfo travels as a parcelable extra keyed by its canonical class name, and carries
        // SESSION mode, the chosen uuid and the same exercises.
        WorkoutInfo info = intent.getParcelableExtra(WorkoutInfo.class.getCanonicalName());
        assertEquals(WorkoutMode.SESSION, info.workoutType);
        assertEquals(chosen.getUuid(), info.sessionEntity.uuid);
        assertEquals(sessions.controller.exercises.size(), info.exerciseInfo.entities.size());
    }

    @Test
    public void aLockedLevelReachesThePaywall() {
        HomeActivity home = startHome();
        DifficultyDialog sheet = openCategory(home, "Full Body");
        // Clears the captured log, so paywallRequested sees only what this tap logs.
        ShadowLog.clear();
        // For this profile MEDIUM leads to the paywall request, and Home stays on its dashboard.
        tap(childWithText(sheet.list, "MEDIUM"));

        assertTrue(paywallRequested());
        assertTrue(shown(home) instanceof HomeFragment);
    }

    @Test
    public void theDailyWorkoutOpensItsPreview() {
        HomeActivity home = startHome();
        // openDaily taps today's day in the carousel and returns the sheet it opens.
        DifficultyDialog sheet = openDaily(home);
        // The daily sheet is titled with today's day label instead of a category name.
        assertEquals(AssetPaths.DAY_FORMAT.format(System.currentTimeMillis()),
                ((TextView) sheet.getDialog().findViewById(R.id.difficulty_title)).getText().toString());
        tap(childWithText(sheet.list, "EASY"));
        PreviewFragment preview = waitForShown(home, PreviewFragment.class);

        // Without touching the switch, the daily workout is the bodyweight one and comes with
        // exercises.
        assertEquals(WorkoutMode.DAILY, preview.getSessionType());
        assertEquals(CategoryType.BODYWEIGHT, preview.controller.workoutInfo.categoryInfo.type);
        assertFalse(preview.controller.workoutInfo.exerciseInfo.entities.isEmpty());
        AppFlow.waitUntil("the exercise list", () -> list(home, R.id.preview_recycle).getChildCount() > 0);
    }

    @Test
    public void theEquipmentSwitchOfTheDailySheetPicksTheRegularDailyWorkout() {
        HomeActivity home = startHome();
        DifficultyDialog sheet = openDaily(home);
        // The equipment switch turns the daily category from BODYWEIGHT to REGULAR before a level
        // is chosen.
        tap(sheet.getDialog().findViewById(R.id.difficulty_equipment_switch));
        tap(childWithText(sheet.list, "EASY"));
        PreviewFragment preview = waitForShown(home, PreviewFragment.class);

        assertEquals(CategoryType.REGULAR, preview.controller.workoutInfo.categoryInfo.type);
        assertEquals(WorkoutMode.DAILY, preview.getSessionType());
    }

    /**
     * The carousel binds asynchronously, so the helper waits for today's label before tapping its
     * row.
     */
    private static DifficultyDialog openDaily(HomeActivity home) {
        String today = AssetPaths.DAY_FORMAT.format(System.currentTimeMillis());
        RecyclerView daily = home.findViewById(R.id.daily_session_recycle);
        AppFlow.waitUntil("the daily carousel", () -> text(daily, today) != null);
        tap(childWithText(daily, today));
        return sheet(home);
    }

    @Test
    public void resetAfterACompletedSessionClearsIt() {
        HomeActivity home = startHome();
        Category fullBody = category(home, "Full Body");
        // The first session of Full Body is stored as a dated EASY complete before the sessions
        // screen opens, so the controller loads it as completed.
        String first = fullBody.getSessions().values.get(0);
        store(Complete.class, new Complete[]{new Complete.Builder().setCategoryUuid(fullBody.getUuid())
                .setSessionUuid(first).setDifficulty(Difficulty.EASY).setDate(System.currentTimeMillis()).build()});
        SessionsFragment sessions = openSessions(home, "Full Body");
        assertTrue(sessions.controller.hasCompletedSessions());
        // The reset action shows a confirmation dialog under a fixed tag, and its positive button
        // confirms the reset.
        tap(home.findViewById(R.id.action_reset));
        DialogFragment confirm = (DialogFragment) home.getSupportFragmentManager()
                .findFragmentByTag("com.home.workouts.professional.sessions.reset.tag");
        tap(((AlertDialog) confirm.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE));

        // Two waits: first the controller's in-memory state, then the stored rows counted through
        // the database.
        AppFlow.waitUntil("the reset", () -> !sessions.controller.hasCompletedSessions());
        AppFlow.waitUntil("the stored completes cleared", () -> completes(fullBody) == 0);
    }

    @Test
    public void theHelpAndStatisticsMenuGridsOpenTheirEntries() {
        HomeActivity home = startHome();
        // The info action shows the Help grid inside Home's own content area.
        tap(home.findViewById(R.id.action_info));
        MenuItemFragment help = waitForShown(home, MenuItemFragment.class);
        RecyclerView helpGrid = help.getView().findViewById(R.id.universal_recycle);
        AppFlow.waitUntil("the help grid", () -> helpGrid.getChildCount() > 0);
        tap(childWithText(helpGrid, "Exercises"));
        // Each entry maps to a fragment class through getCls, and the shown fragment receives its
        // tab under MENU_ENTRY.
        Fragment exercises = (Fragment) waitForShown(home, HelpTab.EXERCISES.getCls());
        assertEquals(HelpTab.EXERCISES, exercises.requireArguments().getSerializable(MENU_ENTRY));

        tap(home.findViewById(R.id.action_achievements));
        MenuItemFragment statistics = waitForShown(home, MenuItemFragment.class);
        RecyclerView statisticsGrid = statistics.getView().findViewById(R.id.universal_recycle);
        AppFlow.waitUntil("the statistics grid", () -> statisticsGrid.getChildCount() > 0);
        // The log is cleared again so that only the Calendar tap counts; Calendar ends in a
        // paywall request and Challenges opens its fragment.
        ShadowLog.clear();
        tap(childWithText(statisticsGrid, "Calendar"));
        assertTrue(paywallRequested());
        assertTrue(shown(home) instanceof MenuItemFragment);
        tap(childWithText(statisticsGrid, "Challenges"));
        waitForShown(home, StatisticsTab.CHALLENGES.getCls());
    }

    @Test
    public void theSettingsMenuGridOpensItsEntries() {
        HomeActivity home = startHome();
        // Settings launches SettingsActivity through an intent; the test builds the activity from
        // that intent and records its controller so it is torn down.
        shadowOf(home).clickMenuItem(R.id.action_settings);
        Intent intent = shadowOf(home).getNextStartedActivity();
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class, intent).setup();
        started.add(controller);
        SettingsActivity settings = controller.get();
        // SettingsActivity has no home content area, so shown falls back to base_navigator.
        MenuItemFragment menu = waitForShown(settings, MenuItemFragment.class);
        RecyclerView grid = menu.getView().findViewById(R.id.universal_recycle);
        AppFlow.waitUntil("the settings grid", () -> grid.getChildCount() > 0);
        tap(childWithText(grid, "General"));
        waitForShown(settings, SettingsTab.GENERAL.getCls());
    }

    @Test
    public void backWalksFromThePreviewToTheSessionsAndHomeThenCloses() {
        HomeActivity home = startHome();
        SessionsFragment sessions = openSessions(home, "Full Body");
        tap(sessions.startButton);
        waitForShown(home, PreviewFragment.class);

        // Each back press pops one level: preview to the sessions of the same category, then the
        // dashboard, and a third press finishes the activity.
        home.onBackPressed();
        assertEquals(sessions.controller.category.getUuid(),
                waitForShown(home, SessionsFragment.class).controller.category.getUuid());
        home.onBackPressed();
        waitForShown(home, HomeFragment.class);
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void backFromTheExerciseScreenThePreviewKeepsItsTitle() {
        HomeActivity home = startHome();
        SessionsFragment sessions = openSessions(home, "Full Body");
        String session = sessions.controller.getCurrentSession().getName();
        tap(sessions.startButton);
        waitForShown(home, PreviewFragment.class);
        tap(home.findViewById(R.id.preview_start));
        // started.get(0) is Home; pausing and stopping it, then restarting and resuming it, acts
        // as a return from the exercise screen, and idle runs the work that return posts before
        // the title is checked.
        started.get(0).pause().stop();
        started.get(0).restart().resume();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(session, home.getSupportActionBar().getTitle().toString());
        assertTrue(shown(home) instanceof PreviewFragment);
    }

    @Test
    public void aRecreatedHomeKeepsTheSessionsScreenAndTheHomeTab() {
        HomeActivity home = startHome();
        SessionsFragment sessions = openSessions(home, "Abs");
        // started.get(0) is the Home controller added by startHome; recreate destroys the activity
        // and builds a new one from its saved state.
        ActivityController<HomeActivity> controller = (ActivityController<HomeActivity>) started.get(0);
        controller.recreate();
        HomeActivity again = controller.get();
        SessionsFragment restored = waitForShown(again, SessionsFragment.class);

        // After recreation the Home tab stays selected, and the sessions screen comes back with
        // the same category and level.
        assertEquals(R.id.action_home, again.bottomNavigation.getSelectedItemId());
        assertEquals("Abs", restored.controller.category.getName());
        assertEquals(sessions.controller.difficulty, restored.controller.difficulty);
        AppFlow.waitUntil("the restored grid", () -> restored.gridView != null && restored.gridView.isShown());
    }

    @Test
    public void aFinishedSessionIsMarkedOnItsSessionsScreen() {
        HomeActivity home = startHome();
        SessionsFragment sessions = openSessions(home, "Full Body");
        Session chosen = sessions.controller.getCurrentSession();
        tap(sessions.startButton);
        waitForShown(home, PreviewFragment.class);
        tap(home.findViewById(R.id.preview_start));
        // receiveResult hands Home result code 200 with the Complete under the exercise's complete
        // key, as the exercise screen would on finishing.
        Intent exercise = shadowOf(home).getNextStartedActivity();
        Complete complete = new Complete.Builder().setCategoryUuid(sessions.controller.category.getUuid())
                .setSessionUuid(chosen.getUuid()).setDifficulty(Difficulty.EASY).setDate(System.currentTimeMillis()).build();
        shadowOf(home).receiveResult(exercise, 200,
                new Intent().putExtra("com.home.workouts.professional.exercise.complete.key", complete));
        // Back from the preview reloads the sessions screen, where the finished session is marked
        // completed and no ResetRule sticky event is left posted.
        home.onBackPressed();
        SessionsFragment back = waitForShown(home, SessionsFragment.class);

        AppFlow.waitUntil("the completed session", () -> back.controller.hasCompletedSessions());
        assertEquals(chosen.getUuid(), completedUuid(back));
        assertNull(EventBus.getDefault().getStickyEvent(ResetRule.class));
    }

    @Test
    public void aDayTappedInTheCalendarSelectsThatDaysSession() {
        // Sets UTC as the default zone for both the app and the Calendar below; @After restores
        // the zone captured at construction.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        HomeActivity home = startHome();
        SessionsFragment sessions = openSessions(home, "Full Body");
        tap(home.findViewById(R.id.action_exchange));
        AppFlow.waitUntil("the calendar", () -> sessions.calendarView != null && sessions.calendarView.isShown());
        AppFlow.waitUntil("today's session", () -> sessions.controller.getCurrentSession() != null);
        Session today = sessions.controller.getCurrentSession();
        // Today with hour and minute set to zero; seconds and milliseconds are left as they are.
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);

        sessions.onDayClick(day.getTime());
        assertEquals(today.getName(), sessions.controller.getCurrentSession().getName());
        // The next day selects the next session in list order, wrapping round: with 3 sessions and
        // today at index 2, tomorrow is (2 + 1) % 3 = 0.
        day.add(Calendar.DATE, 1);
        sessions.onDayClick(day.getTime());
        assertEquals(sessions.controller.sessions.get((sessions.controller.sessions.indexOf(today) + 1)
                % sessions.controller.sessions.size()), sessions.controller.getCurrentSession());
    }

    /**
     * The uuid of the first completed session in the controller's list, or null when none is
     * completed.
     */
    private static String completedUuid(SessionsFragment sessions) {
        for (Session session : sessions.controller.sessions) {
            if (session.isCompleted()) return session.getUuid();
        }
        return null;
    }

    /**
     * The paywall is detected through Robolectric's captured log, as a PremiumHelper entry whose
     * message starts with "Paywall requested".
     */
    private static boolean paywallRequested() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PremiumHelper")) {
            if (item.msg.startsWith("Paywall requested")) return true;
        }
        return false;
    }

    /**
     * The catalogue is loaded before the profile is committed, and both happen before the activity
     * is built; setup runs the activity through create, start and resume.
     */
    private HomeActivity startHome() {
        catalogue();
        AppFlow.commitProfile();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        started.add(controller);
        HomeActivity home = controller.get();
        AppFlow.waitUntil("the category grid", () -> list(home, R.id.home_workouts_recycle).getChildCount() > 0);
        return home;
    }

    /**
     * Set by catalogue, so the catalogue is loaded only once per test instance even when store
     * runs before startHome.
     */
    private boolean loaded;

    private void catalogue() {
        if (!loaded) AppFlow.loadCatalogue();
        loaded = true;
    }

    /** Stores an entity as the app does after a session, on its executor. */
    private <T extends BaseEntity> void store(Class<T> type, T[] entities) {
        // The catalogue is loaded first, because entities may be stored before Home has started.
        catalogue();
        // A one-element array, so the callback lambda can set the flag that the wait polls.
        final boolean[] done = {false};
        EntityRequests.insertEntitiesWithResult(stored -> done[0] = true, type, entities);
        AppFlow.waitUntil("the stored " + type.getSimpleName(), () -> done[0]);
    }

    /**
     * Runs the query as a BaseJob on the executor from ServiceLocator; -1 means the job has not
     * run yet, so the wait ends only once the count of EASY completes for the category is in.
     */
    private static int completes(Category category) {
        final int[] count = {-1};
        ServiceLocator.get(LoadErrorReporter.class).execute(new BaseJob() {
            @Override
            public void run() {
                count[0] = ServiceLocator.get(HomeDatabase.class).completeDao()
                        .findByWorkoutAndDifficulty(category.getUuid(), Difficulty.EASY).size();
            }
        });
        AppFlow.waitUntil("the count", () -> count[0] >= 0);
        return count[0];
    }

    /**
     * Fails with the missing name when the dashboard has no regular category by that name.
     */
    private static Category category(HomeActivity home, String name) {
        for (Category category : ((HomeFragment) shown(home)).controller.regularWorkouts) {
            if (category.getName().equals(name)) return category;
        }
        throw new AssertionError(name);
    }

    private static DifficultyDialog openCategory(HomeActivity home, String name) {
        tap(childWithText(list(home, R.id.home_workouts_recycle), name));
        return sheet(home);
    }

    /**
     * The sheet is found by its tag; its list is bound later, so the helper waits until the list
     * has rows.
     */
    private static DifficultyDialog sheet(HomeActivity home) {
        DifficultyDialog sheet = (DifficultyDialog) home.getSupportFragmentManager()
                .findFragmentByTag("com.home.workouts.professional.difficulty.dialog.tag");
        assertNotNull(sheet);
        AppFlow.waitUntil("the levels", () -> sheet.list != null && sheet.list.getChildCount() > 0);
        return sheet;
    }

    /**
     * Waits until the grid view exists, its pager has pages and the exercises are loaded, since
     * the callers read all three.
     */
    private static SessionsFragment openSessions(HomeActivity home, String name) {
        DifficultyDialog sheet = openCategory(home, name);
        tap(childWithText(sheet.list, "EASY"));
        SessionsFragment sessions = waitForShown(home, SessionsFragment.class);
        AppFlow.waitUntil("the sessions grid", () -> sessions.gridView != null
                && sessions.gridView.pager.getChildCount() > 0 && !sessions.controller.exercises.isEmpty());
        return sessions;
    }

    /**
     * Both the type and a created view are required, so callers can reach into the fragment's
     * views right away.
     */
    private static <F> F waitForShown(FragmentActivity activity, Class<F> type) {
        AppFlow.waitUntil(type.getSimpleName(), () -> type.isInstance(shown(activity)) && shown(activity).getView() != null);
        return type.cast(shown(activity));
    }

    /**
     * Home's content area first, then base_navigator for activities that have no home content
     * area.
     */
    static Fragment shown(FragmentActivity activity) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.home_navigation_content);
        return fragment != null ? fragment : activity.getSupportFragmentManager().findFragmentById(R.id.base_navigator);
    }

    static RecyclerView list(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /** A user's tap: some time after the last one, then the main thread runs what it posted. */
    static void tap(View view) {
        assertNotNull(view);
        // assertNotNull makes a failed lookup fail here; idling 600 ms moves the clock past the
        // previous tap, and the idle after the click runs what the click posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View text(Activity activity, String text) {
        return text(activity.getWindow().getDecorView(), text);
    }

    /** The shown view under root whose text is text, or null. */
    static View text(View root, String text) {
        // Hidden subtrees are skipped, so text in views that are not shown never matches.
        if (!root.isShown()) return null;
        // contentEquals compares against the CharSequence, so styled text matches its plain
        // characters.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = text(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The direct child of a list that shows text. */
    static View childWithText(ViewGroup list, String text) {
        // Returns the row, not the text view inside it, so the click reaches the row; null when no
        // row matches, which tap then rejects.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), text) != null) return list.getChildAt(i);
        }
        return null;
    }
}
