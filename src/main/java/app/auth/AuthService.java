package app.auth;

import androidx.lifecycle.Observer;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;

/**
 * Contract for sign-in state: getUserId returns null exactly when isSignedIn reports false.
 */
public interface AuthService {

    /** Initiate Firebase sign-in. */
    void signIn(AuthCredential req, Observer<Task<AuthResult>> liveData);

    /** Initiate Firebase sign-out. */
    void signOut();

    /** Retrieve authenticated Firebase user ID (null otherwise). */
    String getUserId();

    /** Retrieve authentication status. */
    boolean isSignedIn();

    /**
     * Deletes the current user's account and ends the session.
     */
    void deleteAccount();

}
