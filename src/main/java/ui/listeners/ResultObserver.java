/*
 * Routes each change to one of three targets, chosen by the integer kind fixed at construction:
 * kind 0 starts the TestActivity's video player and ignores the value, kind 1 hands a string uuid
 * to a DebugFragment and then syncs challenges, and any other kind passes the second element of a
 * Pair to a FinishFragment. Each target must have the type its kind expects, or the cast throws
 * ClassCastException.
 */
package ui.listeners;

import androidx.core.util.Pair;
import androidx.lifecycle.Observer;

import com.cybelio.homeworkouts.activity.debug.TestActivity;
import com.cybelio.homeworkouts.room.entity.mutable.Complete;

import app.challenge.ChallengeRepository;
import app.finish.ui.FinishFragment;
import app.upload.DebugFragment;
import app.util.ServiceLocator;

public class ResultObserver implements Observer {
    private final int kind;
    private final Object target;

    public ResultObserver(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Object param) {
        switch (kind) {
            case 0:
                TestActivity activity = (TestActivity) target;
                activity.videoPlayer.play();
                break;
            case 1:
                DebugFragment fragment = (DebugFragment) target;
                String uuid = (String) param;
                fragment.onChanged(uuid);
                ChallengeRepository challengeRepository = ServiceLocator.get(ChallengeRepository.class);
                // Challenges are synced, with notifications, only after the fragment has handled
                // the new uuid.
                challengeRepository.syncChallenges(false);
                break;
            default:
                FinishFragment fragment1 = (FinishFragment) target;
                Pair pair = (Pair) param;
                // A null pair skips the update, but a pair whose second element is null still
                // passes null to the fragment.
                if (pair != null) {
                    fragment1.setCompleteResult((Complete) pair.second);
                }
                break;
        }
    }
}
