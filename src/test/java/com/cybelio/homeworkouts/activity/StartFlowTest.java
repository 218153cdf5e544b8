/*
 * Tests the start-up path from SplashActivity through LoadActivity to HomeActivity in Robolectric.
 * Each screen the app starts is picked up from the application shadow's next started intent
 * (splashHandOn, nextStarted) and launched by launch, which records its controller in screens.
 * After each test endProcess closes those screens and calls AppFlow.reset. The setup tests read
 * the view holders of SetupFragment's metrics view directly and compare what they show with
 * UserSettings from ServiceLocator. Unlike SettingsFlowTest there is no @Before: state is cleared
 * only after each test.
 */
package com.cybelio.homeworkouts.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.account.AccountFragment;
import app.analytics.events.ProfileEventSource;
import app.analytics.events.ProfileEventSource.ProfileEvent;
import app.home.MetricsAdapter;
import app.home.fragments.HomeFragment;
import app.screens.ErrorLoadFragment;
import app.screens.SetupFragment;
import app.units.HeightUnit;
import app.units.MetricsResources;
import app.units.WeightUnit;
import app.util.ServiceLocator;

import com.cybelio.homeworkouts.room.entity.mutable.Weight;
import com.cybelio.homeworkouts.view.settings.MetricsView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.home.workouts.professional.R;

import events.SetupEvent;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import loader.LoadJob;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import report.LoadErrorReporter;

import testing.AppFlow;
import usersettings.UserSettings;

