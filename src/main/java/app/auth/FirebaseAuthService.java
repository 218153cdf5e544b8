/*
 * Wraps Firebase Auth for sign-in, sign-out, the current user id and account deletion, and clears
 * the local AuthSession flag whenever it signs out. Sign-in passes the credential to Firebase and
 * forwards the finished Task to the caller's observer through TaskObserverListener. A debug
 * preference makes getUserId and isSignedIn report a signed-in user without asking Firebase. That
 * preference is read from the PreferenceStore found through ServiceLocator on each call. Deletion
 * is asynchronous: only a successful delete leads to sign-out and an ACCOUNT_DELETED event on the
 * default EventBus.
 */
package app.auth;

import androidx.lifecycle.Observer;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import org.greenrobot.eventbus.EventBus;

import app.analytics.events.AccountEventSource;
import app.challenge.ChallengeRepository;
import app.prefs.PreferenceStore;
import app.util.ServiceLocator;
import session.AuthSession;

import java.util.UUID;

/**
 * Utilizes Firebase Auth.
 */
public class FirebaseAuthService implements AuthService {

    public final FirebaseAuth firebaseAuth;

    public final AuthSession localStore;
    public final ChallengeRepository remoteStore;

    public FirebaseAuthService(AuthSession localStore, ChallengeRepository remoteStore) {
        firebaseAuth = FirebaseAuth.getInstance();
        this.localStore = localStore;
        this.remoteStore = remoteStore;
    }

    @Override
    public void signIn(AuthCredential req, Observer<Task<AuthResult>> LiveData) {
        // Returns at once. The observer gets the Task when it completes, whether it succeeded or
        // failed, so it must check the outcome itself.
        firebaseAuth.signInWithCredential(req).addOnCompleteListener(new TaskObserverListener(LiveData));
    }

    @Override
    public void signOut() {
        firebaseAuth.signOut();
        // Runs after the Firebase sign-out so the local session flag also reads false;
        // deleteAccount reaches this path too.
        localStore.setAuthenticated(false);
    }

    @Override
    public String getUserId() {
        PreferenceStore store = ServiceLocator.get(PreferenceStore.class);
        boolean fakeAccounts = store.get("debug.fake.account.config",
                                         Boolean.FALSE);
        if(fakeAccounts) {
            // A new random UUID is made on every call, so two calls in a row return different ids.
            return UUID.randomUUID()
                       .toString();
        }
        else if(!isSignedIn()) {
            return null;
        }
        else {
            return FirebaseAuth.getInstance()
                               .getCurrentUser()
                               .getUid();
        }
    }

    @Override
    public boolean isSignedIn() {
        boolean fakeAccounts = ServiceLocator.get(PreferenceStore.class)
                .get("debug.fake.account.config", Boolean.FALSE);
        // The debug flag wins: with it set this returns true even when Firebase has no current
        // user.
        return fakeAccounts || FirebaseAuth.getInstance().getCurrentUser() != null;
    }

    @Override
    public void deleteAccount() {
        FirebaseUser currentUser = firebaseAuth.getCurrentUser();

        // With no current user nothing is deleted, signed out or posted.
        if(currentUser != null) {
            // Sign-out follows only once delete() succeeds; on failure the user stays signed in.
            // The account screen, drawn when the erase job ended, is told again after the sign-out.
            currentUser.delete().addOnSuccessListener(result -> {
                signOut();
                EventBus.getDefault().post(new AccountEventSource<>(AccountEventSource.AccountEvent.ACCOUNT_DELETED));
            });
        }
    }

}
