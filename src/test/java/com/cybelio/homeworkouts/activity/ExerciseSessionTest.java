/*
 * Drives ExerciseActivity under Robolectric through one catalogue workout, from the preview Intent
 * through countdown, counting, rest, finish, marking complete, sharing and recreation. Each test
 * starts from a reset app, a cleared preference store and an Intent built the way the sessions
 * screen builds it. Tests move the main looper's clock in steps with idle and idleUntil, drawing a
 * frame each step. Work stored on the app's worker is awaited with AppFlow.waitUntil instead. The
 * activity controller and the frame bitmap are shared by the helpers, and teardown destroys the
 * activity unless a test already did, then resets AppFlow.
 */
package com.cybelio.homeworkouts.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.cybelio.homeworkouts.application.HomeApplication;
import com.cybelio.homeworkouts.controller.session.SessionsController;
import com.cybelio.homeworkouts.model.database.CollectionWrapper;
import com.cybelio.homeworkouts.model.entities.WorkoutInfo;
import com.cybelio.homeworkouts.model.exercise.ExerciseModel;
import com.cybelio.homeworkouts.room.entity.core.Category;
import com.cybelio.homeworkouts.room.entity.core.Exercise;
import com.cybelio.homeworkouts.room.entity.core.Session;
import com.cybelio.homeworkouts.room.entity.mutable.Complete;
import com.cybelio.homeworkouts.room.entity.mutable.Result;
import com.home.workouts.professional.R;

import app.finish.ui.FinishFragment;
import app.finish.ui.RestFragment;
import app.home.KeyJoiner;
import app.home.fragments.HomeFragment;
import app.home.fragments.SessionsFragment;
import app.home.fragments.StartSessionListener;
import app.prefs.SharedPreferenceStore;
import app.util.AssetPaths;
import app.util.ServiceLocator;
import controller.observer.ExerciseOrderObserver;
import database.task.QueryTask;
import events.ActionEvent;
import report.LoadErrorReporter;
import task.BaseJob;
import testing.AppFlow;
import types.Difficulty;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;

/**
 * A workout session as a new user runs it: started from the preview with a catalogue session
 * (Full Body, easy, day 1: Jumping Jacks 30 s, Dumbbell Squats 10 reps, ...).
 */
@RunWith(RobolectricTestRunner.class)
public class ExerciseSessionTest {

