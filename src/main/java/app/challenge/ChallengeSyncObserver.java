/*
 * Receives the goals completed by a challenge sync. Unless the sync was started as silent, it
 * shows one completion notification per goal through NotificationSender.
 */
package app.challenge;

import androidx.lifecycle.Observer;

import java.util.List;

import app.util.ServiceLocator;
import goal.ChallengeGoal;
import app.log.Log2;
import app.notification.NotificationSender;

final class ChallengeSyncObserver implements Observer<List<ChallengeGoal>> {

    private final boolean silent;

    ChallengeSyncObserver(boolean silent) {
        this.silent = silent;
    }

    @Override
    public final void onChanged(List<ChallengeGoal> challenge2s) {
        boolean isSilent = silent;
        List<ChallengeGoal> completedChallenges = challenge2s;
        Log2.infoFormatted("Greeting! You have completed challenges: %d", completedChallenges.size());
        // A silent sync only logs, so a background refresh can record new goals without notifying
        // the user.
        if (isSilent) {
            Log2.info("Challenge sync is going silently.");
        } else {
            NotificationSender sender = ServiceLocator.get(NotificationSender.class);
            for (ChallengeGoal challenge : completedChallenges) {
                sender.showChallengeCompleted(challenge);
            }
        }
    }
}
