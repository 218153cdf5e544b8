package session;

/**
 * Backup session of the signed-in user: syncs the local history with the backup.
 */
public interface AuthSession {

    /** Marks the user signed in (true) or out; signing in backs up the history on the device. */
    void setAuthenticated(boolean authenticated);

    /**
     * Pushes local changes to the backup when signed in.
     *
     * @param notify whether the sync shows its progress notification.
     */
    void refresh(boolean notify);

    /** Restores the backup into the local history. */
    void restore();

    /** Erases the backup and the local history, then deletes the account. */
    void deleteAccount();
}