    /**
     * Offscreen 320x480 target that idle draws the decor view into on every step; one bitmap is
     * reused for the whole test.
     */
    private final Bitmap frame = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);

    /**
     * Tests that recreate the activity replace this controller, so teardown always acts on the
     * newest one.
     */
    private ActivityController<ExerciseActivity> session;
    private ExerciseActivity activity;

    /**
     * A new process even after a test that left the app's statics set: this test's application
     * registers its own services, and frames come only as the clock moves.
     */
    @Before
    public void startFromPreview() throws ReflectiveOperationException {
        // The reset must come before onCreate so services registered by an earlier test are gone
        // before this application registers its own.
        AppFlow.reset();
        ((HomeApplication) RuntimeEnvironment.getApplication()).onCreate();
        ((SharedPreferenceStore) KeyJoiner.instance.store).preferences.edit().clear().commit();
        ShadowChoreographer.setPaused(true);
        // The catalogue must be stored before previewIntent runs, because it looks up the Full
        // Body category among stored categories.
        AppFlow.loadCatalogue();
        AppFlow.commitProfile();
        // Registers US as an available language on the shadow engine, so the speaker can select it
        // once the engine reports ready.
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        // setup runs the activity through create, start and resume with the preview Intent.
        session = Robolectric.buildActivity(ExerciseActivity.class, previewIntent()).setup();
        activity = session.get();
        // The device's speech engine reports that it is ready.
        shadowOf(activity.speaker.engine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
    }

    @After
    public void closeSession() throws ReflectiveOperationException {
        // A test may already have destroyed the activity through recreation; the rest are taken
        // down here before the reset so their work does not run into the next test.
        if (!activity.isDestroyed()) session.pause().stop().destroy();
        AppFlow.reset();
    }

    @Test
    public void countdownThenPlay() {
        // The first tap on the control starts a three-second countdown; the video stays stopped
        // until it ends.
        tap(activity.topView.controlButton);
        assertEquals("3", activity.topView.countDownView.getText().toString());
        assertFalse(activity.topView.videoPresenter.isRunning());
        // One second of looper time moves the countdown from 3 to 2.
        idle(1_000);
        assertEquals("2", activity.topView.countDownView.getText().toString());
        idleUntil("the start", () -> "START".contentEquals(activity.topView.countDownView.getText()));
        idleUntil("the video", () -> activity.topView.videoPresenter.isRunning());
        assertEquals(View.VISIBLE, activity.topView.videoPresenter.thumbnailView.getVisibility());
        // startTime is set once play begins, so it is above zero after the video runs.
        assertTrue(current().startTime > 0);
    }

    @Test
    public void secondsAreCountedToCompleteThenRest() {
        tap(activity.topView.controlButton);
        // The first exercise is timed, so doneSets counts seconds; at 5 of its 30 it is neither
        // complete nor followed by a navigation fragment.
        idleUntil("some seconds", () -> current().doneSets == 5);
        assertFalse(current().isCompleted());
        assertNull(navigation());
        // Reaching 30 seconds completes the exercise and the rest screen is shown in the
        // navigation container.
        idleUntil("the rest screen", () -> navigation() instanceof RestFragment);
        assertEquals(30, current().doneSets);
        assertEquals("COMPLETED", activity.topView.countDownView.getText().toString());
        assertTrue(current().endTime > 0);
    }

    @Test
    public void editedDoneValueIsSavedOnProceed() {
        RestFragment rest = completeFirstExercise();
        // Snapshot of the rest count; waiting for two ticks proves the rest countdown is running
        // and its text follows it.
        int rest0 = rest.restController.remainingReps;
        idleUntil("the rest countdown", () -> rest.restController.remainingReps == rest0 - 2
                && String.valueOf(rest0 - 2).contentEquals(rest.countView.countdownText.getText()));
        // The result picker starts at the counted value, 30.
        assertEquals(30, rest.resultView.valueView.getExactValue());
        View picker = rest.resultView.valueView.picker;
        // A DPAD_UP down and up pair moves the picker one step; the wait below expects 30 to
        // become 29.
        picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP));
        // The picker only settles as frames are drawn, hence idleUntil rather than a direct
        // assertion.
        idleUntil("the edited value", () -> rest.restController.reps == 29);
        tap(rest.resultView.proceedView);
        // Proceeding stores the Result on the app's worker, so this waits on AppFlow instead of
        // the looper clock.
        AppFlow.waitUntil("the next exercise", () -> activity.controller.exerciseIndex == 1);
        List<Result> results = AppFlow.stored(Result.class);
        assertEquals(1, results.size());
        assertEquals(29, results.get(0).getCompleted());
        assertEquals(activity.controller.exerciseModels.get(0).uuid, results.get(0).getExerciseUuid());
        // The stored Result carries the edited 29, the first exercise's uuid and a positive
        // duration.
        assertTrue(results.get(0).getDuration() > 0);
    }

    @Test
    public void footerMovesNextPreviousAndSkips() {
        // Skip moves straight from index 0 to 1, the rep exercise.
        tap(activity.footerView.skipButton);
        assertEquals(1, activity.controller.exerciseIndex);
        assertEquals("Dumbbell Squats", current().title);
        tap(activity.footerView.previousButton);
        assertEquals(0, activity.controller.exerciseIndex);
        tap(activity.footerView.completeButton);
        // The test expects 29 after the complete button on the first exercise, and the index does
        // not move.
        assertEquals(29, current().doneSets);
        // Four skips from index 0 reach index 4, the last of five exercises, whose footer label
        // becomes the finish string.
        for (int i = 0; i < 4; i++) tap(activity.footerView.skipButton);
        assertEquals(4, activity.controller.exerciseIndex);
        idleUntil("the finish label", () -> activity.getString(R.string.finish).contentEquals(activity.footerView.buttonTextHelper.textView.getText()));
    }

    @Test
    public void finishShowsPlannedAndDoneCountsCaloriesAndTime() {
        // Only the first exercise was proceeded from and the other four were skipped, so planned
        // is 5 and done is 1.
        FinishFragment finish = finishAfterFirstExercise();
        assertEquals(5, finish.finishController.previewBefore.exerciseCount);
        assertEquals(1, finish.finishController.previewAfter.exerciseCount);
        assertTrue(finish.finishController.previewAfter.calories > 0);
        assertTrue(finish.finishController.previewAfter.duration > 0);
        View view = finish.requireView();
        com.cybelio.homeworkouts.extras.view.ArcProgress exercises = view.findViewById(R.id.finish_exercise_progress);
        // The arc shows the same counts: max 5, progress 1.
        assertEquals(5f, exercises.max, 0f);
        assertEquals(1f, exercises.progress, 0f);
        assertEquals(5, finish.recyclerView.getAdapter().getItemCount());
        // The finish tip's anchor: the Complete item of the toolbar that the tips look up.
        View toolbar = activity.getWindow().findViewById(R.id.home_toolbar);
        // The toolbar's Complete item appears only after the menu is inflated, so the clock is run
        // until it exists.
        idleUntil("the finish tip's anchor", () -> toolbar.findViewById(R.id.action_complete) != null);
        // The premium offer runs into the unpaid stand-in, and the summary stays.
        tap(view.findViewById(R.id.finish_billing_view));
        // Tapping the billing view leaves the finish screen in place and the activity running.
        assertTrue(navigation() instanceof FinishFragment);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void markCompleteStoresTheSessionsCompleteAndHomeShowsTheDay() {
        FinishFragment finish = finishAfterFirstExercise();
        // Marking complete opens a confirmation dialog; the Complete is stored only after it is
        // confirmed.
        menu(R.id.action_complete);
        confirm("com.home.workouts.professional.complete.exercise.dialog.tag");
        // The test waits for result code 200 as the sign that the stored Complete was returned.
        AppFlow.waitUntil("the Complete", () -> shadowOf(activity).getResultCode() == 200);
        List<Complete> completes = AppFlow.stored(Complete.class);
        assertEquals(1, completes.size());
        assertEquals(activity.controller.sessionInfo.uuid, completes.get(0).getSessionUuid());
        assertEquals(activity.controller.categoryInfo.uuid, completes.get(0).getCategoryUuid());
        // The result Intent carries the stored Complete as a parcelable extra; the uuids must
        // match.
        Complete returned = shadowOf(activity).getResultIntent()
                .getParcelableExtra("com.home.workouts.professional.exercise.complete.key");
        assertEquals(completes.get(0).getUuid(), returned.getUuid());
        assertTrue(finish.finishController.isMarked());
        // Home's totals for the day count the saved exercise result.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // homeFragment gives null until the fragment's view exists, so it is checked before its
        // controller is read.
        AppFlow.waitUntil("Home's totals", () -> homeFragment(home) != null && homeFragment(home).controller.results != null);
        HomeFragment today = homeFragment(home);
        assertEquals(1, today.controller.results.count);
        assertTrue(today.controller.results.duration > 0);
        AppFlow.waitUntil("the day's count", () -> "1".contentEquals(today.completeResult.countView.getText()));
    }

    @Test
    public void aFinishScreenRecreatedBeforeItsCompleteIsStoredAnswersWithThatComplete() {
        finishAfterFirstExercise();
        // The app's worker is held, so the Complete is still being stored when the screen turns.
        CountDownLatch held = new CountDownLatch(1);
        // This job blocks the worker until the latch opens, so work queued after it, including
        // storing the Complete, waits.
        ServiceLocator.get(LoadErrorReporter.class).execute(new BaseJob() {
            @Override
            public void run() {
                try {
                    held.await();
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        menu(R.id.action_complete);
        confirm("com.home.workouts.professional.complete.exercise.dialog.tag");
        Bundle state = new Bundle();
        // State is saved before the destroy, while the Complete is still queued.
        session.saveInstanceState(state).pause().stop().destroy();
        // The saved state goes through a Parcel, as it does when the process is rebuilt.
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle restored = parcel.readBundle(getClass().getClassLoader());
        parcel.recycle();
        // The worker is released only after the old activity is gone, so storing finishes with no
        // activity attached.
        held.countDown();
        // The new activity reuses the old Intent and the parcelled state; it must return result
        // 200 and the store must hold one Complete, not two.
        session = Robolectric.buildActivity(ExerciseActivity.class, activity.getIntent()).setup(restored);
        activity = session.get();

        AppFlow.waitUntil("the Complete", () -> shadowOf(activity).getResultCode() == 200);
        assertEquals(1, AppFlow.stored(Complete.class).size());
    }

    private static HomeFragment homeFragment(HomeActivity home) {
        // Returns the fragment only once its view is created, so callers can read its views
        // without a null check.
        Fragment fragment = home.getSupportFragmentManager().findFragmentById(R.id.home_navigation_content);
        return fragment instanceof HomeFragment && fragment.getView() != null ? (HomeFragment) fragment : null;
    }

    @Test
    public void shareOpensTheChooser() {
        finishAfterFirstExercise();
        menu(R.id.action_share);
        // The chooser is started asynchronously, so the test waits until a started activity is
        // queued.
        AppFlow.waitUntil("the chooser", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text must name the category, Full Body.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Full Body"));
    }

    @Test
    public void backMidSessionAsksToQuit() {
        tap(activity.topView.controlButton);
        // Back is pressed during the countdown; the dialog must stop pending playback while
        // keeping the activity open.
        activity.onBackPressed();
        AppFlow.waitUntil("the quit dialog", () -> dialog("com.home.workouts.professional.leave.exercise.dialog.tag") != null);
        assertFalse(activity.isFinishing());
        assertFalse(activity.topView.isPlaybackPending());
        confirm("com.home.workouts.professional.leave.exercise.dialog.tag");
        assertTrue(activity.isFinishing());
        // Confirming quits with result code 404, which the test expects.
        assertEquals(404, shadowOf(activity).getResultCode());
    }

    @Test
    public void voiceToggleTurnsSpeechOnAndTheCountdownIsSpoken() throws IOException {
        // The beep asset's media info, keyed by its place in the package.
        DataSource.setFileDescriptorTransform((descriptor, offset) -> "asset@" + offset);
        AssetFileDescriptor beep = activity.getAssets().openFd(AssetPaths.SOUND_PATH);
        // MediaInfo gives a 240 ms duration and no preparation delay, so the beep prepares at
        // once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(beep.getFileDescriptor(), beep.getStartOffset(), beep.getLength()),
                new ShadowMediaPlayer.MediaInfo(240, 0));
        assertFalse(activity.settings.isVoiceEnabled());
        tap(activity.topView.voiceButton);
        assertTrue(activity.settings.isVoiceEnabled());
        tap(activity.topView.controlButton);
        // Spoken text ends with a space, so the comparisons include it.
        assertEquals("3 ", shadowOf(activity.speaker.engine).getLastSpokenText());
        idleUntil("the spoken start", () -> "START ".equals(shadowOf(activity.speaker.engine).getLastSpokenText()));
        // A timed exercise beeps each second it counts.
        idleUntil("the first second", () -> current().doneSets == 1);
        assertTrue(shadowOf(activity.soundPlayer.mediaPlayer).isPrepared());
        // A rep exercise speaks each rep it counts.
        tap(activity.footerView.skipButton);
        tap(activity.topView.controlButton);
        idleUntil("the first rep", () -> current().doneSets == 1);
        // At its first rep the rep exercise speaks the count, unlike the beeping timed one.
        assertEquals("1 ", shadowOf(activity.speaker.engine).getLastSpokenText());
    }

    @Test
    public void musicAndDetailsTogglesActOnTheirSettings() {
        // The audio read permission is granted first, so the music toggle changes its setting
        // instead of asking for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(app.ui.util.AppUtils.getAudioReadPermission());
        tap(activity.topView.musicButton);
        assertTrue(activity.settings.isAutoPlayEnabled());
        tap(activity.topView.musicButton);
        assertFalse(activity.settings.isAutoPlayEnabled());
        tap(activity.topView.infoButton);
        // The info button starts DetailsActivity.
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
    }

    /* Rules the session rests on. */

    @Test
    public void pausedExerciseTimeIsAddedOnceWhenComingBackToIt() {
        // Two seconds pass, then the second tap pauses and records the time spent so far in
        // endTime.
        tap(activity.topView.controlButton);
        idleUntil("some seconds", () -> current().doneSets == 2);
        tap(activity.topView.controlButton);
        ExerciseModel first = current();
        long spent = first.endTime;
        assertTrue(spent > 0);
        // A real sleep, so a second addition of the paused time on return would change endTime.
        sleep(20);
        tap(activity.footerView.skipButton);
        tap(activity.footerView.previousButton);
        // Going back returns the same model object, not a rebuilt one, with endTime unchanged.
        assertSame(first, current());
        assertEquals(spent, first.endTime);
    }

    @Test
    public void nextPostedWhileAwayMovesOnceOnReturn() {
        // The stored result comes back while the session is stopped (the user left it meanwhile).
        RestFragment rest = completeFirstExercise();
        // Proceed is tapped while the session is stopped, so the stored result arrives with no
        // resumed activity.
        session.pause().stop();
        tap(rest.resultView.proceedView);
        AppFlow.waitUntil("the stored result", () -> AppFlow.stored(Result.class).size() == 1);
        // On return the pending move to the next exercise runs: index 1 and no navigation
        // fragment.
        session.restart().resume();
        idle(1_000);
        assertEquals(1, activity.controller.exerciseIndex);
        assertNull(navigation());
        // A second stop and restart must not move the index again.
        session.pause().stop().restart().resume();
        idle(1_000);
        assertEquals(1, activity.controller.exerciseIndex);
    }

    @Test
    public void recreatedSessionKeepsItsExercise() {
        tap(activity.footerView.skipButton);
        Bundle state = new Bundle();
        session.saveInstanceState(state).pause().stop().destroy();
        // Rebuilt from saved state, the activity keeps index 1 and all five exercises.
        session = Robolectric.buildActivity(ExerciseActivity.class, activity.getIntent()).setup(state);
        activity = session.get();
        assertEquals(1, activity.controller.exerciseIndex);
        assertEquals("Dumbbell Squats", activity.controller.getCurrent().title);
        assertEquals(5, activity.controller.exerciseModels.size());
    }

    /* Helpers */

    private ExerciseModel current() {
        return activity.controller.getCurrent();
    }

    private Fragment navigation() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.exercise_navigation);
    }

    private RestFragment completeFirstExercise() {
        tap(activity.topView.controlButton);
        // Waits for the rest fragment's view, then 100 ms more so its countdown has started before
        // the caller reads it.
        idleUntil("the rest screen", () -> navigation() instanceof RestFragment && navigation().getView() != null);
        idle(100);
        return (RestFragment) navigation();
    }

    private FinishFragment finishAfterFirstExercise() {
        tap(completeFirstExercise().resultView.proceedView);
        // Storing the Result runs on the worker, so this waits until index 1 is current and the
        // rest screen is gone.
        AppFlow.waitUntil("the next exercise", () -> activity.controller.exerciseIndex == 1 && navigation() == null);
        // Four skips from index 1 go through 2, 3 and 4, and the last opens the finish screen.
        for (int i = 0; i < 4; i++) tap(activity.footerView.skipButton);
        idleUntil("the finish screen", () -> navigation() instanceof FinishFragment && navigation().getView() != null);
        return (FinishFragment) navigation();
    }

    /** A tap after the app's multi-tap window. */
    private void tap(View view) {
        // The 50 ms after the click lets work posted by the click handler run before the caller
        // checks.
        idle(600);
        assertTrue(view.performClick());
        idle(50);
    }

    private void menu(int id) {
        // The same 600 ms wait as tap, so a menu click is not taken as part of a multi-tap.
        idle(600);
        shadowOf(activity).clickMenuItem(id);
    }

    /** Runs the session's clock in steps until the condition holds (60 s of it at most). */
    private void idleUntil(String what, BooleanSupplier condition) {
        // The condition is checked before each 100 ms step, so a condition that already holds
        // costs no clock time; 600 steps give the limit.
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) idle(100);
        assertTrue("Waited in vain for " + what, condition.getAsBoolean());
    }

    private static void sleep(long millis) {
        try {
            // Real time, not looper time, for checks that depend on the wall clock.
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper, drawing a frame as the display does (the picker scrolls as it draws). */
    private void idle(long millis) {
        // Looper time moves in one step; drawing afterwards gives views such as the picker a frame
        // to act on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        activity.getWindow().getDecorView().draw(new Canvas(frame));
    }

    private DialogFragment dialog(String tag) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private void confirm(String tag) {
        // Waits for both the fragment and its Dialog, since the dialog is created after the
        // fragment is added, then clicks the positive button.
        AppFlow.waitUntil("the dialog " + tag, () -> dialog(tag) != null && dialog(tag).getDialog() != null);
        ((AlertDialog) dialog(tag).getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the work posted by the click run.
        idle(100);
    }

    /** The sessions screen's start of a catalogue session, and the preview's Intent for it. */
    private static Intent previewIntent() {
        // get throws if no stored category is named Full Body.
        Category category = AppFlow.stored(Category.class).stream()
                .filter(c -> "Full Body".equals(c.getName())).findFirst().get();
        // Rebuilds the sessions screen's state for Full Body at EASY: its stored sessions, then
        // the first session chosen through switchSession.
        SessionsController sessions = new SessionsController(category, Difficulty.EASY);
        sessions.sessions.addAll(query(Session.class, category.getSessions()));
        sessions.switchSession(null, null);
        // The easy difficulty's exercise order is queried on the worker; ExerciseOrderObserver
        // fills sessions.exercises, which the wait below polls.
        CollectionWrapper order = (CollectionWrapper) sessions.workout.getDifficulties(Difficulty.EASY);
        ServiceLocator.get(LoadErrorReporter.class).execute(
                new QueryTask<>(new ExerciseOrderObserver(sessions, order, null), Exercise.class, order));
        AppFlow.waitUntil("the session's exercises", () -> !sessions.exercises.isEmpty());
        // A bare fragment holding only the controller is enough for StartSessionListener to post
        // the preview event.
        SessionsFragment fragment = new SessionsFragment();
        fragment.controller = sessions;
        PreviewCatcher catcher = new PreviewCatcher();
        // The catcher is registered only around the click, so it sees only the event this click
        // posts.
        EventBus.getDefault().register(catcher);
        new StartSessionListener(fragment).onClick(null);
        EventBus.getDefault().unregister(catcher);
        assertNotNull(catcher.info);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExerciseActivity.class);
        // The WorkoutInfo is keyed by its canonical class name, the key ExerciseActivity reads.
        intent.putExtra(WorkoutInfo.class.getCanonicalName(), catcher.info);
        return intent;
    }

    private static <T> List<T> query(Class<T> type, CollectionWrapper filter) {
        List<T> out = new ArrayList<>();
        // A one-element array lets the lambda flag completion while the wait below polls it.
        boolean[] done = {false};
        Observer<List<T>> observer = list -> {
            out.addAll(list);
            done[0] = true;
        };
        ServiceLocator.get(LoadErrorReporter.class)
                .execute(new QueryTask<>(observer, type, filter));
        // The query runs on the worker, so this waits until the observer has copied its list.
        AppFlow.waitUntil("a query of " + type.getSimpleName(), () -> done[0]);
        return out;
    }

    /** Receives the preview request that the sessions screen posts. */
    public static class PreviewCatcher {
        /**
         * Left null unless a preview event arrives; previewIntent asserts it is set.
         */
        WorkoutInfo info;

        @Subscribe
        public void onAction(ActionEvent<?> event) {
            // Other action types on the bus are ignored.
            if (event.call == ActionEvent.Type.PREVIEW_WORKOUT) info = (WorkoutInfo) event.first();
        }
    }
}
