/*
 * Receives broadcasts but ignores them, since onReceive does nothing with its context or intent.
 */
package com.cybelio.homeworkouts.music.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MediaKeyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Nothing to do...
    }
}
