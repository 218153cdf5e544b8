package custom;

import com.cybelio.homeworkouts.model.home.HomeState;
import com.home.workouts.professional.R;

import app.workout.BaseStateFragment;

/**
 * The list of the user's custom workouts, opened from Home's custom category and tab. So far it
 * holds only what Home calls (creation and its home state); the list, editor and start come with
 * the custom-workouts work.
 */
public class CustomWorkoutsFragment extends BaseStateFragment {

    @Override
    public HomeState getHomeState() {
        return new HomeState(getString(R.string.custom_workouts), null, false, getFragmentId2());
    }

    @Override
    public int getFragmentId2() {
        return R.id.custom_workouts_fragment;
    }
}
