package com.google.android.gms.auth.api.identity;

/**
 * Stand-in for a one-tap sign-in credential, which can't be had here. Its id token is the picked
 * account's name; nothing signs or checks it.
 */
public class SignInCredential {

    private final String accountName;

    SignInCredential(String accountName) {
        this.accountName = accountName;
    }

    public String getGoogleIdToken() {
        return accountName;
    }
}
