/*
 * Sends analytics events and user properties to Firebase Analytics and records exceptions in
 * Crashlytics. The constructor gets both SDK instances and pushes the signed-in user ID at once.
 * Each log method builds an Event whose name and Bundle go through logEvent, which skips sending
 * when the analytics instance is missing. logException adds device info and recent log text to the
 * throwable before recording it.
 */
package app.analytics;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.auth.AuthService;
import app.util.ServiceLocator;
import app.log.Log2;
import app.log.LogSink;
import app.units.MetricsResources;
import usersettings.UserSettings;
import app.ui.util.AppUtils;

public class FirebaseAnalyticsTracker implements AnalyticsTracker {

    public final FirebaseCrashlytics crashlytics;
    public final Context context;
    public final AuthService userStore;
    public final FirebaseAnalytics firebaseAnalytics;

    public FirebaseAnalyticsTracker(@NonNull Context context, AuthService userStore) {
        this.context = context;
        this.userStore = userStore;
        this.firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        this.crashlytics = FirebaseCrashlytics.getInstance();
        // Runs after firebaseAnalytics is assigned, because syncUserId reads it; a null user ID
        // leaves the analytics user ID unset.
        syncUserId();
    }

    @Override
    public void syncUserId() {
        if (isManagerUnavailable()) return;
        String userId = userStore.getUserId();
        if (userId != null) {
            firebaseAnalytics.setUserId(userId);
        }
    }

    @Override
    public void logLogin() {
        Event e = new Event();
        e.eventName = FirebaseAnalytics.Event.LOGIN;
        // The login method parameter is the same fixed string on every call.
        e.params.putString(FirebaseAnalytics.Param.METHOD, "Google");
        logEvent(e);
    }

    @Override
    public void syncUserGender() {
        if (isManagerUnavailable()) return;

        // The property is set only when both the settings service and its gender are present;
        // otherwise no Firebase call is made.
        UserSettings userSettings = ServiceLocator.get(UserSettings.class);
        if (userSettings != null) {
            MetricsResources g = userSettings.getGender();
            if (g != null) {
                firebaseAnalytics.setUserProperty(
                        "gender",
                        g.getType());
            }
        }
    }

    @Override
    public void logException(Throwable error) {
        if (crashlytics == null) return;

        String message;
        if (error.getMessage() == null) {
            message = "Null";
        } else {
            message = error.getMessage();
        }
        crashlytics.log(message);

        String pastLogs;
        // Any failure while reading recent logs, including a null LogSink from the locator, falls
        // back to the text EMPTY, so the exception is still recorded.
        try {
            pastLogs = ServiceLocator.get(LogSink.class).readRecentLogs();
        } catch (Exception e) {
            e.printStackTrace();
            pastLogs = "EMPTY";
        }

        String deviceInfo = AppUtils.getDeviceInfo(context, false);
        // The original throwable becomes the cause of a new Exception whose message carries device
        // info and recent logs; if device info is empty or the original has no message, the
        // throwable is recorded unchanged.
        if (!TextUtils.isEmpty(deviceInfo) && error.getMessage() != null) {
            error = new Exception("Device info: \n"
                    + deviceInfo + "\n\nLast Log:\n" + pastLogs, error);
        } else {
            Log2.warn("Can't attach info with null item.");
        }
        crashlytics.recordException(error);
    }

    @Override
    public void logChallengeUnlocked() {
        Event e = new Event();
        e.eventName = "challenge_unlocked";
        logEvent(e);
    }

    @Override
    public void logSelectContent(@NonNull String category, @NonNull String... workoutIds) {
        StringBuilder joiner = new StringBuilder();
        // Joins IDs with colons and no trailing separator: ("a", "b", "c") gives "a:b:c", one ID
        // gives itself, and no IDs give an empty string.
        for (int i = 0; i < workoutIds.length; i++) {
            joiner.append(workoutIds[i]);
            if (i != workoutIds.length - 1)
                joiner.append(":");
        }
        String workoutId = joiner.toString();

        Event e = new Event();
        e.eventName = FirebaseAnalytics.Event.SELECT_CONTENT;
        e.params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, category);
        e.params.putString(FirebaseAnalytics.Param.ITEM_ID, workoutId);
        logEvent(e);
    }

    public final boolean isManagerUnavailable() {
        boolean isEmpty = firebaseAnalytics == null;
        if (isEmpty) Log2.error("Manager is not available.");
        return isEmpty;
    }

    /**
     * Each event is written to the app log before it is handed to Firebase; nothing is logged or
     * sent when the analytics instance is null.
     */
    public final void logEvent(Event event) {
        if (isManagerUnavailable()) return;
        Log2.infoFormatted("Send event: %s", event.toString());
        firebaseAnalytics.logEvent(event.eventName, event.params);
    }

}
