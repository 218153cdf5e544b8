package com.google.android.gms.auth.api.signin;

/**
 * Stand-in for the Google sign-in status codes, which can't be had here (the common codes come from
 * play-services-basement's CommonStatusCodes).
 */
public final class GoogleSignInStatusCodes {

    /** The user cancelled the sign-in. */
    public static final int SIGN_IN_CANCELLED = 12501;

    private GoogleSignInStatusCodes() {
    }
}
