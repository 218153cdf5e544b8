package session;

import app.log.Log2;

/**
 * The registered AuthSession. It keeps whether the user is signed in; the backup runs only then.
 */
public class AuthSessionImpl implements AuthSession {

    /**
     * True while the user is signed in.
     */
    public volatile boolean authenticated;

    @Override
    public void setAuthenticated(boolean authenticated) {
        this.authenticated = authenticated;
        Log2.info("Auth session authenticated: " + authenticated);
    }

    /**
     * Nothing is pushed while signed out.
     */
    @Override
    public void refresh(boolean notify) {
        if (!authenticated) {
            return;
        }
        Log2.info("Backup refresh requested. Notify: " + notify);
    }

    @Override
    public void restore() {
        Log2.info("Backup restore requested.");
    }

    @Override
    public void deleteAccount() {
        Log2.info("Account deletion requested.");
        authenticated = false;
    }
}
