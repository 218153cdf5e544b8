package com.google.firebase.auth;

/**
 * Stand-in for Firebase Authentication's Google provider, which can't be had here. The id token of
 * the local sign-in stand-in is the picked account's name (see SignInClient), and the credential
 * names that account.
 */
public final class GoogleAuthProvider {

    private GoogleAuthProvider() {
    }

    /** accessToken has no use here. */
    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential() {
            @Override
            String getAccountName() {
                return idToken;
            }
        };
    }
}
