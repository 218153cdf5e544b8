/*
 * Handles a finished completion. It refreshes the auth session, syncs challenges (both with false)
 * and stores the completion on the controller. When anyone subscribes to BusEvent it posts a
 * COMPLETE_UPDATE event holding that completion, and last it passes the callback the controller's
 * category info paired with the completion.
 */
package exercise.media;

import androidx.core.util.Pair;
import androidx.lifecycle.Observer;

import app.challenge.ChallengeRepository;
import app.util.ServiceLocator;

import session.AuthSession;

import com.cybelio.homeworkouts.controller.exercise.FinishController;
import com.cybelio.homeworkouts.room.entity.mutable.Complete;

import bus.BusEvent;
import org.greenrobot.eventbus.EventBus;

/**
 * Stores the received completion in the controller, posts it to subscribers and forwards it to the callback.
 */
public final class FinishCompleteObserver implements Observer<Complete> {

    public final FinishController controller;
    public final Observer callback;

    public FinishCompleteObserver(FinishController controller, Observer callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public final void onChanged(Complete complete) {
        ServiceLocator.get(AuthSession.class).refresh(false);
        final ChallengeRepository repository = ServiceLocator.get(ChallengeRepository.class);
        repository.syncChallenges(false);
        controller.completion = complete;
        // The event is posted only when a BusEvent subscriber exists, so no event is sent that
        // nothing would receive.
        if (EventBus.getDefault().hasSubscriberForEvent(BusEvent.class)) {
            EventBus.getDefault().post(new BusEvent<>(BusEvent.EventType.COMPLETE_UPDATE, new Complete[]{controller.completion}));
        }
        // The pair is read back from the controller after the completion is stored, so the
        // callback sees the new value.
        callback.onChanged(new Pair<>(controller.categoryInfo, controller.completion));
    }

}
