package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for Firebase Authentication, which can't be had here: a local sign-in that signs in the
 * account named by the credential (no password or token check, nothing remote). The signed-in
 * user is kept in memory for the life of the process.
 */
public class FirebaseAuth {

    private static FirebaseAuth instance;

    private volatile FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    /** The signed-in user, or null. */
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * Signs in the account the credential names. Its user id is derived from the account name, so
     * the same account always gets the same id. Fails when the credential names no account.
     */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        String account = credential.getAccountName();
        if (account == null || account.isEmpty()) {
            return Tasks.forException(new IllegalArgumentException("The credential names no account."));
        }
        String uid = UUID.nameUUIDFromBytes(account.getBytes(StandardCharsets.UTF_8)).toString();
        int at = account.indexOf('@');
        FirebaseUser user = new FirebaseUser(this, uid, account, at > 0 ? account.substring(0, at) : account);
        currentUser = user;
        return Tasks.forResult(new AuthResult() {
        });
    }

    public void signOut() {
        currentUser = null;
    }

    /** Called by a user deleting itself. */
    void onUserDeleted(FirebaseUser user) {
        if (currentUser == user) {
            currentUser = null;
        }
    }
}
