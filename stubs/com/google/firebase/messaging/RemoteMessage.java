package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for a Firebase Cloud Messaging message, which can't be had here: the sender ("from")
 * and the data pairs, read from a Bundle.
 */
public class RemoteMessage {

    private final String from;
    private final Map<String, String> data = new HashMap<>();

    /** "from" is the sender; every other string extra is a data pair. */
    public RemoteMessage(Bundle bundle) {
        this.from = bundle.getString("from");
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (!"from".equals(key) && value instanceof String) {
                data.put(key, (String) value);
            }
        }
    }

    public String getFrom() {
        return from;
    }

    public Map<String, String> getData() {
        return Collections.unmodifiableMap(data);
    }
}
