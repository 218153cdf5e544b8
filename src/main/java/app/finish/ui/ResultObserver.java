package app.finish.ui;

import androidx.lifecycle.Observer;

import com.cybelio.homeworkouts.room.entity.mutable.Result;

import java.util.Objects;

import session.AuthSession;
import bus.BusEvent;
import app.challenge.ChallengeRepository;
import event.Event;
import app.log.Log2;
import app.util.ServiceLocator;

import org.greenrobot.eventbus.EventBus;

/**
 * Handles a stored exercise result. It then tells the workout flow to go to the next exercise or
 * to finish.
 */
public final class ResultObserver implements Observer {
    public final RestFragment fragment;
    public final boolean autoNext;

    public ResultObserver(RestFragment fragment, boolean autoNext) {
        this.fragment = fragment;
        this.autoNext = autoNext;
    }

    @Override
    public final void onChanged(Object obj) {
        RestFragment restFragment = this.fragment;
        boolean isAutoNext = this.autoNext;
        Result result = (Result) obj;
        int initialIndex = RestFragment.INITIAL_INDEX;
        Objects.requireNonNull(restFragment);
        // A null result is only logged. Navigation below still proceeds.
        if (result != null) {
            // Set uuid for the exercise model
            restFragment.restController.exerciseModel.newBuilder()
                    .model.resultUuid = result.getUuid();
            // The auth session is refreshed only for non-timed exercises. Results and challenges
            // are refreshed for every stored result.
            if (!restFragment.restController.timed) {
                ServiceLocator.get(AuthSession.class).refresh(false);
            }
            EventBus.getDefault().post(new BusEvent<>(BusEvent.EventType.RESULTS_UPDATE,
                    new Result[]{result}));
            ServiceLocator.get(ChallengeRepository.class).syncChallenges(false);
        } else {
            Log2.error("Stored result is null. Fatal error!");
        }
        boolean hasNextModel = restFragment.restController.hasNextModel();
        if (!hasNextModel) {
            android.support.v4.media.MainThreadPoster.post(restFragment,
                    new androidx.constraintlayout.helper.widget.a_2(restFragment, 4));
        }
        // With more models left, this is AUTO_NEXT or NEXT depending on autoNext. After the last
        // model it is FINISH.
        Event.EventType eventType = hasNextModel
                ? (isAutoNext ? Event.EventType.AUTO_NEXT : Event.EventType.NEXT)
                : Event.EventType.FINISH;
        // Send result event
        Event<Object> event = new Event<>(eventType);
        EventBus eb = EventBus.getDefault();
        // While the exercise screen is not listening (stopped), the event is kept sticky; the
        // screen takes it off the bus when it resumes.
        if (eb.isRegistered(restFragment.getActivity())) {
            eb.post(event);
            Log2.info("Send regular event: " + eventType);
        } else {
            eb.postSticky(event);
            Log2.info("Send sticky event: " + eventType);
        }
        // The rest screen is removed only when another model follows. After the last one, the
        // MainThreadPoster.post call above handles the transition.
        if (hasNextModel) {
            restFragment.removeFragment(restFragment);
        }
    }
}
