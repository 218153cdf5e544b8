package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Firebase Analytics, which can't be had here. Nothing is sent anywhere: the events,
 * user id and user properties are kept in memory, where a test can read them.
 */
public class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    /** Every event logged, in order. */
    public final List<LoggedEvent> loggedEvents = Collections.synchronizedList(new ArrayList<>());

    /** User properties by name. */
    public final Map<String, String> userProperties = Collections.synchronizedMap(new HashMap<>());

    /** The last user id set, or null. */
    public volatile String userId;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /** params is copied, so later changes to it are not recorded. */
    public void logEvent(String name, Bundle params) {
        loggedEvents.add(new LoggedEvent(name, params == null ? new Bundle() : new Bundle(params)));
    }

    public void setUserId(String id) {
        this.userId = id;
    }

    public void setUserProperty(String name, String value) {
        userProperties.put(name, value);
    }

    /** Event names. */
    public static final class Event {

        public static final String LOGIN = "login";
        public static final String SELECT_CONTENT = "select_content";

        private Event() {
        }
    }

    /** Event parameter names. */
    public static final class Param {

        public static final String METHOD = "method";
        public static final String CONTENT_TYPE = "content_type";
        public static final String ITEM_ID = "item_id";

        private Param() {
        }
    }

    /** One logged event: its name and parameters. */
    public static final class LoggedEvent {

        public final String name;
        public final Bundle params;

        LoggedEvent(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }
}
