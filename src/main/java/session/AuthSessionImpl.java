package session;

import androidx.work.Data;

import app.auth.AuthService;
import app.log.Log2;
import app.util.ServiceLocator;
import com.cybelio.homeworkouts.backup.job.BackupJob;
import work.WorkScheduler;

/**
 * The registered AuthSession. Backups run only while the user is signed in.
 * Each sync runs as a BackupJob through WorkScheduler, under the backup tag that the progress
 * notification's close action cancels.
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
        // Right after sign-in the history already on the device is backed up.
        if (authenticated) {
            refresh(true);
        }
    }

    /**
     * Nothing is pushed while signed out.
     */
    @Override
    public void refresh(boolean notify) {
        if (!ServiceLocator.get(AuthService.class).isSignedIn()) {
            return;
        }
        Log2.info("Backup refresh requested. Notify: " + notify);
        enqueue("com.home.workouts.professional.backup.sync.up", notify);
    }

    @Override
    public void restore() {
        Log2.info("Backup restore requested.");
        enqueue("com.home.workouts.professional.backup.sync.down", true);
    }

    /**
     * The job deletes the account only when notified, after every remote root is removed.
     */
    @Override
    public void deleteAccount() {
        Log2.info("Account deletion requested.");
        enqueue("com.home.workouts.professional.backup.erase", true);
    }

    /**
     * Starts a BackupJob with the action and whether it shows its progress notification.
     */
    public void enqueue(String action, boolean notify) {
        Data data = new Data.Builder()
                .putString("com.home.workouts.professional.job.action.key", action)
                .putBoolean("com.home.workouts.professional.job.notify.key", notify)
                .build();
        ServiceLocator.get(WorkScheduler.class)
                .enqueue("com.home.workouts.professional.backup.job.tag", BackupJob.class, data);
    }
}
