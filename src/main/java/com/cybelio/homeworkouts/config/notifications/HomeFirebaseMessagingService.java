/*
 * Receives push messages and registration tokens. A message acts only when its sender and its
 * access_key data entry both match fixed values and it names an action. The one handled action
 * switches the stored subscription flag on, and any other action is only logged. New tokens are
 * stored in UserSettings.
 */
package com.cybelio.homeworkouts.config.notifications;

import androidx.annotation.NonNull;

import app.util.ServiceLocator;
import app.log.Log2;
import app.prefs.PreferenceStore;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import usersettings.UserSettings;

import java.util.Map;

public class HomeFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        // Messages without a sender are dropped before the data map is read.
        if (remoteMessage.getFrom() == null) {
            Log2.info("Receive ghost message. Quit.");
            return;
        }

        Map<String, String> data = remoteMessage.getData();
        String accessKey = data.get("access_key");
        String action = data.get("action");
        String from = remoteMessage.getFrom();

        Log2.info("From: " + from);
        // Only messages from the expected sender carrying the expected key may trigger actions
        if (accessKey != null
            && accessKey.equals("ACCESS_KEY_PLACEHOLDER")
            && from != null
            && from.equals("SENDER_ID_PLACEHOLDER")) {
            Log2.info("Security has been passed.");

            // This point is reached only after both checks pass, and a missing action here is
            // logged as an error.
            if (action == null) {
                Log2.error("No action provided to proceed.");
                return;
            }

            Log2.info("Going to release action: " + action);

            // Any other action name has no effect beyond the log lines.
            if (action.equals("action_make_free")) {
                ServiceLocator.get(PreferenceStore.class).put("debug.switch.subscription.subscribed", Boolean.TRUE);
                Log2.info("Action done: " + "action_make_free");
            }
            Log2.info("Action end.");
        } else {
            Log2.error("Security has not been passed.");
        }
    }

    @Override
    public void onNewToken(@NonNull final String regId) {
        Log2.info("Registration ID: " + regId);
        ServiceLocator.get(UserSettings.class).setPushToken(regId);
    }
}
