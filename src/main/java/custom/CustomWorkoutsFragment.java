/*
 * Shows the user's custom workouts in a recycler list and keeps it in step with the database, the
 * editor and the cards' bus events. On first content setup it queries every CustomWorkout row with
 * a SortWorkoutsObserver that is given the controller, and onChanged then builds the adapter on
 * the main thread. The controller is saved in onSaveInstanceState and restored in onCreate, so a
 * recreated screen reuses the loaded list instead of querying again. Editor results and swipes
 * change controller.workouts and controller.models at the same index before notifying the adapter,
 * and card events arrive only between onStart and onStop.
 */
package custom;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.cybelio.homeworkouts.activity.CustomWorkoutActivity;
import com.cybelio.homeworkouts.controller.custom.CustomWorkoutController;
import com.cybelio.homeworkouts.model.entities.WorkoutInfo;
import com.cybelio.homeworkouts.model.home.HomeState;
import com.cybelio.homeworkouts.room.entity.mutable.CustomWorkout;
import com.home.workouts.professional.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import action.ChangeAction;
import adapter.holder.CustomWorkoutHolder;
import app.task.CustomWorkoutDetailsTask;
import app.task.DeleteCustomWorkoutTask;
import app.ui.EntityRequests;
import app.util.ServiceLocator;
import app.workout.BaseListFragment;
import events.ActionEvent;
import events.WorkoutEvent;
import report.LoadErrorReporter;
import types.Difficulty;
import ui.adapter.ItemAdapter;
import ui.adapter.ItemWrapper;
import ui.adapter.ViewHolderRegistry;
import ui.observers.ForwardWorkoutObserver;
import ui.observers.SortWorkoutsObserver;
import ui.observers.WorkoutBuilderObserver;

/**
 * The list of the user's custom workouts (type 48), opened from Home's custom category and tab.
 * The add button creates a workout and opens its editor, a card's edit button opens the editor, a
 * tap on a card builds the workout and opens its preview, and a swipe deletes it.
 */
public class CustomWorkoutsFragment extends BaseListFragment implements Observer {

    /**
     * Null until onCreate restores it or initContent creates it; its workouts list stays null
     * until the query has filled it, and the other methods bail out while it is.
     */
    public CustomWorkoutController controller;
    /**
     * Null until showWorkouts runs, so onEditorResult ignores results that arrive before the list
     * is shown.
     */
    public ItemAdapter<?, ?> adapter;

