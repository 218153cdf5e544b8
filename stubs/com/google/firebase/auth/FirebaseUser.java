package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for a Firebase Authentication user, which can't be had here: a local account with an
 * id, e-mail and display name, and no photo.
 */
public class FirebaseUser {

    private final FirebaseAuth auth;
    private final String uid;
    private final String email;
    private final String displayName;

    FirebaseUser(FirebaseAuth auth, String uid, String email, String displayName) {
        this.auth = auth;
        this.uid = uid;
        this.email = email;
        this.displayName = displayName;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** There is no profile photo here. */
    public Uri getPhotoUrl() {
        return null;
    }

    /** Deletes the account, which also signs it out. */
    public Task<Void> delete() {
        auth.onUserDeleted(this);
        return Tasks.forResult(null);
    }
}
