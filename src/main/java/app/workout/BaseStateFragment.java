package app.workout;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cybelio.homeworkouts.model.home.HomeState;

import events.ActionEvent;
import org.greenrobot.eventbus.EventBus;

/**
 * On every view creation, stores the fragment id in the arguments and posts a HOME_STATE event.
 */
public abstract class BaseStateFragment extends BaseFragment {

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // add the id of the fragment to the arguments bundle.
        int fragmentId = getFragmentId2();
        // we update the arguments
        try {
            // Existing arguments are reused, so the id is written to that bundle even if
            // setArguments() throws once state is saved. The exception is caught below.
            Bundle args = getArguments() != null ? getArguments() : new Bundle();
            args.putInt("com." + "home.workouts.professional" + ".fragment.id.key", fragmentId);
            setArguments(args);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        HomeState homeState = getHomeState();
        // Decides which posting call is used. Both post the same event.
        boolean alreadyRegistered = EventBus.getDefault().hasSubscriberForEvent(ActionEvent.class);
        // A null home state posts nothing, as does skipStateEvent() returning true.
        if (!skipStateEvent() && homeState != null) {
            // if we did not skip the state info post, or has not results, we send the home state info.
            final ActionEvent<HomeState> stateEvent = new ActionEvent<>(ActionEvent.Type.HOME_STATE, homeState);
            if (alreadyRegistered) {
                EventBus.getDefault().post(stateEvent);
            } else {
                EventBus.getDefault().postSticky(stateEvent);
            }
        }
    }

    /**
     * @return a flag indicating we should not post the home state event.
     */
    public boolean skipStateEvent() {
        return false;
    }

    /**
     * The home state is needed at view created stage.
     * @return the HomeState current enum value.
     */
    public abstract HomeState getHomeState();

    /**
     * Indicates the identifier of this fragment, stored in the arguments.
     * @return the id of this fragment.
     */
    public abstract int getFragmentId2();
}
