package com.google.firebase.auth;

/**
 * Stand-in for a Firebase Authentication credential, which can't be had here: it names the account
 * to sign in.
 */
public abstract class AuthCredential {

    AuthCredential() {
    }

    /** The account this credential signs in. */
    abstract String getAccountName();
}
