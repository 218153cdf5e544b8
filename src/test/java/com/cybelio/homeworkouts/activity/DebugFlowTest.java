/*
 * Drives the debug tools of a debuggable build the way a user reaches them, and checks what each
 * debug action writes to the database, notifications, storage, locale and log files.
 * openDebugScreen chains settingsGrid, openDebugMenu and a tap on the menu's Debug entry;
 * openDebugMenu reads back the intent the settings screen started and launches it through start,
 * which records each controller for teardown. click scrolls to a preference and taps its row by
 * title. Setup marks the application debuggable; teardown destroys the activities, resets AppFlow
 * and empties the storage static. Several tests act as a restart by calling AppFlow.reset and then
 * the application's onCreate.
 */
package com.cybelio.homeworkouts.activity;

import static com.cybelio.homeworkouts.activity.HomeFlowTest.childWithText;
import static com.cybelio.homeworkouts.activity.HomeFlowTest.tap;
import static com.cybelio.homeworkouts.activity.HomeFlowTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.SwitchPreferenceCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.challenge.ChallengeRepository;
import app.home.fragments.MenuItemFragment;
import app.screens2.ChallengesFragment;
import app.log.FileDecryptor;
import app.log.FileLogger;
import app.log.Log2;
import app.log.LogSink;
import app.settings.SettingsApi;
import app.upload.LocaleFragment;
import app.upload.SessionFiles;
import app.util.AssetPaths;
import app.prefs.PreferenceStore;
import app.upload.DebugFragment;
import app.util.ServiceLocator;

import com.cybelio.homeworkouts.activity.debug.DebugActivity;
import com.cybelio.homeworkouts.activity.debug.TestActivity;
import com.cybelio.homeworkouts.application.HomeApplication;
import com.cybelio.homeworkouts.room.entity.core.Exercise;
import com.cybelio.homeworkouts.room.entity.mutable.Challenge;
import com.cybelio.homeworkouts.room.entity.mutable.Complete;
import com.cybelio.homeworkouts.room.entity.mutable.Music;
import com.cybelio.homeworkouts.room.entity.mutable.Result;
import com.cybelio.homeworkouts.room.entity.mutable.Weight;
import com.google.firebase.storage.FirebaseStorage;
import com.home.workouts.professional.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import testing.AppFlow;

