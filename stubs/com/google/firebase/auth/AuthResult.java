package com.google.firebase.auth;

/**
 * Stand-in for the result of a Firebase Authentication sign-in, which can't be had here. The app
 * only checks whether the sign-in task succeeded.
 */
public interface AuthResult {
}
