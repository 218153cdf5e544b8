/*
 * Drives the screen that creates or edits one custom workout: a name field, a shuffle checkbox, a
 * list with an optional reminder row above the exercise rows, and a floating add button. The
 * controller holds the workout, its reminder, the exercise list and the models list that the
 * adapter draws. Each user action first changes that controller state, then saves it through
 * EntityRequests, ReminderRepository or a task, and then notifies the adapter. EventBus events
 * handled only between onResume and onPause drive exercise selection, editing, copying, removal
 * and reminders. The exercise picker and the exercise editor are fragments shown over the list;
 * onBackPressed closes them first and returns the workout to the caller only when none is open.
 * The controller is parcelled in onSaveInstanceState so a recreated screen can reuse it without
 * querying again.
 */
package com.cybelio.homeworkouts.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.cybelio.homeworkouts.controller.custom.CustomCreateEditController;
import com.cybelio.homeworkouts.model.data.RevealData;
import com.cybelio.homeworkouts.room.entity.base.BaseEntity;
import com.cybelio.homeworkouts.room.entity.core.Exercise;
import com.cybelio.homeworkouts.room.entity.mutable.CustomExercise;
import com.cybelio.homeworkouts.room.entity.mutable.CustomWorkout;
import com.cybelio.homeworkouts.room.entity.mutable.Reminder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.home.workouts.professional.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import exercise.activity.BaseActivity;

import app.callback.DeferredRunnable;
import app.callback.ItemInsertRunnable;
import app.callback.TaskResultObserver;
import app.callback.WorkoutEventObserver;
import app.analytics.events.ReminderEventSource;
import app.dialog.ReminderDialog;
import app.dialog.ResultHandler;
import app.home.CustomExerciseListObserver;
import app.home.ReminderRepository;
import app.info.ui.EntriesFragment;
import app.log.Log2;
import app.menu.HelpTab;
import app.task.CustomWorkoutDetailsTask;
import app.ui.EntityRequests;
import app.ui.SnackbarHost;
import app.ui.util.AppUtils;
import app.ui.util.UiUtils;
import app.util.ServiceLocator;
import adapter.holder.ExerciseCardHolder;
import database.task.ReplaceAllTask;
import action.ActivityAction;
import report.LoadErrorReporter;
import model.reminder.ReminderEntry;
import bus.BusEvent;
import events.ExerciseEvent;
import q1.ReminderViewHolder;
import ui.adapter.ItemWrapper;
import action.ChangeAction;
import ui.adapter.ItemAdapter;
import ui.adapter.ViewHolderRegistry;
import ui.observers.ExerciseListObserver;
import ui.observers.InsertExerciseObserver;
import update.CustomWorkoutListObserver;
import fragment.CustomExerciseFragment;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is its own listener for name edits, the shuffle checkbox, list-load results
 * (onChanged), add-button clicks and keyboard actions, and it hosts snackbars through
 * SnackbarHost.
 */
