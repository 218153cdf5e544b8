/*
 * Reloads the premium state through PremiumUtils on every broadcast it gets, ignoring the intent's
 * action and extras.
 */
package com.cybelio.homeworkouts.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.ui.util.PremiumUtils;

public class ChooserReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PremiumUtils.reloadPremium();
    }
}
