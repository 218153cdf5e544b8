/*
 * Shows the rest screen between two exercises of a workout session and records the finished
 * exercise's result. onCreate builds a RestController from the ExerciseController passed in the
 * arguments, or restores it from saved state. onCreateView reads that controller to fill the
 * countdown and result views, start fade-in animations and queue spoken announcements. EventBus
 * events on the main thread drive the rest of the flow: COUNT ticks the countdown down, RESULT
 * overwrites the completed count, and PROCEED stores a Result entity built from the controller.
 * Pause and resume stop and restart the tick, and view teardown releases the countdown's sound and
 * text animation.
 */
package app.finish.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.cybelio.homeworkouts.controller.exercise.ExerciseController;
import com.cybelio.homeworkouts.controller.exercise.RestController;
import com.cybelio.homeworkouts.model.exercise.ExerciseModel;
import com.cybelio.homeworkouts.room.entity.mutable.Result;
import com.cybelio.homeworkouts.view.exercise.RestCountView;
import com.cybelio.homeworkouts.view.exercise.RestResultView;
import com.home.workouts.professional.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.Locale;

import org.greenrobot.eventbus.ThreadMode;

import app.workout.BaseFragment;
import app.ui.EntityRequests;
import app.log.Log2;
import app.ui.util.UiUtils;
import app.speech.SpeechSequence;
import app.analytics.events.ProfileEventSource;
import app.screens.RetryClickListener;
import app.animation.AnimatedTextView;
import app.animation.ResultAnimationCallback;
import event.Event;
import exercise.media.SoundPlayer;
import types.ExerciseType;

public class RestFragment extends BaseFragment
{
    public static final int INITIAL_INDEX = 0;

    @Nullable
    public RestResultView resultView;
    public RestCountView countView;
    /**
     * Holds the rest state that every handler here reads; onCreate leaves it non-null or throws,
     * and onSaveInstanceState writes it out so it survives recreation.
     */
    public RestController restController;