    /**
     * The editor returns its ChangeAction code with the edited workout.
     */
    public final ActivityResultLauncher<Intent> editorLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), this::onEditorResult);

    @Override
    public HomeState getHomeState() {
        return new HomeState(getString(R.string.custom_workouts), null, false, getFragmentId2());
    }

    @Override
    public int getFragmentId2() {
        return R.id.custom_workouts_fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The same key is used by onSaveInstanceState, so a controller saved with loaded
            // workouts comes back here and initContent shows it without a query.
            controller = savedInstanceState.getParcelable(CustomWorkoutController.class.getCanonicalName());
        }
    }

    @Override
    public void initContent() {
        topText.setText(R.string.custom_workouts_intro);
        explainText.setText(getString(R.string.common_explanation, getString(R.string.custom_workouts_empty)));
        explainIcon.setImageResource(R.drawable.vector_list);
        addButton.setImageResource(R.drawable.vector_list_add);
        enableSwipeDelete();

        // A restored controller whose workouts are still null is dropped and replaced by a fresh
        // one below.
        if (controller != null && controller.workouts != null) {
            showWorkouts();
            return;
        }
        controller = new CustomWorkoutController();
        // onChanged ignores its argument and reads the controller, so the observer must fill this
        // controller before it calls back.
        EntityRequests.queryAll(new SortWorkoutsObserver(controller, this), CustomWorkout.class);
    }

    /**
     * Receives the loaded workouts off the main thread.
     */
    @Override
    public void onChanged(Object workouts) {
        runOnMainThread(() -> {
            // The query may return after the fragment was stopped or its view destroyed; then
            // nothing is shown.
            if (isActive() && recyclerView != null) {
                showWorkouts();
            }
        });
    }

    public final void showWorkouts() {
        // View type 48 must match the type given to each ItemWrapper in onEditorResult, or added
        // rows get no CustomWorkoutHolder.
        ViewHolderRegistry registry = ViewHolderRegistry.of(48, CustomWorkoutHolder.class, R.layout.recycle_custom_workout);
        adapter = new ItemAdapter<>(getActivity(), controller.models, registry);
        recyclerView.setAdapter(adapter);
        animateVisibility(false, controller.hasWorkouts());
    }

    /**
     * Stores a new workout, named by its place in the list, and opens it in the editor.
     */
    @Override
    public void onAddClicked() {
        // The name below depends on workoutCount, so the add is refused while the list is still
        // loading, as well as on quick double taps.
        if (android.support.v4.media.MultiTapGuard.isTooSoon() || controller == null || controller.workouts == null) {
            return;
        }
        CustomWorkout workout = new CustomWorkout();
        // With 2 workouts in the list, the new one is named with the number 3.
        workout.setName(getString(R.string.custom_workout_default_name, controller.workoutCount() + 1));
        // The poster is stored as the icon's resource entry name, not its numeric id.
        workout.setPoster(getResources().getResourceEntryName(Difficulty.CUSTOM.getIcon()));
        // The insert runs asynchronously; the observer hands the stored workout to openNewWorkout,
        // which switches to the main thread itself.
        EntityRequests.insertEntitiesWithCallback(new ForwardWorkoutObserver(this::openNewWorkout),
                CustomWorkout.class, workout);
    }

    public final void openNewWorkout(Object workout) {
        runOnMainThread(() -> {
            if (isActive() && workout != null) {
                // The list does not show the new workout yet; it is appended only when the editor
                // comes back with the ADD code.
                CustomWorkoutActivity.startWorkoutEditor(editorLauncher, this, ChangeAction.ADD, (CustomWorkout) workout);
            }
        });
    }

    /**
     * ADD appends the new workout, UPDATE takes the edited values over into its row.
     */
    public final void onEditorResult(ActivityResult result) {
        Intent data = result.getData();
        CustomWorkout workout = data == null ? null : data.getParcelableExtra(CustomWorkout.class.getCanonicalName());
        // A list still loading reads the workout from the database.
        if (workout == null || controller == null || controller.workouts == null || adapter == null) {
            return;
        }
        // Any result code other than ADD or UPDATE, such as a cancel, leaves the list untouched.
        if (result.getResultCode() == ChangeAction.ADD.getCode()) {
            controller.workouts.add(workout);
            controller.models.add(new ItemWrapper<>(workout, 48));
            // The row was appended, so its position is the last one: with 3 models before,
            // position 3.
            adapter.notifyItemInserted(controller.models.size() - 1);
            animateVisibility(true, true);
        } else if (result.getResultCode() == ChangeAction.UPDATE.getCode()) {
            // The returned workout is a new instance read from the intent, so it is matched by
            // uuid.
            int index = indexOf(workout);
            if (index >= 0) {
                // The listed instance is updated in place, so its index and row stay the same; an
                // unknown uuid changes nothing.
                controller.workouts.get(index).localUpdate(workout);
                adapter.notifyItemChanged(index);
            }
        }
    }

    public final int indexOf(CustomWorkout workout) {
        for (int i = 0; i < controller.workouts.size(); i++) {
            if (controller.workouts.get(i).getUuid().equals(workout.getUuid())) {
                return i;
            }
        }
        // -1 tells onEditorResult that no listed workout has this uuid.
        return -1;
    }

    /**
     * A swipe deletes the workout with its exercises and reminder.
     */
    @Override
    public void onItemSwiped(RecyclerView.ViewHolder viewHolder) {
        int position = viewHolder.getAdapterPosition();
        // A stale holder reports -1 (NO_POSITION).
        if (!(position > -1 && position < controller.workouts.size())) {
            return;
        }
        // Both lists lose the same position, so they stay index-aligned for later swipes and
        // updates.
        CustomWorkout workout = controller.workouts.remove(position);
        controller.models.remove(position);
        adapter.notifyItemRemoved(position);
        // The database delete runs in the background after the list has already changed; it is not
        // waited for.
        ServiceLocator.get(LoadErrorReporter.class).execute(new DeleteCustomWorkoutTask(workout));

        if (!controller.hasWorkouts()) {
            animateVisibility(true, false);
        }
    }

    /**
     * From CustomWorkoutHolder: EDIT opens the editor, SELECT starts the workout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWorkoutEvent(WorkoutEvent<?> event) {
        // The cast assumes CustomWorkoutHolder posts the CustomWorkout as the first item.
        CustomWorkout workout = (CustomWorkout) event.first();
        if (workout == null) {
            return;
        }
        switch (event.call) {
            case EDIT:
                CustomWorkoutActivity.startWorkoutEditor(editorLauncher, this, ChangeAction.UPDATE, workout);
                break;
            case SELECT:
                // onWorkoutBuilt may be called off the main thread, which is why it routes its
                // message through runOnMainThread.
                WorkoutBuilderObserver builder = new WorkoutBuilderObserver(this::onWorkoutBuilt, workout);
                ServiceLocator.get(LoadErrorReporter.class).execute(new CustomWorkoutDetailsTask(builder, workout));
                break;
            default:
                break;
        }
    }

    /**
     * Posts the built workout for its preview, whose start button makes the premium check. A
     * workout without exercises is not built and only shows a message.
     */
    public final void onWorkoutBuilt(Object value) {
        WorkoutInfo info = (WorkoutInfo) value;
        if (info.workoutType == null) {
            runOnMainThread(() -> {
                if (isActive()) {
                    showMessage(getString(R.string.custom_workout_no_exercises));
                }
            });
            return;
        }
        // EventBus delivers on each subscriber's own thread mode, so this post needs no thread
        // switch.
        EventBus.getDefault().post(new ActionEvent<>(ActionEvent.Type.PREVIEW_WORKOUT, info));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while started, so WorkoutEvents posted while the screen is stopped are
        // not received.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Before initContent the controller may still be null; then nothing is saved and the list
        // is queried anew.
        if (controller != null) {
            outState.putParcelable(CustomWorkoutController.class.getCanonicalName(), controller);
        }
    }
}
