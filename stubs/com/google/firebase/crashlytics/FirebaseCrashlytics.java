package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Firebase Crashlytics, which can't be had here. Nothing is sent anywhere: the log
 * messages and recorded exceptions are kept in memory, where a test can read them.
 */
public class FirebaseCrashlytics {

    private static FirebaseCrashlytics instance;

    /** Every message logged, in order. */
    public final List<String> logs = Collections.synchronizedList(new ArrayList<>());

    /** Every exception recorded, in order. */
    public final List<Throwable> recordedExceptions = Collections.synchronizedList(new ArrayList<>());

    private FirebaseCrashlytics() {
    }

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }

    public void log(String message) {
        logs.add(message);
    }

    public void recordException(Throwable throwable) {
        recordedExceptions.add(throwable);
    }
}
