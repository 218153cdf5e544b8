/*
 * LiveData observer that routes each change by variant. Variant 0 scrolls a custom workout
 * activity to the emitted index, and variant 1 rebuilds a difficulty dialog's adapter and ignores
 * the value. Any other variant treats the value as a finished Play services Task from an account
 * operation and updates an account fragment with its outcome.
 */
package app.callback;

import androidx.lifecycle.Observer;

import app.account.AccountFragment;
import app.analytics.AnalyticsTracker;
import app.analytics.events.AccountEventSource;
import app.dialog.DifficultyDialog;
import app.log.Log2;
import app.util.ServiceLocator;
import session.AuthSession;
import com.cybelio.homeworkouts.activity.CustomWorkoutActivity;
import com.google.android.gms.tasks.Task;
import com.home.workouts.professional.R;

import java.util.Objects;

public final class TaskResultObserver implements Observer {

    public final int variant;
    public final Object target;

    public TaskResultObserver(Object obj, int i) {
        this.variant = i;
        this.target = obj;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.variant) {
            case 0:
                CustomWorkoutActivity activity = (CustomWorkoutActivity) this.target;
                int i = CustomWorkoutActivity.DEFAULT_INDEX;
                activity.scrollToItem((Integer) obj);
                return;
            case 1:
                ((DifficultyDialog) this.target).setupAdapter();
                return;
            default:
                AccountFragment fragment = (AccountFragment) this.target;
                int i2 = AccountFragment.DEFAULT_CODE;
                Task task = (Task) obj;
                Objects.requireNonNull(fragment);
                // The end-of-operation event is sent before the attachment check, so it fires even
                // when the fragment is no longer attached.
                fragment.onAccountEvent(new AccountEventSource<>(AccountEventSource.AccountEvent.ACCOUNT_OPERATION_END));
                // UI work is skipped once the fragment has lost its activity or context, because
                // getString and snackbars need them.
                if (fragment.isAdded() && fragment.getActivity() != null && fragment.getContext() != null) {
                    if (task.isSuccessful()) {
                        androidx.core.view.accessibility.SnackbarMessages.show(fragment, fragment.getString(R.string.account_auth_pass));
                        Log2.info("Auth succeed.");
                        fragment.updateAccountView(false);
                        // Outside view-only mode, a success marks the shared auth session as
                        // authenticated; in view-only mode only the skip button is updated.
                        if (!fragment.viewOnly) {
                            ((AuthSession) ServiceLocator.get(AuthSession.class)).setAuthenticated(true);
                        } else {
                            fragment.updateSkipButton();
                        }
                        // On every success, the analytics user id is synced before the login is
                        // logged.
                        AnalyticsTracker analyticsTracker = (AnalyticsTracker) ServiceLocator.get(AnalyticsTracker.class);
                        analyticsTracker.syncUserId();
                        analyticsTracker.logLogin();
                        return;
                    }
                    // A failure logs the task's exception and shows the failure message, with no
                    // analytics call.
                    Log2.error("Auth failed per: " + task.getException());
                    androidx.core.view.accessibility.SnackbarMessages.show(fragment, fragment.getString(R.string.account_auth_failed));
                    return;
                }
                return;
        }
    }
}
