/*
 * Debug settings screen built from a preference XML. Switch rows save their checked state into a
 * PreferenceStore. Click rows start one-off developer actions: seeding or clearing results,
 * weights, challenges and completions, posting test notifications, inserting a sample music row,
 * pulling the remote log file into local storage and rebuilding session files for upload. onCreate
 * attaches listeners only to the keys in the two tables, so an XML key missing from them gets no
 * listener, and a table key missing from the XML is only logged. Most actions are task objects run
 * through a LoadErrorReporter, and the fragment passes itself into them.
 */
package app.upload;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;

import usersettings.UserSettings;
import goal.ChallengeGoal;
import goal.SessionGoal;
import goal.StreakGoal;
import report.LoadErrorReporter;
import types.Difficulty;
import app.storage.DownloadFailureListener;
import app.storage.DownloadSuccessListener;
import app.storage.StorageTarget;
import app.ui.AddChallengesTask;
import app.ui.AddDailyResultTask;
import app.ui.AddOneCompleteTask;
import app.ui.AddOneDayResultTask;
import app.ui.AddRandomCompleteTask;
import app.ui.ClearChallengesTask;
import app.ui.ClearCompleteTask;
import app.ui.ClearResultsTask;
import app.ui.ClearWeightTask;
import app.ui.EntityRequests;
import app.ui.GenerateYearResultsTask;
import app.ui.MessageCallback;
import app.ui.DebugFragmentHolder;
import app.ui.MusicAddedObserver;
import app.ui.SnackbarHost;
import app.viewmodel3.AddEntityObserver;
import app.log.Log2;
import app.prefs.PreferenceStore;
import app.util.AssetPaths;
import app.util.ServiceLocator;
import app.ui.util.AppUtils;
import app.ui.util.UiUtils;
import app.notification.NotificationSender;
import com.cybelio.homeworkouts.model.database.CollectionWrapper;
import com.cybelio.homeworkouts.room.entity.core.Category;
import com.cybelio.homeworkouts.room.entity.core.Exercise;
import com.cybelio.homeworkouts.room.entity.core.Session;
import com.cybelio.homeworkouts.room.entity.mutable.Music;
import com.cybelio.homeworkouts.room.entity.mutable.Result;
import com.cybelio.homeworkouts.room.entity.mutable.Weight;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.storage.FirebaseStorage;
import com.home.workouts.professional.R;

import ui.listeners.ResultObserver;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.UUID;

/**
 * Acts as its own click, change, snackbar and message host, so the tasks created below can report
 * back through this one object.
 */
public class DebugFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener, SnackbarHost, DebugFragmentHolder, Observer<String>, MessageCallback {

    /**
     * Snackbars anchor to the activity's common_content view rather than this fragment's list;
     * getActivity() is used without a null check, so calls must come while the fragment is
     * attached.
     */
    @Override
    public View getRootView() {
        return getActivity().findViewById(R.id.common_content);
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) { return android.support.v4.media.MainThreadPoster.ignoreMessage(msg); }

    @Override
    public Snackbar showSnackbar(String msg, int duration) {
        return makeSnackbar(getRootView(), msg, duration);
    }

    /**
     * Set in onCreate from ServiceLocator; both the initial switch states and later switch changes
     * go through this store, so it must not be used before onCreate.
     */
    public PreferenceStore prefs;
    /**
     * Every key here gets this fragment as its click listener; onPreferenceClick matches on the
     * same strings, so a new action needs its key here, in the XML and as a case below.
     */
    public static final String[] clickKeys = new String[]{
            "debug.post.reminder.message",
            "debug.clear.subscription.data",
            "debug.clear.local.files",
            "debug.sessions.config",
            "debug.log.decrypt",
            "debug.complete.add.data",
            "debug.complete.add.one.data",
            "debug.complete.clear",
            "debug.results.year",
            "debug.results.daily",
            "debug.results.day",
            "debug.results.clear",
            "debug.weight.daily",
            "debug.weight.clear",
            "debug.challenge.add.unlock",
            "debug.challenge.clear",
            "debug.post.challenge.complete",
            "debug.add.default.music.item",
    };

