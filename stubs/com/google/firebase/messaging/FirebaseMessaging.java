package com.google.firebase.messaging;

/**
 * Stand-in for Firebase Cloud Messaging, which can't be had here. It keeps the auto-init flag; no
 * token is made and no message arrives from a server.
 */
public class FirebaseMessaging {

    private static FirebaseMessaging instance;

    private volatile boolean autoInitEnabled;

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public void setAutoInitEnabled(boolean enabled) {
        this.autoInitEnabled = enabled;
    }
}
