package com.google.android.gms.auth.api.identity;

import android.app.PendingIntent;

/**
 * Stand-in for the result of starting a one-tap sign-in, which can't be had here: the pending
 * intent of the account picker to start for a result.
 */
public class BeginSignInResult {

    private final PendingIntent pendingIntent;

    BeginSignInResult(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    public PendingIntent getPendingIntent() {
        return pendingIntent;
    }
}