    /**
     * COUNT lowers remainingReps by one, redraws the countdown from the controller and schedules
     * the next tick one second later. PROCEED inserts exactly one Result built from the
     * controller. Calls other than these two fall through the switch and are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCountDown(@NonNull Event<?> event) {
        Log2.info("Count report instance: " + hashCode());
        final RestCountView view = this.countView;
        switch (event.call) {
            case COUNT:
                restController.remainingReps--;
                view.updateCountdown(restController);
                view.scheduleTick(1000L);
                break;
            case PROCEED:
                // fromCount is true only when the event's first item is a Boolean; a null or any
                // other item gives false, and the ResultObserver gets the flag together with this
                // fragment.
                boolean fromCount = event.first() instanceof Boolean;
                // Duration comes from restDuration, completed from reps, and the date is the
                // insert time in epoch milliseconds.
                EntityRequests.insertEntitiesWithCallback(new ResultObserver(this, fromCount),
                        Result.class, new Result[]{new Result.Builder()
                                .setCategoryUuid(restController.categoryInfo.uuid)
                                .setSessionUuid(restController.sessionInfo.uuid)
                                .setExerciseUuid(restController.exerciseModel.uuid)
                                .setDifficulty(restController.categoryInfo.difficulty)
                                .setCompleted(restController.reps)
                                .setCalories(restController.calories)
                                .setDuration(restController.restDuration)
                                .setDate(System.currentTimeMillis())
                                .build()});
        }
    }

    /**
     * Registering here, paired with unregistering in onDestroy, keeps the fragment subscribed for
     * its whole lifetime rather than only while its view exists.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        EventBus.getDefault().register(this);
        ExerciseController previous = (ExerciseController) androidx.core.text.BundleParcelables
                .get(getArguments(), ExerciseController.class);
        // A new controller is built only on first creation. Its next model is the entry at
        // exerciseIndex + 1 when previous has a next one, else null. The last flag is true when
        // the current exercise's type is ExerciseType.SEC.
        if (restController == null && savedInstanceState == null && previous != null) {
            Log2.info("Creating rest controller.");
            restController = new RestController(previous.categoryInfo, previous.sessionInfo,
                    previous.getCurrent(),
                    previous.hasNext() ? previous.exerciseModels.get(previous.exerciseIndex + 1) : null,
                    previous.getCurrent().type == ExerciseType.SEC);
        }
        // On recreation the controller is read back from the bundle that onSaveInstanceState
        // filled; a missing entry there is fatal.
        if (restController == null && savedInstanceState != null) {
            Log2.info("Restoring rest controller.");
            restController = (RestController) androidx.core.text.BundleParcelables
                    .get(savedInstanceState, RestController.class);
            if (restController == null) throw new RuntimeException("Failed to restore rest controller.");
        }
        // Reached with a null controller when the arguments hold no ExerciseController and there
        // is no saved state, so later methods never have to check for null.
        if (restController == null) throw new RuntimeException("Failed to init rest controller.");
    }

    /**
     * The same summary string, targetReps put through seconds_format, feeds both the toolbar and
     * the speech. The first tick is scheduled after 2000 ms, not the one-second step that COUNT
     * uses.
     */
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.fragment_rest, container, false);
        final String rest = getString(R.string.rest);
        final String summary = String.format(Locale.getDefault(), getResources()
                .getString(R.string.seconds_format), restController.targetReps);
        updateToolbar(rest, summary, false);
        resultView = root.findViewById(R.id.rest_result_view);
        countView = root.findViewById(R.id.rest_count_view);
        countView.updateSummary(restController);
        countView.updateCountdown(restController);
        countView.scheduleTick(2000L);
        // The picker starts at the controller's completed count and is tagged with
        // ProfileEvent.RESULT, the call that onValueReceived handles.
        resultView.valueView.setProgress(restController.reps);
        resultView.valueView.setDimensionText(UiUtils.formatExerciseTypeShort(resultView.getResources(),
                restController.exerciseModel.type));
        resultView.valueView.setCallResult(ProfileEventSource.ProfileEvent.RESULT);
        ExerciseModel current = restController.exerciseModel;
        resultView.completedExerciseText.setText(current == null ? null : current.title);
        Techniques techniques = Techniques.FadeIn;
        YoYo.with(techniques).duration(1000L).onEnd(new ResultAnimationCallback(resultView))
                .playOn(resultView.completedExerciseText);
        // hasNextModel is true exactly when nextModel is set.
        if (restController.hasNextModel()) {
            ExerciseModel next = restController.nextModel;
            resultView.nextExerciseText.setText(next == null ? null : next.title);
            YoYo.with(techniques).duration(1000L).playOn(resultView.nextExerciseText);
        } else {
            resultView.findViewById(R.id.rest_result_next_view).setVisibility(View.INVISIBLE);
            resultView.nextExerciseText.setVisibility(View.INVISIBLE);
        }
        ((TextView) resultView.proceedView.findViewById(R.id.card_stroke_button_text))
                .setText(restController.hasNextModel() ? R.string.save_amp_proceed : R.string.finish_session);
        YoYo.with(techniques).duration(2000L).playOn(resultView.proceedView);
        resultView.proceedView.setOnClickListener(new RetryClickListener(resultView, 1));
        // The listener enabled here is switched off again in onDestroyView.
        if (resultView.valueView != null) resultView.valueView.setListener(true);
        // Spoken order: rest, short pause, the summary, long pause, then either the next
        // exercise's title or the last-exercise notice.
        SpeechSequence speech = new SpeechSequence();
        speech.addSpeech(rest);
        speech.addShortPause();
        speech.addSpeech(summary);
        if (restController.hasNextModel()) {
            speech.addLongPause();
            ExerciseModel next = restController.nextModel;
            speech.addSpeech(getString(R.string.next_exercise), next != null ? next.title : null);
        } else {
            speech.addLongPause();
            speech.addSpeech(getString(R.string.last_exercise));
        }
        speech.play();
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        Log2.info("Rest fragment destroyed.");
    }

    /**
     * Stops the tick and frees the sound and the countdown text animation before super runs. The
     * nulled fields make a repeated teardown skip the release and reset.
     */
    @Override
    public void onDestroyView() {
        if (resultView.valueView != null) resultView.valueView.setListener(false);
        RestCountView view = countView;
        view.overtime = true;
        view.handler.removeCallbacks(view.tickRunnable);
        SoundPlayer player = view.speechHelper;
        if (player != null) {
            player.release();
            view.speechHelper = null;
        }
        AnimatedTextView task = view.countdownPresenter;
        if (task != null) {
            task.reset();
            view.countdownPresenter = null;
        }
        Log2.info("Rest countdown disabled.");
        super.onDestroyView();
        Log2.info("Rest fragment view destroyed.");
    }

    /**
     * paused records that the tick was stopped here, so onResume restarts it only after a pause
     * and never schedules a second tick.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (countView != null) {
            countView.paused = true;
            countView.handler.removeCallbacks(countView.tickRunnable);
            Log2.info("Rest countdown paused.");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (countView != null && countView.paused) {
            countView.paused = false;
            // A zero delay fires the next tick at once instead of waiting a full second.
            countView.scheduleTick(0L);
            Log2.info("Rest countdown resumed.");
        }
    }

    /**
     * Save data required for state restoration.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (restController == null) return;
        Log2.info("Rest controller state saved.");
        // The controller is stored under its class's canonical name, and onCreate restores it by
        // looking it up with RestController.class.
        String key = RestController.class.getCanonicalName();
        outState.putParcelable(key, restController);
    }

    /**
     * For RESULT events, an event without an item returns early and leaves reps unchanged.
     * Otherwise its first item is unboxed to int, so a non-Integer item would throw
     * ClassCastException.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onValueReceived(@NonNull ProfileEventSource<?> event) {
        switch (event.call) {
            case RESULT:
                if (!event.hasItem()) return;
                int value = (int) event.first();
                restController.reps = value;
                // updateProgress runs before updateSummary so the summary shows values derived
                // from the new completed count.
                restController.updateProgress();
                countView.updateSummary(restController);
                break;
        }
    }
}