public class CustomWorkoutActivity extends BaseActivity implements TextWatcher,
        CompoundButton.OnCheckedChangeListener, Observer, View.OnClickListener, TextView.OnEditorActionListener,
        SnackbarHost {

    public static final int DEFAULT_INDEX = 0;

    public RecyclerView recyclerView;
    public ImageView explainIcon;
    public TextView explainText;
    public TextInputEditText nameEditText;
    public FloatingActionButton addButton;
    /**
     * Built over controller.models, so any add, remove or reorder of that list must be followed by
     * a matching adapter notification.
     */
    public ItemAdapter<?, ?> adapter;
    /**
     * Null until onCreate assigns it; afterTextChanged, onCheckedChanged and onPrepareOptionsMenu
     * check for null before using it.
     */
    public CustomCreateEditController controller;

    // Reorder with drag and delete with swipe actions.
    public final ItemTouchHelper.SimpleCallback touchCallback = new ItemTouchHelper.SimpleCallback(
            ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
        // The dragged row moves by adjacent swaps in controller.models, so the rows between shift
        // by one. New consecutive add times are then written to every exercise and saved,
        // controller.exercises is sorted again, and the adapter is told about the move. A drag
        // that touches the reminder row changes nothing.
        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
            // Without an adapter there is nothing to notify, so the drag is refused.
            if (recyclerView.getAdapter() == null) {
                return false;
            }

            // 22 is the reminder view type, which cannot be moved.
            if (source.getItemViewType() != 22 && target.getItemViewType() != 22) {
                CustomCreateEditController controller = CustomWorkoutActivity.this.controller;
                int from = source.getAdapterPosition();
                int to = target.getAdapterPosition();
                // Example: dragging from 1 to 3 swaps (1,2) and then (2,3), so the dragged item
                // ends at 3 and the old items at 2 and 3 move up to 1 and 2. Dragging from 3 to 1
                // swaps (3,2) and then (2,1).
                if (from < to) {
                    for (int index = from; index < to; index++) {
                        Collections.swap(controller.models, index, index + 1);
                    }
                } else {
                    for (int index = from; index > to; index--) {
                        Collections.swap(controller.models, index, index - 1);
                    }
                }

                // Persist the new order through the add time of each exercise.
                long addTime = System.currentTimeMillis();
                for (ItemWrapper item : controller.models) {
                    // The reminder row is skipped, so it takes no time value and is never cast to
                    // CustomExercise.
                    if (item.type == 22) {
                        continue;
                    }
                    ((CustomExercise) item.item).setAddTime(addTime);
                    addTime = addTime + 1L;
                }
                List<CustomExercise> exercises = controller.exercises;
                // Every exercise in controller.exercises is saved again, not only the two that
                // moved, because each one got a new add time.
                EntityRequests.updateEntities(new CustomExerciseListObserver(null, exercises), CustomExercise.class,
                        exercises.toArray(new CustomExercise[0]));
                // Sorting happens after the new times are set, so controller.exercises matches the
                // order now shown in controller.models.
                Collections.sort(controller.exercises, new CustomExercise.Sorter());
                controller.dump();

                // The holders have not been rebound yet, so these are still the positions the drag
                // started from and moved to.
                recyclerView.getAdapter().notifyItemMoved(source.getAdapterPosition(),
                        target.getAdapterPosition());
            }
            // The adapter was already notified above, so false is returned whether or not the rows
            // moved.
            return false;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder holder, int direction) {
            // A swipe either way deletes the row, the reminder row included; removeItem decides
            // how each kind is deleted.
            removeItem(holder);
        }

        @Override
        public boolean isLongPressDragEnabled() {
            // A long press on any row starts a drag; onMove then blocks drags that involve the
            // reminder row.
            return true;
        }
    };

    /**
     * Hides the add button while the list scrolls down (dy > 0) and shows it when the list scrolls
     * up. The visibility checks keep hide and show from being repeated on every scroll frame.
     * updateAddButton attaches and removes this listener.
     */
    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            if (dy > 0 && addButton.getVisibility() == View.VISIBLE) {
                addButton.hide();
            } else if (dy < 0 && addButton.getVisibility() != View.VISIBLE) {
                addButton.show();
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_custom_workout;
    }

    /**
     * The ChangeAction name goes in as the intent action and the workout as a parcelable under the
     * CustomWorkout canonical name. onCreate reads both back, and the result set in onBackPressed
     * returns through resultLauncher.
     */
    public static void startWorkoutEditor(ActivityResultLauncher<Intent> resultLauncher, Fragment host,
                                          ChangeAction action, CustomWorkout workout) {
        Intent intent = new Intent(host.getContext(), CustomWorkoutActivity.class);
        intent.setAction(action.name());
        intent.putExtra(CustomWorkout.class.getCanonicalName(), workout);

        resultLauncher.launch(intent);
    }

    /**
     * Non-null while the exercise picker from showAddExerciseScreen is in the fragment stack.
     */
    public final Fragment getExercisesFragment() {
        return getFragment(HelpTab.EXERCISES.getId());
    }

    // Handles the inserted item at the given position on the UI thread.
    public final void scrollToItem(int position) {
        runOnUiThread(new ItemInsertRunnable(this, position));
    }

    /**
     * Opens the exercise picker as an EntriesFragment set to the EXERCISES tab and the ADD action,
     * revealed from the add button. The keyboard and the button are hidden first so neither
     * overlaps the picker.
     */
    public final void showAddExerciseScreen() {
        UiUtils.hideKeyboard(this, nameEditText);
        addButton.hide();

        // The reveal starts at the button's left and top coordinates, cut to whole pixels.
        RevealData centerPosition = createRevealData((int) addButton.getX(), (int) addButton.getY());
        ChangeAction action = ChangeAction.ADD;

        EntriesFragment fragment = new EntriesFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("com.home.workouts.professional.menu.item.type.key", HelpTab.EXERCISES);
        bundle.putSerializable(ChangeAction.class.getCanonicalName(), action);
        fragment.setArguments(bundle);
        UiUtils.putRevealData(fragment, centerPosition);

        // Enter and exit animations are used only when AppUtils.isLowApiDebugEnabled is true;
        // otherwise 0 is passed for both, so no animation plays.
        boolean showAnimation = AppUtils.isLowApiDebugEnabled();
        showFragment(fragment, R.id.base_navigator, showAnimation
                ? R.anim.fade_in_medium
                : 0, showAnimation
                ? R.anim.fade_out_medium: 0);
    }

    /**
     * Shows the formatted reminder time. A negative value, such as one from a schedule call that
     * set nothing, returns early and shows nothing.
     */
    public final void announceTime(long startTime) {
        if (startTime < 0) {
            return;
        }

        String warning = UiUtils.formatReminderTime(getResources(), startTime);
        androidx.core.view.accessibility.SnackbarMessages.show(this, warning);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String value = editable.toString().trim();
        // Comparing with the stored name skips the save when nothing changed and no input error
        // is pending. This also covers text that differs only by leading or trailing spaces,
        // because the value is trimmed first.
        if (controller != null && (controller.hasInputError || !controller.workout.getName().equals(value))) {
            boolean isValid;
            // An empty name is not saved, so the stored workout keeps its last valid name. The
            // pending error also stops onBackPressed from finishing the screen.
            if (TextUtils.isEmpty(value)) {
                controller.hasInputError = true;
                isValid = false;
            } else {
                controller.hasInputError = false;
                controller.workout.setName(value);
                CustomWorkout workout = controller.workout;
                EntityRequests.updateEntities(new CustomWorkoutListObserver(null, workout), CustomWorkout.class,
                        new CustomWorkout[]{workout});
                // The reminder carries the workout name as its title, so a rename also saves the
                // reminder when there is one.
                Reminder reminder = controller.reminder;
                if (reminder != null) {
                    reminder.setTitle(value);
                    ReminderRepository.Holder.INSTANCE.save(controller.reminder, null);
                }
                isValid = true;
            }
            if (!isValid) {
                nameEditText.setError(getString(R.string.custom_workout_empty_name));
            }

            // The toolbar shows the typed text even when it is empty or not valid.
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(value);
            }
            // Rebuilds the menu so onPrepareOptionsMenu checks the reminder item again.
            invalidateOptionsMenu();
        }
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    // Go back to parent.
    @Override
    public void onBackPressed() {
        // Back closes the exercise picker first, then the exercise editor, and only leaves the
        // screen when neither fragment is open.
        Fragment question = getExercisesFragment();
        Fragment editFragment = getCustomExerciseFragment();
        String title = controller.workout.getName();
        boolean hasBackTask = false;

        // With the picker open, the picker is removed and the editor below it stays. The title
        // goes back to that editor's exercise name when the editor is attached.
        if (question instanceof EntriesFragment) {
            addButton.show();
            if (editFragment instanceof CustomExerciseFragment) {
                CustomExerciseFragment fragment = (CustomExerciseFragment) editFragment;
                // An editor that is not attached leaves the workout name as the title.
                if (fragment.isAdded()) {
                    title = fragment.model.customExercise.getName();
                }
            }

            updateToolbar(title, null, true);
            removeFragment(question);
            hasBackTask = true;
        } else if (editFragment instanceof CustomExerciseFragment) {
            updateAddButton(true);
            setFabAction(ChangeAction.ADD);

            updateToolbar(title, null, true);
            removeFragment(editFragment);
            hasBackTask = true;
        }

        if (hasBackTask) {
            Log2.info("Back press has been covered.");
        } else if (controller.hasInputError) {
            Log2.error("There are active errors!");
        } else {
            // The result code comes from the action the screen was opened with. The returned
            // intent carries that action's name and the workout in its current state.
            ChangeAction action = controller.settings;
            Intent data = new Intent(action.name());
            data.putExtra(CustomWorkout.class.getCanonicalName(), controller.workout);
            setResult(action.getCode(), data);
            super.onBackPressed();
        }
    }

    /**
     * Called with true from onCreate when restored data is at hand, and passed as an observer to
     * ExerciseListObserver for a fresh load. The whole list is refreshed on the UI thread, since
     * the call may come from another thread.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onChanged(Object response) {
        Boolean hasItems = (Boolean) response;
        controller.dump();

        runOnUiThread(() -> {
            adapter.notifyDataSetChanged();
            // When there are rows, the list is shown and the explanation hidden at once, with no
            // animation.
            if (controller.hasModels()) {
                switchListVisibility(false, true);
            }
            updateAddButton(false);
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isTriggered) {
        // Changes the workout's shuffle flag, saves the workout and rebuilds the menu. A missing
        // controller only logs an error.
        if (controller == null) {
            Log2.error("Controller is null error!");
            return;
        }

        // The checkbox's own state is read rather than the callback argument; both hold the same
        // value here.
        boolean checked = compoundButton.isChecked();
        controller.workout.setShuffle(checked);
        CustomWorkout[] workouts = { controller.workout };
        CustomWorkoutListObserver observer = new CustomWorkoutListObserver(null, workouts[0]);
        EntityRequests.updateEntities(observer, CustomWorkout.class, workouts);
        invalidateOptionsMenu();
    }

    @Override
    public void onClick(View view) {
        // Clicks that MultiTapGuard.isTooSoon reports are ignored, so a quick second tap cannot
        // open two screens.
        if (android.support.v4.media.MultiTapGuard.isTooSoon()) {
            return;
        }

        if (view.getId() == R.id.custom_list_add) {
            // While the editor is open the button shows the complete icon and acts as apply,
            // posting APPLY for the editor to handle. With no editor it opens the picker, unless
            // the list is full.
            if (getCustomExerciseFragment() != null) {
                EventBus.getDefault().post(new ExerciseEvent<>(ExerciseEvent.Action.APPLY));
            } else if (!controller.isExerciseListFull()) {
                showAddExerciseScreen();
            } else {
                addButton.hide();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent data = getIntent();
        if (data == null) {
            Log2.error("Intent is null.");
            finish();
            return;
        }

        // The intent must carry a ChangeAction name as its action, as startWorkoutEditor sets;
        // Enum.valueOf throws on a null or unknown name.
        ChangeAction action = ChangeAction.valueOf(data.getAction());
        CustomWorkout workout = data.getParcelableExtra(CustomWorkout.class.getCanonicalName());
        if (workout == null) {
            Log2.error("Custom session is null.");
            finish();
            return;
        }

        // On recreation the saved controller wins over the intent's workout, so changes made in
        // this session and loaded lists are kept.
        controller = savedInstanceState == null
                ? new CustomCreateEditController(workout, action)
                : (CustomCreateEditController) androidx.core.text.BundleParcelables.get(savedInstanceState, CustomCreateEditController.class);

        if (controller == null) {
            Log2.error("Controller has not been configured");
            finish();
            return;
        }

        String title = controller.workout.getName();
        updateToolbar(title, null, true);

        // The text is set before the watcher is added, so filling in the stored name does not
        // start a save.
        nameEditText = findViewById(R.id.custom_workout_edit_name);
        nameEditText.setText(title);
        nameEditText.addTextChangedListener(this);
        // Listen for keyboard done action.
        nameEditText.setOnEditorActionListener(this);
        // Puts the cursor after the last character of the name.
        nameEditText.setSelection(title.length());
        nameEditText.clearFocus();

        // The checked state is set before the listener is added, so showing the stored value does
        // not save the workout again.
        CheckBox shuffle = findViewById(R.id.custom_workout_shuffle);
        shuffle.setChecked(controller.workout.isShuffle());
        shuffle.setOnCheckedChangeListener(this);

        explainText = findViewById(R.id.explain_info_text);
        explainIcon = findViewById(R.id.explain_info_icon);
        addButton = findViewById(R.id.custom_list_add);

        String info = getString(R.string.common_explanation,
                getString(R.string.custom_exercise_empty)) +
                getString(R.string.custom_exercise_move);
        explainText.setText(info);
        explainIcon.setImageResource(R.drawable.vector_list);
        addButton.setVisibility(View.VISIBLE);
        addButton.setOnClickListener(this);

        // After recreation a picker or editor fragment may still be present. The button is hidden
        // under the picker, and its icon matches an open editor.
        if (getExercisesFragment() != null) {
            addButton.hide();
        }
        setFabAction(getCustomExerciseFragment() != null ? ChangeAction.UPDATE : ChangeAction.ADD);

        recyclerView = findViewById(R.id.custom_list_recycle);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(this, R.anim.layout_slide_anim_recycle));

        // Connects the drag and swipe callback defined above to the list.
        new ItemTouchHelper(touchCallback).attachToRecyclerView(recyclerView);

        // Register the reminder (type 22) and exercise (type 50) view holders.
        ViewHolderRegistry registry = ViewHolderRegistry.of(22, ReminderViewHolder.class, R.layout.recycle_reminder,
                50, ExerciseCardHolder.class, R.layout.recycle_custom_item);

        Bundle argument = new Bundle();
        argument.putBoolean("com.home.workouts.professional.reminder.offset.extra.key", true);
        adapter = new ItemAdapter<>(this, controller.models, registry, argument);
        recyclerView.setAdapter(adapter);

        // When the controller already holds exercises, such as after a restore, the list is built
        // from them at once. Otherwise a CustomWorkoutDetailsTask loads them, and
        // ExerciseListObserver gets both the controller and this activity.
        if (controller.exercises != null) {
            Log2.info("Available data pulled back.");
            onChanged(true);
        } else {
            Log2.info("Query data from scratch.");
            ExerciseListObserver observer = new ExerciseListObserver(controller, this);
            CustomWorkoutDetailsTask task = new CustomWorkoutDetailsTask(observer, controller.workout);
            ServiceLocator.get(LoadErrorReporter.class).execute(task);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_custom_workout, menu);
        return true;
    }

    /**
     * Runs on the main thread and only while registered between onResume and onPause, so events
     * posted while the screen is in the background are not handled here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCustomExerciseEvent(ExerciseEvent<?> event) {
        switch (event.call) {
            // The picker returned an exercise, so the picker is closed. An attached editor takes
            // the exercise's values; without an editor, a new one opens with the exercise and the
            // workout uuid.
            case SELECT:
                Exercise exercise = (Exercise) event.first();
                Fragment question = getExercisesFragment();
                Fragment editFragment = getCustomExerciseFragment();

                removeFragment(question);
                addButton.show();

                if (editFragment instanceof CustomExerciseFragment) {
                    CustomExerciseFragment fragment = (CustomExerciseFragment) editFragment;
                    if (fragment.isAdded()) {
                        fragment.model.customExercise.populateFromExercise(exercise);
                        fragment.updateViews();
                    }
                } else {
                    setFabAction(ChangeAction.UPDATE);
                    String uuid = controller.workout.getUuid();

                    Fragment contentFragment = new CustomExerciseFragment();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable(Exercise.class.getCanonicalName(), exercise);
                    bundle.putString(CustomWorkout.class.getCanonicalName(), uuid);
                    contentFragment.setArguments(bundle);
                    // The editor has its own container, so the exercise list can open over it.
                    showFragment(contentFragment, R.id.custom_exercise_container, true, false);
                }
                break;
            case LIST:
                showAddExerciseScreen();
                break;
            // Opens the editor for an exercise already in the workout, with the button showing
            // apply.
            case EDIT:
                UiUtils.hideKeyboard(this, nameEditText);
                addButton.show();
                setFabAction(ChangeAction.UPDATE);
                CustomExercise customExercise = (CustomExercise) event.first();

                Fragment adapterFragment = new CustomExerciseFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable(CustomExercise.class.getCanonicalName(), customExercise);
                adapterFragment.setArguments(bundle);
                showFragment(adapterFragment, R.id.custom_exercise_container, true, false);
                break;
            case UPDATE:
                // items[0] holds the edited CustomExercise and items[1] holds the ChangeAction.
                Object[] payload = event.items;
                CustomExercise entity = (CustomExercise) payload[0];
                ChangeAction action = (ChangeAction) payload[1];

                Log2.infoFormatted("Update with action: %s", action);
                switch (action) {
                    // A new exercise is appended to both controller.exercises and
                    // controller.models, then the last row is handled as the inserted item.
                    case ADD:
                        controller.exercises.add(entity);
                        controller.models.add(new ItemWrapper(entity, 50));
                        scrollToItem(adapter.getItemCount() - 1);
                        break;
                    case UPDATE: {
                        // An exercise is matched by uuid, updated in place, and its model index is
                        // passed to the observer with TRUE. An empty list or a missing uuid passes
                        // index 0 with FALSE instead.
                        WorkoutEventObserver observer = new WorkoutEventObserver(this, 0);
                        if (controller.exercises.isEmpty()) {
                            observer.onChanged(new Pair<>(0, Boolean.FALSE));
                            break;
                        }
                        CustomExercise existing = null;
                        for (CustomExercise item : controller.exercises) {
                            if (item.getUuid().equals(entity.getUuid())) {
                                existing = item;
                                break;
                            }
                        }
                        if (existing == null) {
                            observer.onChanged(new Pair<>(0, Boolean.FALSE));
                            Log2.error("Custom exercise was not found for update!");
                            break;
                        }
                        existing.localUpdate(entity);
                        observer.onChanged(new Pair<>(controller.indexOfUuid(existing.getUuid()), Boolean.TRUE));
                        break;
                    }
                    default:
                        break;
                }
                // Runs the back logic so the open editor fragment closes after the update.
                onBackPressed();
                break;
            case COPY:
                // A full list stops the copy, and a message is shown instead.
                if (controller.isExerciseListFull()) {
                    androidx.core.view.accessibility.SnackbarMessages.show(this, getString(R.string.custom_exceed_max_exercises));
                    return;
                }

                CustomExercise original = (CustomExercise) event.first();
                TaskResultObserver counter = new TaskResultObserver(this, 0);
                // The copy is inserted on its own; InsertExerciseObserver gets the controller, the
                // copy and the original to place the new row once the insert ends.
                CustomExercise copy = original.copy();
                InsertExerciseObserver insertObserver = new InsertExerciseObserver(controller, copy, original, counter);
                EntityRequests.insertEntitiesWithCallback(new ResultHandler(insertObserver, 1), CustomExercise.class,
                        new CustomExercise[]{copy});

                break;
            case REMOVE:
                removeItem(((ExerciseCardHolder) event.first()));
            default:
                break;
        }
    }

    /**
     * Deletes the row at the holder's position from storage, from the controller and from the
     * adapter. A reminder row also cancels its schedule and unlinks the reminder from the workout.
     * An exercise row runs a ReplaceAllTask with that exercise and leaves controller.exercises.
     */
    public final void removeItem(RecyclerView.ViewHolder holder) {
        int position = holder.getAdapterPosition();
        boolean removed;
        // A holder no longer bound reports position -1, and a stale position may be past the list;
        // both fail the check and are only logged.
        if (position > -1 && position < controller.models.size()) {
            BaseEntity entity = (BaseEntity) controller.models.get(position).item;
            if (entity instanceof Reminder) {
                ServiceLocator.get(ActivityAction.class).cancel(controller.reminder);
                ReminderRepository.Holder.INSTANCE.delete(controller.reminder, null);
                controller.reminder = null;
                controller.workout.setReminderUuid(null);
                CustomWorkout workout = controller.workout;
                EntityRequests.updateEntities(new CustomWorkoutListObserver(null, workout), CustomWorkout.class,
                        new CustomWorkout[]{workout});
                removed = true;
            } else if (entity instanceof CustomExercise) {
                CustomExercise exercise = (CustomExercise) entity;
                ReplaceAllTask<?> task = new ReplaceAllTask<>(CustomExercise.class, new CustomExercise[]{exercise});
                ServiceLocator.get(LoadErrorReporter.class).execute(task);
                controller.exercises.remove(exercise);
                removed = true;
            } else {
                removed = false;
            }
            if (removed) {
                // The model row goes only after its entity was handled, so the two lists stay in
                // step.
                controller.models.remove(position);
            }
        } else {
            removed = false;
        }
        if (!removed) {
            Log2.errorFormatted("Failed to remove item at: %d position", position);
            return;
        }

        adapter.notifyItemRemoved(position);
        // Rows after the removed one shift up, so they are rebound. Example: removing position 1
        // when modelCount() is 3 afterwards refreshes 2 rows starting at 1.
        adapter.notifyItemRangeChanged(position, controller.modelCount() - position);

        // With no rows left, the list animates out and the empty explanation comes back.
        if (!controller.hasModels()) {
            switchListVisibility(true, false);
        }

        invalidateOptionsMenu();
        updateAddButton(false);
    }

    /**
     * Hides the button when the list is full and either no editor is open or forceDisable is true.
     * Otherwise it is shown when the picker is absent. Example: a full list with an open editor
     * and forceDisable false keeps the button, so the editor's apply stays reachable.
     */
    public final void updateAddButton(boolean forceDisable) {
        boolean condition = controller.isExerciseListFull();
        Fragment contentFragment = getCustomExerciseFragment();
        Fragment question = getExercisesFragment();

        boolean editing = (contentFragment != null && contentFragment.isAdded()) && question == null;
        Log2.infoFormatted("Sync add(+) button: %s. Editing: %s. Back: %s", condition, editing, forceDisable);

        if (condition && (!editing || forceDisable)) {
            addButton.hide();
            // Removing the scroll listener stops scrolling up from showing the hidden button
            // again.
            recyclerView.clearOnScrollListeners();
        } else if (question == null) {
            addButton.show();
            recyclerView.addOnScrollListener(scrollListener);
        }
    }

    /**
     * With addItems, the list is shown and the explanation is animated out (show) or hidden at
     * once. Without addItems, the explanation fades in and the list either slides out (show),
     * keeping its visibility, or is set to GONE.
     */
    public final void switchListVisibility(boolean show, boolean addItems) {
        if (addItems) {
            recyclerView.setVisibility(View.VISIBLE);

            if (show) {
                YoYo.with(Techniques.SlideInDown)
                        .duration(400)
                        .playOn(recyclerView);
                YoYo.with(Techniques.FadeOutUp)
                        .duration(400)
                        .playOn(explainIcon);
                YoYo.with(Techniques.FadeOutDown)
                        .duration(400)
                        .playOn(explainText);
            } else {
                explainText.setVisibility(View.INVISIBLE);
                explainIcon.setVisibility(View.INVISIBLE);
            }
        } else {
            explainText.setVisibility(View.VISIBLE);
            explainIcon.setVisibility(View.VISIBLE);

            YoYo.with(Techniques.FadeInUp)
                    .duration(600)
                    .playOn(explainText);
            YoYo.with(Techniques.FadeInDown)
                    .duration(600)
                    .playOn(explainIcon);

            if (show) {
                YoYo.with(Techniques.SlideOutUp)
                        .duration(400)
                        .playOn(recyclerView);
            } else {
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A null reminder opens the dialog to add one; an existing reminder opens it to update that
     * reminder.
     */
    public final void showTimePicker(@Nullable Reminder reminder) {
        ChangeAction type = reminder == null ? ChangeAction.ADD : ChangeAction.UPDATE;
        ReminderDialog
                .newInstance(type, reminder)
                .show(getSupportFragmentManager(), "com.home.workouts.professional.time.picker.dialog.tag");
    }

    /**
     * The button's tag holds the current action, so asking for the same action again returns early
     * and does not replay the fade or reset the icon.
     */
    public final void setFabAction(ChangeAction action) {
        if (addButton.getTag() == action) {
            return;
        }
        addButton.setTag(action);

        int value = action == ChangeAction.ADD ? R.drawable.vector_list_add : R.drawable.vector_complete;
        addButton.setImageResource(value);
        YoYo.with(Techniques.FadeIn)
                .duration(600)
                .playOn(addButton);
    }

    public final Fragment getCustomExerciseFragment() {
        return getFragment(R.id.custom_exercise_fragment);
    }

    /**
     * Saved under the controller's canonical class name, the same key onCreate reads back after
     * recreation.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (controller != null) {
            outState.putParcelable(CustomCreateEditController.class.getCanonicalName(), controller);
        }
    }

    /**
     * Detaches the scroll, text and editor listeners so the views no longer call into this
     * activity after it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (recyclerView != null) {
            recyclerView.clearOnScrollListeners();
        }
        if (nameEditText != null) {
            nameEditText.removeTextChangedListener(this);
            nameEditText.setOnEditorActionListener(null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReminderEvent(ReminderEventSource<?> event) {
        switch (event.call) {
            // The switched reminder is stored in the controller and scheduled, and the returned
            // time is announced. A BusEvent is posted only when something is subscribed to it.
            case REMINDER_SWITCH:
                Reminder reminder = (Reminder) event.first();
                controller.updateReminder(reminder);

                ActivityAction action = ServiceLocator.get(ActivityAction.class);
                announceTime(action.schedule(reminder));

                if (EventBus.getDefault().hasSubscriberForEvent(BusEvent.class)) {
                    EventBus.getDefault().post(new BusEvent<>(BusEvent.EventType.REMINDER_UPDATE,
                            reminder, ChangeAction.UPDATE));
                }
                break;
            case REMINDER_TIME:
                showTimePicker((Reminder) event.first());
                break;
            case REMINDER_SET:
                ReminderEntry entry = (ReminderEntry) event.first();
                switch (entry.schedule) {
                    // A new reminder takes the workout name as its title and is marked custom,
                    // then saved. The workout stores its uuid and is saved too. The reminder row
                    // goes in at index 0 so it stays above the exercises.
                    case ADD: {
                        Reminder created = entry.reminder;
                        controller.reminder = created;
                        created.setTitle(controller.workout.getName());
                        controller.reminder.setCustom(true);
                        ReminderRepository.Holder.INSTANCE.save(controller.reminder, null);
                        controller.workout.setReminderUuid(created.getUuid());
                        CustomWorkout workout = controller.workout;
                        EntityRequests.updateEntities(new CustomWorkoutListObserver(null, workout), CustomWorkout.class,
                                new CustomWorkout[]{workout});
                        controller.models.add(0, new ItemWrapper(created, 22));
                        scrollToItem(0);

                        invalidateOptionsMenu();
                        announceTime(entry.triggerTime);
                        break;
                    }
                    case UPDATE:
                        // updateReminder returns the row index that is then redrawn.
                        adapter.notifyItemChanged(controller.updateReminder(entry.reminder));
                        announceTime(entry.triggerTime);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        // When exact alarms are not allowed, a message with a settings action is shown and no time
        // picker opens.
        if (id == R.id.action_add_reminder) {
            final ActivityAction action = ServiceLocator.get(ActivityAction.class);
            if (!action.isExactAlarmAllowed()) {
                androidx.core.view.accessibility.SnackbarMessages.showWithAction(this, getString(R.string.reminder_notice),
                        getString(R.string.settings), new DeferredRunnable(this, action, 0));
                return super.onOptionsItemSelected(item);
            }

            showTimePicker(null);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem reminder = menu.findItem(R.id.action_add_reminder);
        // The add-reminder item shows only when the workout has no reminder uuid or the controller
        // has no reminder. With no controller it is hidden.
        boolean showReliver = controller != null
                && (controller.workout.getReminderUuid() == null || controller.reminder == null);

        if (reminder != null) {
            reminder.setVisible(showReliver);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        // EventBus registration follows the resumed state, matching the unregister in onPause.
        EventBus.getDefault().register(this);

        UiUtils.hideKeyboard(this, nameEditText);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Done only clears focus. Returning false leaves the key event to the default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            textView.clearFocus();
        }

        return false;
    }

    /**
     * Content view that SnackbarHost uses for snackbars.
     */
    @Override
    public View getRootView() {
        return findViewById(R.id.custom_workout_content);
    }

    @Override
    public Snackbar showSnackbar(String message, int duration) {
        return androidx.core.view.accessibility.SnackbarMessages.make(this, message, duration);
    }

    @Override
    public void showMessage(String message) {
        androidx.core.view.accessibility.SnackbarMessages.show(this, message);
    }
}
