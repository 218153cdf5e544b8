/*
 * Robolectric tests that open SettingsActivity on its account tab and drive sign-in, backup,
 * restore, sign-out and deletion as a user would, checking three places: the account fragment's
 * frames and texts, the local Result rows read through AppFlow.stored, and the remote rows under
 * Achievements and the user's uid in FirebaseDatabase. freshProcess rebuilds the application and
 * WorkManager before each test, and forget clears the auth, database and analytics state kept in
 * statics after it. Backups, restores and deletions run off the main thread, so each step waits
 * through AppFlow.waitUntil on a condition instead of a fixed delay, and helpers idle the main
 * looper around each click.
 */
package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.menu.SettingsTab;
import app.util.ServiceLocator;

import com.cybelio.homeworkouts.activity.SettingsActivity;
import com.cybelio.homeworkouts.application.HomeApplication;
import com.cybelio.homeworkouts.room.entity.mutable.Result;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.home.workouts.professional.R;

import app.ui.EntityRequests;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import session.AuthSession;

import testing.AppFlow;

/**
 * The account screen as opened from the settings menu: sign-in through the stand-in, backup to and
 * restore from the local database replacement, sign-out, account deletion and the analytics events.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountFlowTest {

    /**
     * Intent extra that SettingsActivity reads to pick its tab; openAccount passes
     * SettingsTab.ACCOUNT under it.
     */
    private static final String MENU_ENTRY = "com.home.workouts.professional.menu.item.type.key";
    /**
     * The one account added to AccountManager in freshProcess and returned by the chooser in
     * signIn; uid() also derives its fallback id from these bytes.
     */
    private static final String EMAIL = "anna.berg@example.com";
    /**
     * Tag of the delete confirmation, looked up in the account fragment's child fragment manager
     * by dialog().
     */
    private static final String DELETE_TAG = "com.home.workouts.professional.delete.account.dialog.tag";

    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void freshProcess() throws ReflectiveOperationException {
        // AppFlow.reset runs before onCreate, so the application registers its services after the
        // previous test's state is cleared.
        AppFlow.reset();
        ((HomeApplication) RuntimeEnvironment.getApplication()).onCreate();
        // Started after onCreate; jobs enqueued through WorkScheduler, such as BackupJob, run only
        // once WorkManager is up.
        AppFlow.startWorkManager();
        // Without this the device has no Google account for the chooser in signIn to return.
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication()))
                .addAccount(new Account(EMAIL, "com.google"));
    }

    /** The stand-ins keep the signed-in user, the stored tree and the events in statics. */
    @After
    public void forget() throws ReflectiveOperationException {
        // Screens are destroyed before the shared state is reset, so none of them reacts to the
        // reset.
        for (ActivityController<?> controller : started) controller.pause().stop().destroy();
        AppFlow.reset();
        FirebaseAuth.getInstance().signOut();
        // Clearing the whole tree and the event list keeps one test's backups and logged events
        // out of the next.
        FirebaseDatabase.getInstance().getReference().removeValue(null);
        FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).loggedEvents.clear();
    }

    @Test
    public void signingInThroughTheStandInShowsTheNameAndEmail() {
        AccountFragment account = signIn(openAccount());

        assertEquals(EMAIL, account.userEmail.getText().toString());
        // The shown name is the part of the email before the at sign.
        assertEquals("anna.berg", account.userName.getText().toString());
        assertEquals(View.VISIBLE, account.signedFrame.getVisibility());
    }

    @Test
    public void aBackupAfterTwoFinishedWorkoutsStoresThemInTheReplacement() {
        // Two workouts of 60 000 and 120 000 ms; no backup button is tapped, so signing in alone
        // has to start the backup.
        store(result(60_000L), result(120_000L));
        signIn(openAccount());

        List<Result> remote = waitForRemote(2);
        // The two durations are summed because the order of the remote children is not checked: 60
        // 000 + 120 000 = 180 000.
        assertEquals(60_000L + 120_000L, remote.get(0).getDuration() + remote.get(1).getDuration());
    }

    @Test
    public void afterTheDataIsClearedSigningInAndRestoringBringsTheWorkoutsBack()
            throws ReflectiveOperationException {
        store(result(60_000L), result(120_000L));
        signIn(openAccount());
        waitForRemote(2);
        // Drops the local rows and the signed-in user but keeps the remote tree, which the restore
        // then reads.
        clearAppData();

        AccountFragment account = signIn(openAccount());
        // Precondition of the restore: the local table is empty after the clear.
        assertEquals(0, AppFlow.stored(Result.class).size());
        tap(account.getView().findViewById(R.id.account_restore));

        AppFlow.waitUntil("the restored workouts", () -> AppFlow.stored(Result.class).size() == 2);
    }

    @Test
    public void signOutShowsTheSignedOutScreen() {
        AccountFragment account = signIn(openAccount());
        Activity activity = account.requireActivity();

        // The exit item offers sign-out through a snackbar action; the 600 ms idle lets the
        // snackbar appear before its action is looked up.
        shadowOf(activity).clickMenuItem(R.id.action_exit);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        View action = activity.findViewById(com.google.android.material.R.id.snackbar_action);
        assertNotNull(action);
        action.performClick();
        // All three frames are checked, so a screen that still shows the delete frame fails.
        AppFlow.waitUntil("the signed-out screen", () -> account.authFrame.getVisibility() == View.VISIBLE
                && account.signedFrame.getVisibility() == View.GONE && account.deleteFrame.getVisibility() == View.GONE);

        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void deleteAccountConfirmedRemovesTheStoredBackup() {
        store(result(60_000L), result(120_000L));
        AccountFragment account = signIn(openAccount());
        waitForRemote(2);

        tap(account.getView().findViewById(R.id.account_delete));
        // The positive button confirms; the test then waits for the signed-out state because the
        // erase runs as a background job.
        confirm(account, DELETE_TAG, AlertDialog.BUTTON_POSITIVE);

        AppFlow.waitUntil("the removed backup", () -> FirebaseAuth.getInstance().getCurrentUser() == null
                && account.authFrame.getVisibility() == View.VISIBLE);
        // No user is signed in by now, so uid() falls back to the id derived from the email.
        assertEquals(0, remote(uid()).size());
        assertEquals(0, AppFlow.stored(Result.class).size());
    }

    @Test
    public void cancellingTheDeleteConfirmationChangesNothing() {
        store(result(60_000L), result(120_000L));
        AccountFragment account = signIn(openAccount());
        waitForRemote(2);

        tap(account.getView().findViewById(R.id.account_delete));
        confirm(account, DELETE_TAG, AlertDialog.BUTTON_NEGATIVE);
        // One second of idling gives any job a wrongly confirmed dialog would start time to run
        // before the unchanged state is checked.
        idle(1000);

        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(2, remote(uid()).size());
        assertEquals(2, AppFlow.stored(Result.class).size());
        assertEquals(View.VISIBLE, account.signedFrame.getVisibility());
    }

    @Test
    public void analyticsEventsReachTheTrackerWithTheAppsValues() {
        signIn(openAccount());
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication());

        FirebaseAnalytics.LoggedEvent login = null;
        for (FirebaseAnalytics.LoggedEvent event : analytics.loggedEvents) {
            if (FirebaseAnalytics.Event.LOGIN.equals(event.name)) login = event;
        }
        assertNotNull(login);
        // The login event carries the method "Google" as its METHOD parameter.
        assertEquals("Google", login.params.getString(FirebaseAnalytics.Param.METHOD));
        assertEquals(uid(), analytics.userId);
    }

    // Rules and branches the jobs rest on.

    @Test
    public void aRestoreStartedWhileSignedOutFinishesWithoutTouchingTheRows() {
        store(result(60_000L));
        // Called directly while signed out; restore enqueues its job without checking sign-in, so
        // the job itself must leave the rows alone.
        ServiceLocator.get(AuthSession.class).restore();

        // The data_sync_occurred toast is the sign that the job has finished.
        AppFlow.waitUntil("the finished job", () -> RuntimeEnvironment.getApplication()
                .getString(R.string.data_sync_occurred).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, AppFlow.stored(Result.class).size());
    }

    @Test
    public void restoreKeepsLocalRowsThatOnlyShareARowId() throws ReflectiveOperationException {
        store(result(60_000L));
        signIn(openAccount());
        waitForRemote(1);
        clearAppData();
        // After the clear the table starts again, so this 300 000 ms row gets the same row id as
        // the backed-up 60 000 ms row.
        store(result(300_000L));

        AccountFragment account = signIn(openAccount());
        tap(account.getView().findViewById(R.id.account_restore));

        AppFlow.waitUntil("the restored workout beside the local one", () -> AppFlow.stored(Result.class).size() == 2);
        long total = 0;
        for (Result row : AppFlow.stored(Result.class)) total += row.getDuration();
        // A restore that replaced the local row would leave 60 000 or 300 000; adding both gives
        // 60 000 + 300 000 = 360 000.
        assertEquals(360_000L, total);
    }

    @Test
    public void deleteWithNoLocalRowsStillRemovesTheRemoteData() throws ReflectiveOperationException {
        store(result(60_000L));
        signIn(openAccount());
        waitForRemote(1);
        clearAppData();

        AccountFragment account = signIn(openAccount());
        tap(account.getView().findViewById(R.id.account_delete));
        // Deletion starts with an empty local table, so only the remote side has anything to
        // remove.
        confirm(account, DELETE_TAG, AlertDialog.BUTTON_POSITIVE);

        AppFlow.waitUntil("the deleted account", () -> FirebaseAuth.getInstance().getCurrentUser() == null);
        assertEquals(0, remote(uid()).size());
    }

    // Helpers.

    /** The settings screen opened on its account entry, as Home's settings grid opens it. */
    private AccountFragment openAccount() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)
                .putExtra(MENU_ENTRY, SettingsTab.ACCOUNT);
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class, intent).setup();
        started.add(controller);
        SettingsActivity settings = controller.get();
        // Waits because the fragment in base_navigator and its view may appear only after setup
        // returns.
        AppFlow.waitUntil("the account screen", () -> shown(settings) instanceof AccountFragment
                && shown(settings).getView() != null);
        return (AccountFragment) shown(settings);
    }

    /** Taps the Google button, allows account creation once, and picks the device's account. */
    private AccountFragment signIn(AccountFragment account) {
        SettingsActivity activity = (SettingsActivity) account.requireActivity();
        tap(account.getView().findViewById(R.id.account_sign_google));
        // The account-creation dialog does not appear on every sign-in, so it is confirmed only
        // when its tag is found.
        if (account.getChildFragmentManager()
                .findFragmentByTag("com.home.workouts.professional.opt.in.account.dialog.tag") != null) {
            confirm(account, "com.home.workouts.professional.opt.in.account.dialog.tag", AlertDialog.BUTTON_POSITIVE);
        }
        AppFlow.waitUntil("the account chooser", () -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Answers the chooser as AccountManager would, with the account name and type of the
        // account added in freshProcess.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, EMAIL)
                        .putExtra(AccountManager.KEY_ACCOUNT_TYPE, "com.google"));
        // Waits for both the visible frame and the email text, since the frame can show before the
        // text is set.
        AppFlow.waitUntil("the signed-in account", () -> account.signedFrame.getVisibility() == View.VISIBLE
                && EMAIL.contentEquals(account.userEmail.getText()));
        return account;
    }

    /** Clicks a button of the confirmation dialog shown under the tag. */
    private static void confirm(AccountFragment account, String tag, int button) {
        AppFlow.waitUntil("the dialog " + tag, () -> dialog(account, tag) != null && dialog(account, tag).isShowing());
        // Advances the main looper's clock by 600 ms before the click, as tap does.
        idle(600);
        dialog(account, tag).getButton(button).performClick();
        // Runs the work the click posted to the main looper before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog dialog(AccountFragment account, String tag) {
        Fragment fragment = account.getChildFragmentManager().findFragmentByTag(tag);
        // Null when no fragment has the tag, which lets confirm's wait poll until the dialog is
        // added.
        return fragment == null ? null : (AlertDialog) ((DialogFragment) fragment).getDialog();
    }

    /**
     * What clearing the app's data does: the local database, preferences and signed-in user go;
     * the replacement keeps the backup. The next process starts with a fresh application.
     */
    private void clearAppData() throws ReflectiveOperationException {
        for (ActivityController<?> controller : started) controller.pause().stop().destroy();
        started.clear();
        AppFlow.reset();
        FirebaseAuth.getInstance().signOut();
        HomeApplication app = (HomeApplication) RuntimeEnvironment.getApplication();
        // Deleting the database file before onCreate makes the next application start with empty
        // local tables.
        app.deleteDatabase("home.workouts");
        app.onCreate();
    }

    private static Result result(long duration) {
        return new Result.Builder().setCalories(10f).setDuration(duration)
                .setDate(System.currentTimeMillis()).build();
    }

    /** Stores finished workouts as the app does after a session, on its executor. */
    private static void store(Result... results) {
        final boolean[] done = {false};
        // The one-element array lets the callback lambda set a flag the wait reads; the insert
        // runs on the app's executor.
        EntityRequests.insertEntitiesWithResult(stored -> done[0] = true, Result.class, results);
        AppFlow.waitUntil("the stored results", () -> done[0]);
    }

    private static String uid() {
        // While signed in this is the auth uid; otherwise a UUID made from the email's bytes, the
        // same on every call.
        return FirebaseAuth.getInstance().getCurrentUser() != null
                ? FirebaseAuth.getInstance().getCurrentUser().getUid()
                : UUID.nameUUIDFromBytes(EMAIL.getBytes()).toString();
    }

    /** The workouts stored in the replacement under the user's achievements. */
    private static List<Result> remote(String uid) {
        final List<Result> rows = new ArrayList<>();
        final boolean[] done = {false};
        // A single read of the uid's subtree; each child becomes one Result.
        FirebaseDatabase.getInstance().getReference().child("Achievements").child(uid)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        for (DataSnapshot child : snapshot.getChildren()) rows.add(child.getValue(Result.class));
                        done[0] = true;
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                        // A cancelled read also ends the wait and returns what was collected, an
                        // empty list in that case.
                        done[0] = true;
                    }
                });
        AppFlow.waitUntil("the remote read", () -> done[0]);
        return rows;
    }

    private static List<Result> waitForRemote(int count) {
        String uid = uid();
        // Each poll reads the remote tree again, and the list is read once more for the return, so
        // the caller gets a fresh read.
        AppFlow.waitUntil(count + " stored workouts", () -> remote(uid).size() == count);
        return remote(uid);
    }

    private static Fragment shown(SettingsActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.base_navigator);
    }

    private static void tap(View view) {
        assertNotNull(view);
        // Advances the clock before the click, as confirm does.
        idle(600);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
