/*
 * Challenges screen showing overall results and a sectioned list of challenges. A
 * ChallengesController is kept across recreation through the saved-state bundle. onCreateView
 * replays cached results when the controller already has them, and otherwise runs a results task.
 * It always runs a layout task, whose ChallengeObserver checks the snapshot and posts the list
 * build. The options menu holds an unlock action whose visibility depends on subscription, premium
 * and reward state.
 */
package app.screens2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.cybelio.homeworkouts.challenges.ChallengesController;
import com.cybelio.homeworkouts.challenges.model.ChallengeResults;
import com.cybelio.homeworkouts.model.home.HomeState;
import com.cybelio.homeworkouts.view.ResultView;
import com.home.workouts.professional.R;

import app.challenge.task.ChallengeLayoutTask;
import app.challenge.task.ChallengeResultsTask;
import app.dialog.ChallengeUnlockDialog;
import app.menu.MenuEntry;
import usersettings.UserSettings;
import report.LoadErrorReporter;
import app.tips.TipKey;
import app.ui.util.PremiumUtils;
import app.util.ServiceLocator;
import app.workout.BaseStateFragment;

public class ChallengesFragment extends BaseStateFragment {

    public static final int defaultMode;

    static {
        defaultMode = 0;
    }

    public ChallengesController controller;

    public ResultView sessionsResult;
    public ResultView exercisesResult;
    public ResultView streakResult;

    public RecyclerView challengesList;

    /**
     * The fragment's arguments must hold a MenuEntry under this key; the id and title of the home
     * state both come from it.
     */
    @Override
    public int getFragmentId2() {
        return ((MenuEntry) getArguments().getSerializable("com.home.workouts.professional.menu.item.type.key")).getId();
    }

    @Override
    public HomeState getHomeState() {
        MenuEntry menuEntry = (MenuEntry) getArguments().getSerializable("com.home.workouts.professional.menu.item.type.key");
        String title = getString(menuEntry.getTitle());
        return new HomeState(title, getString(R.string.achievements),
                true, this.getFragmentId2());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // A controller is created or restored only when none is set, so an instance that survives
        // onCreate keeps its own controller.
        if (controller == null) {
            if (savedInstanceState == null) {
                this.controller = new ChallengesController();
            } else {
                // Restores the controller that onSaveInstanceState stored under the class's
                // canonical name.
                this.controller = (ChallengesController) androidx.core.text.BundleParcelables.get(savedInstanceState, ChallengesController.class);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_challenges, container, false);

        challengesList = root.findViewById(R.id.challenges_recycle);
        sessionsResult = root.findViewById(R.id.challenges_sessions_result);
        exercisesResult = root.findViewById(R.id.challenges_exercises_result);
        streakResult = root.findViewById(R.id.challenges_streak_result);

        /* Notify result collection */
        ChallengesController resultsController = this.controller;
        // Kind 0 makes the observer post a MultiActionRunnable (action 1) onto this fragment. When
        // results are already cached, they are delivered straight away without running the task
        // again.
        DispatchObserver resultsObserver = new DispatchObserver(this, 0);
        ChallengeResults results = resultsController.results;
        if (results != null) {
            resultsObserver.onChanged(results);
        } else {
            ChallengeResultsTask resultsTask = new ChallengeResultsTask(resultsController, resultsObserver);
            ServiceLocator.get(LoadErrorReporter.class).execute(resultsTask);
        }

        /* Notify challenge task list collection */
        ChallengesController layoutController = this.controller;
        Context context = getContext();
        // Unlike the results, the challenge layout is queried again on every view creation.
        ChallengeObserver challengeObserver = new ChallengeObserver(this, 0);
        ChallengeLayoutTask layoutTask = new ChallengeLayoutTask(layoutController, context, challengeObserver);
        ServiceLocator.get(LoadErrorReporter.class).execute(layoutTask);

        return root;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Clearing first removes items added before this point, so only the challenges menu is
        // shown.
        menu.clear();
        inflater.inflate(R.menu.menu_challenges, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_challenges_unlock) {
            ChallengeUnlockDialog dialog = new ChallengeUnlockDialog();
            dialog.show(getChildFragmentManager(), "com.home.workouts.professional.unlock.challenges.dialog.tag");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);

        MenuItem item = menu.findItem(R.id.action_challenges_unlock);
        if (item != null) {
            UserSettings settings = ServiceLocator.get(UserSettings.class);
            boolean rewardUnlocked = settings.isRewardUnlocked();
            boolean subscribed = settings.isSubscribed();
            boolean premium = PremiumUtils.isPremium();
            boolean visible = true;

            // Visible whenever the user is subscribed; otherwise visible only when neither premium
            // nor the reward is unlocked. Example: premium but not subscribed hides it, and a
            // non-premium user with the reward unlocked also hides it.
            if (subscribed || (!premium && !rewardUnlocked)) {
                visible = true;
            } else {
                visible = false;
            }
            item.setVisible(visible);
            if (visible) {
                // The tip is requested on every menu preparation in which the item is visible.
                this.showTipDelayed(TipKey.CHALLENGE_REWARD);
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // Nothing is saved when no controller exists; onCreate then builds a fresh one only if the
        // bundle is null.
        if (controller != null) {
            outState.putParcelable(ChallengesController.class.getCanonicalName(), controller);
        }
    }

}
