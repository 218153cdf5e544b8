/*
 * Bottom sheet for picking a difficulty level for either a daily workout or a category workout.
 * onCreate builds or restores a DifficultyController, and setupDialog fills the header and the
 * horizontal level list, starting a task to load category levels when the controller has none.
 * setupAdapter binds the controller's levels to the list. A FrequencyRule event carrying a
 * difficulty arrives on the EventBus, which is registered only between onStart and onStop. A daily
 * choice loads that level's exercises and ends in a preview through WorkoutSessionObserver and
 * PreviewWorkoutTask; a session choice posts a select-workout event and closes the sheet.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybelio.homeworkouts.controller.session.DifficultyController;
import com.cybelio.homeworkouts.model.database.CollectionWrapper;
import com.cybelio.homeworkouts.model.home.DailyModel;
import com.cybelio.homeworkouts.model.home.DifficultyModel;
import com.cybelio.homeworkouts.room.entity.core.Category;
import com.cybelio.homeworkouts.room.entity.core.Session;
import com.home.workouts.professional.R;

import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ui.adapter.ItemAdapter;
import ui.adapter.ViewHolderRegistry;
import app.callback.TaskResultObserver;
import app.util.AssetPaths;
import app.util.ServiceLocator;
import events.ActionEvent;
import app.ui.holder.DifficultyViewHolder;
import ui.adapter.ItemWrapper;
import types.Difficulty;
import types.CategoryType;
import app.log.Log2;
import controller.observer.DailyWorkoutObserver;
import controller.observer.DifficultyModelObserver;
import app.settings.SettingsApi;
import report.LoadErrorReporter;
import app.schedule.FrequencyRule;
import app.workout.BaseBottomSheetFragment;
import app.workout2.WorkoutModeState;
import app.sync.DispatchRunnable;
import app.task.CompletesByWorkoutTask;
import app.task.ExercisesByUuidTask;
import app.ui.RecyclerViewUtils;
import app.ui.util.PremiumUtils;

public class DifficultyDialog extends BaseBottomSheetFragment {

    /**
     * Premium state at the last check. onResume compares the current state with it to decide
     * whether to refresh the list.
     */
    public boolean cachedState = false;
    /**
     * Holds the category, daily model and level list. It is created or restored in onCreate and
     * saved in onSaveInstanceState.
     */
    public DifficultyController controller;
    public static final int DEFAULT_FLAG = 0x0;

    public RecyclerView list;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cachedState = PremiumUtils.isPremium();
        Category category;
        DailyModel dailyModel;
        // A controller is built only when none exists and both arguments and context are present.
        // Any other case just logs.
        boolean b = controller != null || getArguments() == null || getContext() == null;
        if (!b) {
            category = getArguments().getParcelable(Category.class.getCanonicalName());
            dailyModel = getArguments().getParcelable(DailyModel.class.getCanonicalName());
            // A saved state restores the controller that onSaveInstanceState stored under the
            // canonical class name, instead of building a new one from the arguments.
            controller = savedInstanceState == null ? new DifficultyController(category, dailyModel) : androidx.core.text.BundleParcelables.get(savedInstanceState, DifficultyController.class);
        } else {
            Log2.error("Wrong init.");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        list.setAdapter(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FrequencyRule<?> freqEvent) {
        // The event's first value is cast to WorkoutModeState, so any other type throws
        // ClassCastException.
        WorkoutModeState state = (WorkoutModeState) freqEvent.first();
        Difficulty difficulty = state.mode;
        boolean premium = state.enabled;
        // An enabled state posts a premium event tagged for level selection and returns, so the
        // switch below is never reached.
        if (premium) {
            EventBus.getDefault().post(new ActionEvent<>(ActionEvent.Type.PREMIUM, new String[]{"select_level"}));
            return;
        }
        switch (freqEvent.call) {
            case DAILY: {
                DifficultyController controller = this.controller;
                DailyModel dailyModel = controller.dailyModel;
                WorkoutSessionObserver sessionObserver = new WorkoutSessionObserver(this, difficulty, premium);
                // The equipment setting picks the regular or the bodyweight daily workout
                CategoryType mode;
                if (ServiceLocator.get(SettingsApi.class).isDailyEquipmentOption()) {
                    mode = CategoryType.REGULAR;
                } else {
                    mode = CategoryType.BODYWEIGHT;
                }
                // Bodyweight mode uses the daily model's secondary category and session; regular
                // mode uses the primary ones.
                Category category = mode == CategoryType.BODYWEIGHT ? dailyModel.secondaryCategory : dailyModel.category;
                Session session = mode == CategoryType.BODYWEIGHT ? dailyModel.secondarySession : dailyModel.session;
                // The session's entries for the chosen level are cast to CollectionWrapper and
                // turned into the string array that the loading task and observer receive.
                String[] difficulties = ((CollectionWrapper) session.getDifficulties(difficulty)).toArray();
                DailyWorkoutObserver workoutObserver = new DailyWorkoutObserver(controller, category, difficulty,
                        dailyModel, session, difficulties, sessionObserver);
                // The exercises of this level's entries are loaded in a submitted task; the observers
                // carry the result on to the preview.
                ExercisesByUuidTask task = new ExercisesByUuidTask(workoutObserver, difficulty, difficulties);
                ServiceLocator.get(LoadErrorReporter.class).execute(task);
                break;
            }
            case SESSION: {
                Category category = controller.category;
                if (premium) {
                    EventBus.getDefault().post(new ActionEvent<>(ActionEvent.Type.PREMIUM, new String[]{"session_workout"}));
                } else {
                    EventBus.getDefault().post(new ActionEvent<>(ActionEvent.Type.SELECT_WORKOUT_WITH_DIFFICULTY, category, difficulty));
                }
                if (isAdded()) {
                    dismiss();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // isPremium is read again on every resume. A change since the last check rebinds the list
        // so the level items reflect the new state.
        if (cachedState != PremiumUtils.isPremium()) {
            cachedState = PremiumUtils.isPremium();
            RecyclerViewUtils.refreshAdapter(list);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        DifficultyController controller = this.controller;
        if (controller != null) {
            // Stored under the same key that onCreate reads when restoring.
            outState.putParcelable(DifficultyController.class.getCanonicalName(), controller);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds the level adapter. Off the main thread the call is handed to MainThreadPoster.post
     * with a DispatchRunnable of kind 1 and returns at once.
     */
    public final void setupAdapter() {
        // Compares the main looper with this thread's looper to detect whether the call is on the
        // main thread.
        boolean result = Looper.getMainLooper() == Looper.myLooper();
        if (!result) {
            android.support.v4.media.MainThreadPoster.post(this, new DispatchRunnable(this, 1));
            return;
        }
        // View type 4 is used both to register the holder and to wrap each level, so every item
        // maps to DifficultyViewHolder with the difficulty layout.
        ViewHolderRegistry viewHolderRegistry = ViewHolderRegistry.of(4, DifficultyViewHolder.class, R.layout.recycle_difficulty);
        ItemAdapter<?, ?> adapter = new ItemAdapter<>(getActivity(), ItemWrapper.wrapAll(4, controller.difficulties), viewHolderRegistry);
        list.setAdapter(adapter);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(@NonNull Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View contentView = View.inflate(getContext(), R.layout.dialog_difficulty, null);
        dialog.setContentView(this.contentView = contentView);
        attachBehaviorCallbacks();
        // Daily mode shows today's date as the title, the daily description and the equipment
        // switch. Category mode shows the category name and hides the switch.
        boolean global = controller.daily;
        TextView title = contentView.findViewById(R.id.difficulty_title);
        title.setText(global ? AssetPaths.DAY_FORMAT.format(System.currentTimeMillis()) : controller.category.getName());
        TextView description = contentView.findViewById(R.id.difficulty_description);
        description.setText(global ? R.string.daily_description : R.string.regular_workout);
        View equipmentView = contentView.findViewById(R.id.difficulty_equipment_view);
        equipmentView.setVisibility(global ? View.VISIBLE : View.GONE);
        SwitchCompat switchCompat = contentView.findViewById(R.id.difficulty_equipment_switch);
        // The switch starts from the stored equipment option. EquipmentToggleListener writes
        // changes back, and the DAILY event branch reads them.
        switchCompat.setChecked(ServiceLocator.get(SettingsApi.class).isDailyEquipmentOption());
        switchCompat.setOnCheckedChangeListener(new EquipmentToggleListener(this));
        list = contentView.findViewById(R.id.difficulty_list_recycle);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        list.setLayoutManager(linearLayoutManager);
        DifficultyController controller = this.controller;
        TaskResultObserver resultObserver = new TaskResultObserver(this, 1);
        // Levels already present, for example after the controller was restored, are reused
        // without reloading.
        if (controller.difficulties != null) {
            resultObserver.onChanged(Boolean.TRUE);
        } else {
            controller.difficulties = new LinkedList<>();
            if (controller.daily) {
                // Daily workouts offer every difficulty level
                int position = 0;
                for (Difficulty difficulty : Difficulty.list()) {
                    DifficultyModel model = new DifficultyModel(difficulty);
                    // sortOrder follows the order of Difficulty.list(), starting at 0.
                    model.sortOrder = position;
                    controller.difficulties.add(model);
                    position++;
                }
                resultObserver.onChanged(Boolean.TRUE);
            } else {
                // Category levels come from a CompletesByWorkoutTask for the category's uuid;
                // modelObserver gets the controller and resultObserver to handle the result.
                DifficultyModelObserver modelObserver = new DifficultyModelObserver(controller, resultObserver);
                ServiceLocator.get(LoadErrorReporter.class).execute(new CompletesByWorkoutTask(controller.category.getUuid(), modelObserver));
            }
        }
    }
}