/**
 * The debug tools of a debuggable build, reached as a user does: settings menu, its Debug entry,
 * the debug menu and the debug screen with its switches and actions.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugFlowTest {

    /**
     * A new list for each test instance JUnit creates; start records every activity it launches
     * here.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void debuggableBuild() {
        // Set before each test so the settings grid offers the Debug entry; the release test
        // clears it again.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
    }

    /** The storage replacement lives in a static; the next test starts with an empty one. */
    @After
    public void closeActivities() throws ReflectiveOperationException {
        // Every recorded activity is destroyed, then AppFlow.reset runs before the storage static
        // is emptied.
        for (ActivityController<?> controller : started) controller.pause().stop().destroy();
        AppFlow.reset();
        // setAccessible lets the reflective write through whatever access the field declares.
        Field storage = FirebaseStorage.class.getDeclaredField("instance");
        storage.setAccessible(true);
        storage.set(null, null);
    }

    @Test
    public void theDebugScreenOpensFromTheSettingsMenuAndTheDebugMenu() {
        DebugFragment screen = openDebugScreen();

        assertNotNull(screen.findPreference("debug.results.year"));
    }

    @Test
    public void aReleaseBuildLeavesTheDebugEntryOut() {
        // Clearing the flag makes this the release case: the grid still lists General but leaves
        // Debug out.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        RecyclerView grid = settingsGrid();

        assertNotNull(childWithText(grid, "General"));
        assertNull(childWithText(grid, "Debug"));
    }

    @Test
    public void aSwitchPersistsAcrossARestart() throws ReflectiveOperationException {
        DebugFragment screen = openDebugScreen();
        SwitchPreferenceCompat tips = screen.findPreference("debug.switch.show.tips");
        // The switch starts off, and one click both checks it and writes true under its key to the
        // PreferenceStore.
        assertFalse(tips.isChecked());
        click(screen, "debug.switch.show.tips");

        assertTrue(ServiceLocator.get(PreferenceStore.class).get("debug.switch.show.tips", false));
        // AppFlow.reset followed by the application's onCreate acts as a restart; the reopened
        // screen must read the switch back as checked.
        AppFlow.reset();
        ((HomeApplication) RuntimeEnvironment.getApplication()).onCreate();
        DebugFragment again = openDebugScreen();
        assertTrue(((SwitchPreferenceCompat) again.findPreference("debug.switch.show.tips")).isChecked());
    }

    @Test
    public void generateFillsAYearOfResultsCompletesWeightsAndChallengesAndClearEmptiesThem() {
        DebugFragment screen = openDebugScreen();
        // The four generators run in order: a year of results, completes, daily weights and
        // challenges.
        for (String key : new String[]{"debug.results.year", "debug.complete.add.data", "debug.weight.daily",
                "debug.challenge.add.unlock"}) {
            click(screen, key);
        }
        // The weight generator must make exactly 50 rows; the other counts only need to be above
        // 0.
        AppFlow.waitUntil("the generated rows", () -> count(Result.class) > 0 && count(Complete.class) > 0
                && count(Weight.class) == 50 && count(Challenge.class) > 0);
        long first = Long.MAX_VALUE;
        for (Result result : AppFlow.stored(Result.class)) first = Math.min(first, result.getDate());
        // The earliest result must be over 200 days old: 200 × 24 × 60 × 60 × 1000 = 17 280 000
        // 000 ms, beyond int range, so the 200L literal keeps the product long.
        assertTrue(System.currentTimeMillis() - first > 200L * 24 * 60 * 60 * 1000);
        // One stored Challenge row per challenge the repository knows.
        assertEquals(ServiceLocator.get(ChallengeRepository.class).getAllChallenges().size(), count(Challenge.class));

        // Each clear action empties its own table, so all four counts fall to 0.
        for (String key : new String[]{"debug.results.clear", "debug.complete.clear", "debug.weight.clear",
                "debug.challenge.clear"}) {
            click(screen, key);
        }
        AppFlow.waitUntil("the cleared rows", () -> count(Result.class) == 0 && count(Complete.class) == 0
                && count(Weight.class) == 0 && count(Challenge.class) == 0);
    }

    @Test
    public void theSmallerGeneratorsAddTheirRowsAndSaySo() {
        DebugFragment screen = openDebugScreen();
        click(screen, "debug.complete.add.one.data");
        // Each action is checked by its message and then by its rows: here exactly one Complete.
        AppFlow.waitUntil("one complete", () -> text(screen.requireActivity(), "One complete item added.") != null);
        assertEquals(1, count(Complete.class));
        click(screen, "debug.results.daily");
        AppFlow.waitUntil("the daily results", () -> text(screen.requireActivity(), "Daily result added.") != null);
        // The daily results action adds exactly 300 Results.
        assertEquals(300, count(Result.class));
        click(screen, "debug.results.day");
        AppFlow.waitUntil("one day's results", () -> text(screen.requireActivity(), "One day result added.") != null);
        // The one-day action may add up to 12 more on top of the 300, so only an upper bound is
        // checked.
        assertTrue(count(Result.class) <= 312);
        click(screen, "debug.weight.daily");
        AppFlow.waitUntil("the weights", () -> text(screen.requireActivity(), "Weight added.") != null);
        click(screen, "debug.add.default.music.item");
        AppFlow.waitUntil("the demo music", () -> text(screen.requireActivity(), "Music added") != null);
        assertEquals(1, count(Music.class));
    }

    @Test
    public void theChallengesStatisticsShowTheGeneratedData() {
        DebugFragment screen = openDebugScreen();
        click(screen, "debug.results.year");
        click(screen, "debug.challenge.add.unlock");
        AppFlow.waitUntil("the generated rows", () -> count(Result.class) > 0 && count(Challenge.class) > 0);
        // Row counts taken before Home opens, to compare with the challenges screen's figures.
        int results = count(Result.class);
        int sessions = count(Complete.class);

        // A plain start with no intent, after the generated rows exist.
        HomeActivity home = start(HomeActivity.class, null);
        tap(home.findViewById(R.id.action_achievements));
        RecyclerView grid = shown(home, MenuItemFragment.class).getView().findViewById(R.id.universal_recycle);
        AppFlow.waitUntil("the statistics grid", () -> childWithText(grid, "Challenges") != null);
        tap(childWithText(grid, "Challenges"));
        ChallengesFragment statistics = shown(home, ChallengesFragment.class);
        // The sessions figure must equal the number of Completes and the controller's exercise
        // total the number of Results, while the exercise figure must not read 0.
        AppFlow.waitUntil("the challenge results", () -> text(statistics.sessionsResult, String.valueOf(sessions)) != null);
        assertEquals(results, statistics.controller.results.exercises);
        assertNull(text(statistics.exercisesResult, "0"));
    }

    @Test
    public void theTestReminderAndChallengeNotificationsAppear() {
        DebugFragment screen = openDebugScreen();
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        click(screen, "debug.post.reminder.message");
        click(screen, "debug.post.challenge.complete");

        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // Exactly the two posted notifications, one of them under id 2206 with the title checked
        // below.
        assertEquals(2, shown.size());
        assertNotNull(shadowOf(manager).getNotification(2206));
        assertEquals("Home Workouts", shadowOf(shadowOf(manager).getNotification(2206)).getContentTitle().toString());
    }

    @Test
    public void theSessionUploadWritesEachSessionFileAsExerciseUuids() throws Exception {
        DebugFragment screen = openDebugScreen();
        // The upload writes one file per name in SessionFiles.fileNames; the wait keys on one of
        // them.
        click(screen, "debug.sessions.config");
        AppFlow.waitUntil("the uploaded session files", () -> stored("sessions/chestAndArms.txt") != null);

        Map<String, String> uuids = new HashMap<>();
        // Only the uuid keys are used below; the names are kept as values.
        for (Exercise exercise : AppFlow.stored(Exercise.class)) uuids.put(exercise.getUuid(), exercise.getName());
        for (String name : SessionFiles.fileNames) {
            String uploaded = stored("sessions/" + name);
            assertNotNull(name, uploaded);
            // Each line of an uploaded file is one session, so the line count must equal the
            // sessions counted in the asset, and each comma-separated token must be a known
            // exercise uuid.
            String[] sessions = uploaded.split("\n");
            assertEquals(name, sessionCount(name), sessions.length);
            for (String session : sessions) {
                for (String uuid : session.split(",")) assertTrue(name + ": " + uuid, uuids.containsKey(uuid));
            }
        }
    }

    @Test
    public void theRemoteLogDownloadsDecryptsAndGoesBackUpAsText() throws Exception {
        String log = "12-16 04:00:00.000 INFO H-W Professional .HomeActivity: onCreate: started\n";
        // The log line is encrypted with AES in CBC mode with PKCS5 padding and FileDecryptor's
        // iv, then placed at the remote log path for the decrypt action to fetch.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("AES_KEY_16_BYTES".getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(FileDecryptor.iv));
        FirebaseStorage.getInstance().getReference().child(AssetPaths.REMOTE_LOG_FILE)
                .putBytes(cipher.doFinal(log.getBytes(StandardCharsets.UTF_8)));
        DebugFragment screen = openDebugScreen();
        click(screen, "debug.log.decrypt");

        // The decrypted text goes back up at uploadPath and is also kept in the local file
        // out_local.hwp, both equal to the original line.
        AppFlow.waitUntil("the decrypted log", () -> log.equals(stored(AssetPaths.uploadPath)));
        AppFlow.waitUntil("the upload message", () -> text(screen.requireActivity(), "Log uploaded.") != null);
        File local = new File(screen.requireActivity().getFilesDir() + AssetPaths.LOCAL_FOLDER, "out_local.hwp");
        assertEquals(log, new String(Files.readAllBytes(local.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void aMissingOrUnreadableRemoteLogAndNoNetworkEachShowTheirMessage() {
        DebugFragment screen = openDebugScreen();
        // With no remote file stored yet, the action reports a read error.
        click(screen, "debug.log.decrypt");
        AppFlow.waitUntil("the read error", () -> text(screen.requireActivity(), "Error at reading remote.") != null);

        // Plain, unencrypted bytes at the remote path fail decryption, and nothing is uploaded.
        FirebaseStorage.getInstance().getReference().child(AssetPaths.REMOTE_LOG_FILE)
                .putBytes("not encrypted".getBytes(StandardCharsets.UTF_8));
        click(screen, "debug.log.decrypt");
        AppFlow.waitUntil("the decrypt error", () -> text(screen.requireActivity(), "Error at decrypting.") != null);
        assertNull(stored(AssetPaths.uploadPath));

        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A null active network makes ConnectivityManager report no connection, which yields the
        // no_connection message.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        click(screen, "debug.log.decrypt");
        AppFlow.waitUntil("the no-connection message", () -> text(screen.requireActivity(),
                screen.getString(R.string.no_connection)) != null);
    }

    @Test
    public void backFromADebugPageReturnsToTheDebugMenuThenCloses() {
        DebugFragment screen = openDebugScreen();
        DebugActivity debug = (DebugActivity) screen.requireActivity();
        // The first back pops the debug page to the debug menu and leaves the activity open; the
        // second finishes it.
        debug.onBackPressed();
        shown(debug, MenuItemFragment.class);
        assertFalse(debug.isFinishing());

        debug.onBackPressed();
        assertTrue(debug.isFinishing());
    }

    @Test
    public void aRecreatedDebugScreenKeepsItsPageWithoutASecondMenu() {
        DebugFragment screen = openDebugScreen();
        // The last controller recorded is the debug activity's, started by openDebugMenu.
        @SuppressWarnings("unchecked")
        ActivityController<DebugActivity> controller = (ActivityController<DebugActivity>) started.get(started.size() - 1);
        controller.recreate();
        DebugActivity again = controller.get();

        // After recreate the debug page is restored as the only fragment, so no fresh menu was
        // added on top.
        shown(again, DebugFragment.class);
        assertEquals(1, again.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void theForcedLanguageAppliesAtTheNextStart() throws ReflectiveOperationException {
        // Locale.setDefault is JVM-wide, so the device locale is saved here and restored in the
        // finally block for later tests.
        Locale device = Locale.getDefault();
        try {
            DebugActivity debug = openDebugMenu();
            RecyclerView menu = shown(debug, MenuItemFragment.class).getView().findViewById(R.id.universal_recycle);
            tap(childWithText(menu, "Locale"));
            RecyclerView locales = shown(debug, LocaleFragment.class).getView().findViewById(R.id.locale_recycle);
            AppFlow.waitUntil("the languages", () -> childWithText(locales, "Deutsch") != null);
            tap(childWithText(locales, "Deutsch"));

            // Restart by reset and onCreate; the stored language code "de" then sets both the
            // default Locale and the resources' configuration to German.
            AppFlow.reset();
            ((HomeApplication) RuntimeEnvironment.getApplication()).onCreate();
            assertEquals("de", ServiceLocator.get(SettingsApi.class).getLanguageCode());
            assertEquals(Locale.GERMAN, Locale.getDefault());
            assertEquals(Locale.GERMAN, RuntimeEnvironment.getApplication().getResources().getConfiguration().getLocales().get(0));
        } finally {
            Locale.setDefault(device);
        }
    }

    @Test
    public void theTestScreenOpensFromTheDebugMenu() {
        DebugActivity debug = openDebugMenu();
        RecyclerView menu = shown(debug, MenuItemFragment.class).getView().findViewById(R.id.universal_recycle);
        tap(childWithText(menu, "Exercise"));

        // Robolectric records started activities instead of launching them, so the intent is read
        // back and TestActivity is started with it here.
        Intent intent = shadowOf(debug).getNextStartedActivity();
        assertEquals(TestActivity.class.getName(), intent.getComponent().getClassName());
        TestActivity test = start(TestActivity.class, intent);
        assertTrue(test.fab.isShown());
        assertTrue(((android.view.View) test.videoPlayer).isShown());
        tap(test.fab);
        AppFlow.waitUntil("the test message", () -> text(test, "TEST") != null);
    }

    @Test
    public void theDaysLogFileHoldsTheAppsLog2Lines() throws Exception {
        FileLogger logger = (FileLogger) ServiceLocator.get(LogSink.class);
        // Lines are logged until the day's file has content, up to 200 tries.
        for (int i = 0; i < 200 && logger.internalLogFile.length() == 0; i++) Log2.info("Line " + i + " of the day's log");

        String written = new String(Files.readAllBytes(logger.internalLogFile.toPath()), StandardCharsets.UTF_8);
        assertTrue(logger.internalLogFile.getName().contains(logger.dateStamp()));
        // The first line must appear with its level, the tag and the calling class and method,
        // which Log2 fills in from its caller.
        assertTrue(written.contains(" INFO H-W Professional .DebugFlowTest: theDaysLogFileHoldsTheAppsLog2Lines: Line 0 of the day's log\n"));
    }

    @Test
    public void eachStartDropsOtherDaysLogsAndOpensTheNextSessionFile() throws Exception {
        FileLogger first = (FileLogger) ServiceLocator.get(LogSink.class);
        String today = first.dateStamp();
        // Session files are numbered per day, starting at 0 on the first start.
        assertEquals("session-" + today + "-0.log", first.sessionFile.getName());
        // A log file named for another day is planted before the restart.
        File oldDay = new File(first.logDir, "internal-log-home-workout-pro-01-01-2020.log");
        assertTrue(oldDay.createNewFile());

        AppFlow.reset();
        ((HomeApplication) RuntimeEnvironment.getApplication()).onCreate();
        FileLogger next = (FileLogger) ServiceLocator.get(LogSink.class);
        // After the restart the other day's file is gone, today's internal log and the first
        // session file remain, and the new session file takes number 1.
        assertFalse(oldDay.exists());
        assertTrue(first.internalLogFile.exists());
        assertTrue(first.sessionFile.exists());
        assertEquals("session-" + today + "-1.log", next.sessionFile.getName());
    }

    /** The text stored under a path of the storage replacement, or null. */
    static String stored(String path) {
        try {
            // Downloads through getFile into a temp file; idling the main looper runs the success
            // listener, and if no success is reported the method returns null.
            File file = File.createTempFile("stored", ".txt");
            final boolean[] found = {false};
            FirebaseStorage.getInstance().getReference().child(path).getFile(file).addOnSuccessListener(s -> found[0] = true);
            shadowOf(Looper.getMainLooper()).idle();
            return found[0] ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
        } catch (IOException e) {
            // IOException is rethrown unchecked so the method can be called inside waitUntil
            // lambdas.
            throw new AssertionError(e);
        }
    }

    /** The sessions of a session asset: its '@'-separated parts that name exercises. */
    static int sessionCount(String name) throws IOException {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("sessions/" + name)) {
            int count = 0;
            // Splits on '@' and counts parts longer than one character after trimming:
            // "@a,b@c,d\n" splits into "", "a,b" and "c,d\n", counting 2.
            for (String part : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("@")) {
                if (part.trim().length() > 1) count++;
            }
            return count;
        }
    }

    static int count(Class<?> type) {
        return AppFlow.stored(type).size();
    }

    /** A user's tap on a row of the debug screen, scrolled to. */
    static void click(DebugFragment screen, String key) {
        Preference preference = screen.findPreference(key);
        // The key is the failure message when no preference has it.
        assertNotNull(key, preference);
        RecyclerView list = screen.getListView();
        // Scrolling first gets the row laid out, since it is then found among the list's children
        // by its title.
        screen.scrollToPreference(preference);
        AppFlow.waitUntil("the row " + key, () -> childWithText(list, preference.getTitle().toString()) != null);
        tap(childWithText(list, preference.getTitle().toString()));
    }

    private RecyclerView settingsGrid() {
        // The catalogue and a committed profile are set up before the settings screen starts.
        AppFlow.loadCatalogue();
        AppFlow.commitProfile();
        SettingsActivity settings = start(SettingsActivity.class, null);
        MenuItemFragment menu = shown(settings, MenuItemFragment.class);
        RecyclerView grid = menu.getView().findViewById(R.id.universal_recycle);
        AppFlow.waitUntil("the settings grid", () -> grid.getChildCount() > 0);
        return grid;
    }

    DebugActivity openDebugMenu() {
        RecyclerView grid = settingsGrid();
        // The settings activity is the last one start recorded.
        SettingsActivity settings = (SettingsActivity) started.get(started.size() - 1).get();
        tap(childWithText(grid, "Debug"));
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(DebugActivity.class.getName(), intent.getComponent().getClassName());
        return start(DebugActivity.class, intent);
    }

    DebugFragment openDebugScreen() {
        DebugActivity debug = openDebugMenu();
        RecyclerView menu = shown(debug, MenuItemFragment.class).getView().findViewById(R.id.universal_recycle);
        // The debug menu itself lists a "Debug" entry, which opens the debug screen.
        AppFlow.waitUntil("the debug menu", () -> childWithText(menu, "Debug") != null);
        tap(childWithText(menu, "Debug"));
        return shown(debug, DebugFragment.class);
    }

    <A extends android.app.Activity> A start(Class<A> type, Intent intent) {
        // buildActivity accepts a null intent; setup takes the activity through create, start and
        // resume.
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    static <F extends Fragment> F shown(androidx.fragment.app.FragmentActivity activity, Class<F> type) {
        // Waits until the shown fragment is of the type and has its view, then casts it.
        AppFlow.waitUntil(type.getSimpleName(), () -> type.isInstance(HomeFlowTest.shown(activity))
                && HomeFlowTest.shown(activity).getView() != null);
        return type.cast(HomeFlowTest.shown(activity));
    }
}