/**
 * The start as a user meets it: splash, catalogue load, first-run setup over the metrics pages,
 * the account screen and Home; the returning user and the failed load; the unit toggles of the
 * setup pages.
 */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    /**
     * JUnit builds a new test instance for each test, so this list starts empty every time.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** What the end of a process takes with it: its screens, the app's services, the tap guard. */
    @After
    public void endProcess() throws Exception {
        for (ActivityController<?> screen : screens) {
            // Only screens not yet destroyed are closed; AppFlow.reset then runs once for the
            // whole process.
            if (!screen.get().isDestroyed()) screen.close();
        }
        AppFlow.reset();
    }

    @Test
    public void completedSetupReachesTheAccountScreenAndThenHome() {
        LoadActivity load = startAsNewUser();
        SetupFragment setup = (SetupFragment) shown(load);
        // A gender must be picked before the pager will move; see
        // setupWithoutGenderStaysOnItsPage.
        tap(setup.metrics.femaleView);
        // Each tap of the home button advances the pager by one page: after the first tap it is on
        // page 1, after the second on page 2.
        for (int page = 1; page <= 2; page++) {
            tap(setup.homeButton);
            assertEquals(page, setup.metrics.pager.getCurrentItem());
        }
        // On the last page the same button ends setup and moves on to the account screen.
        tap(setup.homeButton);

        AppFlow.waitUntil("the account screen", () -> shown(load) instanceof AccountFragment);
        AccountFragment account = (AccountFragment) shown(load);
        // The account screen reached from setup is in view-only mode, and its skip bar appears
        // only after a wait.
        assertTrue(account.viewOnly);
        AppFlow.waitUntil("the skip bar", () -> account.bottomBar.getVisibility() == View.VISIBLE);
        tap(account.skipButton);
        // Skip finishes LoadActivity and starts Home, whose intent nextStarted then consumes.
        assertTrue(load.isFinishing());
        HomeActivity home = launch(HomeActivity.class, nextStarted()).get();

        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.home_navigation_content)
                instanceof HomeFragment);
        assertEquals(R.id.action_home,
                ((BottomNavigationView) home.findViewById(R.id.home_bottom_navigation)).getSelectedItemId());
        // Setup stored a user id and the chosen gender.
        UserSettings profile = ServiceLocator.get(UserSettings.class);
        assertNotNull(profile.getUserId());
        assertEquals(MetricsResources.FEMALE, profile.getGender());
        // Exactly one weight entry is stored, holding 70 kg, the weight the setup pages show when
        // left untouched.
        List<Weight> weights = weights();
        assertEquals(1, weights.size());
        assertEquals(70, weights.get(0).getWeight());
        assertEquals("kg", weights.get(0).getType());
    }

    @Test
    public void storedProfileGoesFromTheSplashStraightToHome() {
        AppFlow.commitProfile();
        // Built directly rather than through launch, but still recorded so that endProcess closes
        // it.
        screens.add(Robolectric.buildActivity(SplashActivity.class).setup());
        ActivityController<LoadActivity> load = launch(LoadActivity.class, splashHandOn());
        // With a stored profile LoadActivity finishes at once without showing any fragment and
        // starts Home.
        assertTrue(load.get().isFinishing());
        assertNull(shown(load.get()));
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void failedCatalogueLoadShowsTheErrorScreenWithFeedbackAndQuit() {
        // Only created, not started, so that the failing job is queued before the splash reaches
        // the point where it hands its own job to the executor.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).create();
        screens.add(splash);
        // A load that fails as on a device whose assets lack the catalogue, run on the app's
        // executor before the splash hands in its own.
        ServiceLocator.get(LoadErrorReporter.class).execute(
                new LoadJob(new ContextWrapper(RuntimeEnvironment.getApplication()) {
                    @Override
                    public AssetManager getAssets() {
                        // Framework-only assets, which carry none of the app's files, so the job
                        // fails to read its catalogue.
                        return Resources.getSystem().getAssets();
                    }
                }));
        splash.start().resume().visible();
        Intent handOn = splashHandOn();
        // The failure reaches LoadActivity as a boolean extra on the hand-on intent.
        assertTrue(handOn.getBooleanExtra("is_job_failed", false));

        LoadActivity load = launch(LoadActivity.class, handOn).get();
        assertTrue(shown(load) instanceof ErrorLoadFragment);
        tap(load.findViewById(R.id.load_report_failure));
        // The report button starts an intent whose data URI uses the mailto scheme.
        assertEquals("mailto", nextStarted().getData().getScheme());
        tap(load.findViewById(R.id.load_quit_btn));
        assertTrue(load.isFinishing());
    }

    @Test
    public void setupWithoutGenderStaysOnItsPage() {
        LoadActivity load = startAsNewUser();
        SetupFragment setup = (SetupFragment) shown(load);
        tap(setup.homeButton);

        // Without a gender the tap shows an error toast, the pager stays on page 0, the same
        // fragment remains shown and no user id is stored.
        assertEquals(load.getString(R.string.select_gender_error), ShadowToast.getTextOfLatestToast());
        assertEquals(0, setup.metrics.pager.getCurrentItem());
        assertSame(setup, shown(load));
        assertNull(ServiceLocator.get(UserSettings.class).getUserId());
    }

    /** A load result reaching a recreated splash hands nothing on; its own start-up end does. */
    @Test
    public void recreatedSplashHandsOnOnlyThroughItsOwnStartUp() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class);
        screens.add(splash);
        // A non-null saved state makes the splash treat itself as recreated, which isFirstLaunch
        // reflects.
        splash.create(new Bundle()); // with a saved state, as after a recreation
        assertFalse(splash.get().isFirstLaunch);

        // A load-done event reaching the recreated splash must neither start an activity nor
        // finish the splash.
        EventBus.getDefault().post(new SetupEvent<>(SetupEvent.EventType.LOAD_DONE,
                new LoadJob(RuntimeEnvironment.getApplication())));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(splash.get().isFinishing());

        splash.start().resume().visible();
        // splashHandOn consumes the first started intent; the null check that follows proves
        // exactly one was started.
        splashHandOn();
        assertTrue(splash.get().isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void weightToggleConvertsBetweenKgAndLbs() {
        SetupFragment setup = (SetupFragment) shown(startAsNewUser());
        // Holder 0 of the metrics controller is the weight row and holder 1 the height row.
        MetricsAdapter.MetricViewHolder weight = setup.metrics.controller.getHolder(0);
        UserSettings settings = ServiceLocator.get(UserSettings.class);

        tap(weight.switchContainer);
        assertEquals(WeightUnit.LBS, settings.getWeightUnit());
        // 70 kg becomes 154 lbs (70 × 2.2046 ≈ 154.3) in both the stored setting and the shown
        // value, while the unit label reads Kg.
        assertEquals(154, settings.getWeight());
        assertEquals(154, weight.primaryValue.getExactValue());
        assertEquals("Kg", weight.dimensionText.getText().toString());

        tap(weight.switchContainer);
        assertEquals(WeightUnit.KG, settings.getWeightUnit());
        // Toggling back turns 154 lbs into 70 kg (154 / 2.2046 ≈ 69.9), with no drift.
        assertEquals(70, settings.getWeight());
        assertEquals(70, weight.primaryValue.getExactValue());
    }

    @Test
    public void heightToggleShowsFeetAndInchesAndAFeetPickStoresCentimetres() {
        UserSettings settings = ServiceLocator.get(UserSettings.class);
        // Set before the setup screen is built, so the height page starts from 182 cm.
        settings.setHeight(182);
        MetricsView metrics = ((SetupFragment) shown(startAsNewUser())).metrics;
        MetricsAdapter.MetricViewHolder height = metrics.controller.getHolder(1);

        tap(height.switchContainer);
        assertEquals(HeightUnit.FEET, settings.getHeightUnit());
        // 182 cm is 71.7 in, which rounds to 72 in and is shown as 6 ft 0 in; the stored value
        // stays 182 cm.
        assertEquals(6, height.primaryValue.getExactValue());
        assertEquals(0, height.secondaryValue.getExactValue());
        assertEquals(182, settings.getHeight());

        // A pick on the feet wheel, as the value view reports it.
        height.primaryValue.setProgress(5);
        // The event carries the feet only; with the inches at 0, 5 ft is 60 in × 2.54 = 152.4 cm,
        // stored as 152.
        EventBus.getDefault().post(new ProfileEventSource<>(ProfileEvent.HEIGHT_FEET, 5));
        assertEquals(152, settings.getHeight());

        tap(height.switchContainer);
        assertEquals(HeightUnit.CM, settings.getHeightUnit());
        assertEquals(152, height.primaryValue.getExactValue());
        // Back in centimetres the value is 152 and the inches wheel is hidden.
        assertEquals(View.GONE, height.secondaryValue.getVisibility());
    }

    // region The host's part: launching what the app starts, tapping, waiting

    /** The splash of a fresh install, followed to the setup screen that LoadActivity shows. */
    private LoadActivity startAsNewUser() {
        screens.add(Robolectric.buildActivity(SplashActivity.class).setup());
        // The splash's hand-on intent must name LoadActivity; for a new user it shows the setup
        // fragment.
        LoadActivity load = launch(LoadActivity.class, splashHandOn()).get();
        assertTrue(shown(load) instanceof SetupFragment);
        return load;
    }

    /** Waits for the splash to hand on to LoadActivity, and returns the intent it started. */
    private static Intent splashHandOn() {
        // A one-element array, because the lambda cannot assign a local; each poll consumes one
        // started intent.
        Intent[] started = new Intent[1];
        AppFlow.waitUntil("the splash to hand on",
                () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    private static Intent nextStarted() {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing was started", started);
        return started;
    }

    /** Launches the activity the app started, as the system would. */
    private <T extends Activity> ActivityController<T> launch(Class<T> type, Intent started) {
        // Fails if the app started a different class than the one the test expects.
        assertEquals(type.getName(), started.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(type, started);
        // Recorded before setup, so endProcess also closes a screen whose setup fails part-way.
        screens.add(screen);
        screen.setup();
        // Runs what creation posted, such as the choice of fragment, before the caller inspects
        // the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.base_navigator);
    }

    /** A user's tap: later than the app's multi-tap window after the last one. */
    private static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Here the click must reach a click listener; a view without one fails the test.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The stored weight entries, once the first is there. */
    private static List<Weight> weights() {
        // Weight entries reach storage asynchronously, so the wait is for at least one before the
        // list is read again and returned.
        AppFlow.waitUntil("the first weight entry", () -> !AppFlow.stored(Weight.class).isEmpty());
        return AppFlow.stored(Weight.class);
    }

    // endregion
}
