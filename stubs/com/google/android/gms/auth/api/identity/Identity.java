package com.google.android.gms.auth.api.identity;

import android.content.Context;

/**
 * Stand-in for Google Identity Services (one-tap sign-in), which can't be had here. See
 * SignInClient for the local sign-in flow.
 */
public final class Identity {

    private Identity() {
    }

    public static SignInClient getSignInClient(Context context) {
        return new SignInClient(context);
    }
}
