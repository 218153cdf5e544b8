/*
 * Passes each new string to the fragment's onChanged and then asks ChallengeRepository to sync
 * challenges with false, in that order on every change.
 */
package app.upload;

import androidx.lifecycle.Observer;

import app.challenge.ChallengeRepository;

import app.util.ServiceLocator;

public final class TextChangeObserver implements Observer {

    public final DebugFragment owner;

    public TextChangeObserver(DebugFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object obj) {
        DebugFragment owner = this.owner;
        String it = (String) obj;
        String[] clickKeys = DebugFragment.clickKeys;
        owner.onChanged(it);
        ServiceLocator.get(ChallengeRepository.class).syncChallenges(false);
    }
}