    /**
     * Each row is {key, default}; the default applies only when the store holds no value for that
     * key, and row[1] must be a Boolean or the unboxing cast in onCreate throws.
     */
    public static final Object[][] switchDefaults = new Object[][]{
            {"debug.low.api", false},
            {"debug.switch.subscription.subscribed", false},
            {"debug.switch.free.trial", true},
            {"debug.switch.subscription.bypass", false},
            {"debug.switch.rate.bypass", false},
            {"debug.switch.show.tips", false},
            {"debug.cut.sessions", false},
            {"debug.fake.account.config", false},
            {"debug.use.dummy.data", false},
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // super.onCreate runs onCreatePreferences, which inflates the XML; if this order changed,
        // findPreference below would return null for every key.
        super.onCreate(savedInstanceState);
        prefs = ServiceLocator.get(PreferenceStore.class);
        for (String key : clickKeys) {
            Preference preference = findPreference(key);
            if (preference != null) {
                preference.setOnPreferenceClickListener(this);
            } else {
                Log2.errorFormatted("Preference not found by key: %s", key);
            }
        }
        for (Object[] keys : switchDefaults) {
            String key = (String) keys[0];
            boolean value = (boolean) keys[1];
            // findPreference is generic, so a key bound to a preference that is not a switch fails
            // here with ClassCastException rather than returning null.
            SwitchPreferenceCompat preference = findPreference(key);
            if (preference != null) {
                preference.setOnPreferenceChangeListener(this);
                // Example: on first launch nothing is stored for debug.switch.free.trial, so the
                // switch shows true; after it is turned off, the stored false wins on the next
                // visit.
                boolean defValue = prefs.get(key, value);
                preference.setChecked(defValue);
            } else {
                Log2.errorFormatted("Preference not found by key: %s", key);
            }
        }
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String s) {
        // Every key used in onCreate and onPreferenceClick must exist in this resource.
        addPreferencesFromResource(R.xml.common_debug_preferences);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // super may return null; then no background is set and null is passed on.
        if(view == null){
            return null;
        }
        view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark));
        return view;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Only switch rows save their value; returning true lets the switch show the new state,
        // while false for any other preference rejects the change.
        if (preference instanceof SwitchPreferenceCompat) {
            // Stored under the preference's own key, the same key onCreate reads back, so the
            // state survives recreating the screen.
            prefs.put(preference.getKey(), newValue);
            return true;
        }
        return false;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        String key = preference.getKey();
        // A click on a preference with no key stops here with NullPointerException instead of
        // reaching the switch.
        Objects.requireNonNull(key);
        switch (key) {
            case "debug.log.decrypt": {
                // Without a connection only a snackbar is shown and no files are touched.
                if (!AppUtils.isNetworkConnected(getActivity())) {
                    androidx.core.view.accessibility.SnackbarMessages.show(this, getString(R.string.no_connection));
                    break;
                }
                androidx.core.view.accessibility.SnackbarMessages.show(this, "Loading data...");
                String rootFolder = (getActivity().getFilesDir().getAbsolutePath() + AssetPaths.LOCAL_FOLDER);
                File localFile = new File(rootFolder, "local_in.hwp");
                File outFile = new File(rootFolder, "out_local.hwp");
                // Both files are deleted and recreated empty so that data from an earlier run
                // can't mix with the new download. mkdirs makes sure the LOCAL_FOLDER directory
                // exists before createNewFile. An IOException is only printed, and the download
                // still starts.
                localFile.delete();
                outFile.delete();
                localFile.getParentFile().mkdirs();
                try {
                    localFile.createNewFile();
                    outFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                String remotePath = AssetPaths.REMOTE_LOG_FILE;
                // The download is written into local_in.hwp; the success listener gets this target
                // and the observer holding out_local.hwp, and failures go to the same observer.
                StorageTarget target = new StorageTarget(remotePath, localFile);
                FileUploadObserver observer = new FileUploadObserver(this, outFile);
                FirebaseStorage.getInstance().getReference()
                        .child(remotePath)
                        .getFile(localFile)
                        .addOnSuccessListener(new DownloadSuccessListener(target, observer))
                        .addOnFailureListener(new DownloadFailureListener(observer));
                break;
            }
            case "debug.sessions.config": {
                // Queries all Exercise rows; SessionUploadObserver in mode 0 receives that list
                // and uses the SessionFiles context to read the session assets before uploading.
                SessionFiles files = new SessionFiles(getContext());
                EntityRequests.queryAll(new SessionUploadObserver(files, 0), Exercise.class);
                break;
            }
            case "debug.complete.add.data": {
                // This case and the task cases below build a task bound to this fragment and hand
                // it to LoadErrorReporter.execute.
                AddRandomCompleteTask task = new AddRandomCompleteTask(this, true, this);
                ServiceLocator.get(LoadErrorReporter.class).execute(task);
                break;
            }
            case "debug.complete.add.one.data": {
                // Here the callback is a ResultObserver built with mode 1 instead of the fragment
                // itself.
                ResultObserver callback = new ResultObserver(this, 1);
                AddOneCompleteTask task = new AddOneCompleteTask(this, callback);
                ServiceLocator.get(LoadErrorReporter.class).execute(task);
                break;
            }
            case "debug.complete.clear": {
                ClearCompleteTask task = new ClearCompleteTask(this, this);
                ServiceLocator.get(LoadErrorReporter.class).execute(task);
                break;
            }
            case "debug.results.year": {
                GenerateYearResultsTask task = new GenerateYearResultsTask(this, this);
                ServiceLocator.get(LoadErrorReporter.class).execute(task);
                break;
            }
            case "debug.challenge.add.unlock": {
                AddChallengesTask task = new AddChallengesTask(this, this);
                ServiceLocator.get(LoadErrorReporter.class).execute(task);
                break;
            }
            case "debug.results.daily": {
                AddDailyResultTask task = new AddDailyResultTask(this, this);
                ServiceLocator.get(LoadErrorReporter.class).execute(task);
                break;
            }
            case "debug.results.day": {
                // This task's result goes to a TextChangeObserver holding this fragment rather
                // than to the fragment directly.
                Observer textSetter = new TextChangeObserver(this);

                AddOneDayResultTask task = new AddOneDayResultTask(this, textSetter);
                ServiceLocator.get(LoadErrorReporter.class).execute(task);
                break;
            }
            case "debug.results.clear": {
                ClearResultsTask task = new ClearResultsTask(this, this);
                ServiceLocator.get(LoadErrorReporter.class).execute(task);
                break;
            }
            case "debug.weight.daily": {
                // Builds 50 weights, one per day going back from now. Entry i is dated now minus
                // i*86,400,000 ms, so i=3 is 259,200,000 ms back. Each weight is between 20 and
                // 119 in the user's current unit type.
                Random random = new Random();
                List<Weight> weights = new ArrayList<>();
                String type = ServiceLocator.get(UserSettings.class).getWeightUnit().getType();
                for(int i = 0; i < 50; i++){
                    Weight weight = new Weight.Builder()
                            .setDate(System.currentTimeMillis() - ((long) i * 24 * 60 * 60 * 1000))
                            .setType(type)
                            .setWeight(20 + random.nextInt(100))
                            .build();
                    weights.add(weight);
                }
                Weight[] weightArray = weights.toArray(new Weight[0]);
                // The observer gets the same array that is inserted, with this fragment as its
                // host.
                AddEntityObserver observer = new AddEntityObserver(weightArray, this, 1);

                EntityRequests.insertEntitiesWithResult(observer, Weight.class, weightArray);
                break;
            }
            case "debug.challenge.clear": {
                ClearChallengesTask task = new ClearChallengesTask(this, this);
                ServiceLocator.get(LoadErrorReporter.class).execute(task);
                break;
            }
            case "debug.weight.clear": {
                ClearWeightTask task = new ClearWeightTask(this, this);
                ServiceLocator.get(LoadErrorReporter.class).execute(task);
                break;
            }
            case "debug.post.reminder.message": {
                Context context = getContext();
                // Posts a notification with the app name as title and a random reminder as text,
                // using the same id on every click.
                String title = context.getString(R.string.app_name);
                String message = UiUtils.randomReminder(context);
                ServiceLocator.get(NotificationSender.class).showNotification(2206, title, message);
                break;
            }
            case "debug.post.challenge.complete": {
                Random random = new Random();
                // The target value is 5 to 304; a coin flip picks a SessionGoal or a StreakGoal,
                // both built with 0 as the first argument, and the sender shows it as completed.
                int randomValue = 5 + random.nextInt(300);
                ChallengeGoal challenge;
                if (random.nextBoolean()) {
                    challenge = new SessionGoal(0, randomValue);
                } else {
                    challenge = new StreakGoal(0, randomValue);
                }
                ServiceLocator.get(NotificationSender.class).showChallengeCompleted(challenge);
                break;
            }
            case "debug.add.default.music.item": {
                MusicAddedObserver observer = new MusicAddedObserver(this);
                List<Music> music = new ArrayList<>();
                // One sample Music row with a fixed path and long placeholder text, a two-minute
                // duration (120,000 ms), a fresh random UUID and the current time as its add time.
                Music m = new Music(1,
                        "file:///mnt/sdcard/demo_music.mp3",
                        "Demo Music item Represent's long String value",
                        "Demo Artist item Represent's long String value",
                        "Demo Album item Represent's long String value",
                        2 * 60 * 1000L);
                m.setUuid(UUID.randomUUID().toString());
                m.setAddTime(System.currentTimeMillis());
                music.add(m);
                EntityRequests.insertEntitiesWithResult(observer, Music.class, music.toArray(new Music[0]));
                break;
            }
            default:
                break;
        }
        // Returns false for every key, so the click is reported as not consumed and the
        // preference's default click handling still runs.
        return false;
    }

    /**
     * Picks a random difficulty, then a random exercise id from the session's list for that
     * difficulty, then the exercise with that uuid. nextInt(3) maps 0 to EASY, 2 to MEDIUM and 1
     * (through default) to HARD.
     */
    public Pair pickDifficultyAndExercise(Session input, List exerciseList) {
        Difficulty difficulty;
        switch (new Random().nextInt(3)) {
            case 0:
                difficulty = Difficulty.EASY;
                break;
            case 2:
                difficulty = Difficulty.MEDIUM;
                break;
            default:
                difficulty = Difficulty.HARD;
                break;
        }
        // getDifficulties must return a CollectionWrapper; if its values list is empty, nextInt(0)
        // throws IllegalArgumentException.
        List<String> diffList = ((CollectionWrapper) input.getDifficulties(difficulty)).values;
        String exerciseId = diffList.get(new Random().nextInt(diffList.size()));
        // Falls back to the first exercise when no uuid matches (case is ignored); an empty
        // exerciseList throws IndexOutOfBoundsException here.
        Exercise result = (Exercise) exerciseList.get(0);
        for (Object item : exerciseList) {
            Exercise exercise = (Exercise) item;
            if (exercise.getUuid().equalsIgnoreCase(exerciseId)) {
                result = exercise;
                break;
            }
        }
        return new Pair<>(difficulty, result);
    }

    /**
     * Builds one random result for the given date and ids. completed is 20 to 39, calories is an
     * int from 0 to 9 plus a fraction in [0,1) and so stays under 10, and duration is 0 to 39,999.
     */
    public Result buildResult(Random random, long dateMs, Category category, Session session, Difficulty difficulty, Exercise exercise) {
        return new Result.Builder()
                .setCategoryUuid(category.getUuid())
                .setSessionUuid(session.getUuid())
                .setExerciseUuid(exercise.getUuid())
                .setDifficulty(difficulty)
                .setCompleted(20 + random.nextInt(20))
                .setCalories(random.nextFloat() + random.nextInt(10))
                .setDuration(random.nextInt(40000))
                .setDate(dateMs).build();
    }

    @Override
    public void onChanged(@Nullable String s) {
        // The string is not shown here; it is wrapped with this fragment and mode 0 in a
        // DispatchRunnable that is posted through MainThreadPoster.
        android.support.v4.media.MainThreadPoster.post(this, new DispatchRunnable(this, s, 0));
    }

    @Override
    public void showMessage(String s) {
        androidx.core.view.accessibility.SnackbarMessages.show(this, s);
    }

    /**
     * The view argument is not forwarded; SnackbarMessages receives this fragment instead.
     */
    public Snackbar makeSnackbar(View view, String s, int duration) {
        return androidx.core.view.accessibility.SnackbarMessages.make(this, s, duration);
    }
}
