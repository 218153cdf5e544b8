/*
 * Tests custom workouts through HomeActivity's custom tab and CustomWorkoutActivity. openList sets
 * up Home with a loaded catalogue and profile, and newWorkout taps add. followToEditor then builds
 * the editor from the intent Home started for a result, pausing and stopping Home as the system
 * would. leave reverses that: it finishes the editor, resumes Home and delivers the editor's
 * result code and intent to Home. The home and editor fields hold the current controllers, and
 * every controller built goes into started for tearDown; waitUntil covers writes that reach
 * storage after the action.
 */
package custom;

import static org.junit.Assert.assertEquals;
import static testing.AppFlow.stored;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.ReminderDialog;
import app.home.fragments.PreviewFragment;
import app.info.ui.EntriesFragment;
import app.workout2.WorkoutMode;

import com.cybelio.homeworkouts.activity.CustomWorkoutActivity;
import com.cybelio.homeworkouts.activity.HomeActivity;
import com.cybelio.homeworkouts.room.entity.mutable.CustomExercise;
import com.cybelio.homeworkouts.room.entity.mutable.CustomWorkout;
import com.cybelio.homeworkouts.room.entity.mutable.Reminder;
import com.home.workouts.professional.R;

import fragment.CustomExerciseFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import testing.AppFlow;

/**
 * Custom workouts as a new user tries them from Home's custom tab: the list, the workout editor,
 * the exercise editor, the reminder, and the start, which stops at the paywall for an unpaid user.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomWorkoutsFlowTest {

    /**
     * Every controller built in a test, destroyed in tearDown.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    /**
     * Set by openList; shown() and followToEditor read it, so openList must run first.
     */
    private ActivityController<HomeActivity> home;
    /**
     * The current editor; followToEditor and the recreation test replace it.
     */
    private ActivityController<CustomWorkoutActivity> editor;

    @After
    public void tearDown() throws ReflectiveOperationException {
        // Drives every recorded controller through pause, stop and destroy, then resets the app's
        // state through AppFlow.
        for (ActivityController<?> c : started) c.pause().stop().destroy();
        AppFlow.reset();
    }

    @Test
    public void theCustomTabOpensTheEmptyList() {
        CustomWorkoutsFragment list = openList();

        // A fresh install has no custom workouts, so the list is empty, the explanation text is
        // shown and the action bar carries the custom workouts title.
        assertEquals(0, list.adapter.getItemCount());
        assertTrue(list.explainText.isShown());
        assertEquals(home.get().getString(R.string.custom_workouts), home.get().getSupportActionBar().getTitle());
    }

    @Test
    public void addStoresANewWorkoutAndOpensItsEditor() {
        CustomWorkoutActivity edit = newWorkout();

        // Exactly one workout is stored; its default name is "My workout 1" and its uuid is the
        // one the editor's controller holds.
        CustomWorkout stored = only(stored(CustomWorkout.class));
        assertEquals("My workout 1", stored.getName());
        assertEquals(stored.getUuid(), edit.controller.workout.getUuid());
        assertEquals("My workout 1", edit.nameEditText.getText().toString());
        assertEquals("My workout 1", edit.getSupportActionBar().getTitle());
    }

    @Test
    public void renameSavesTheName() {
        CustomWorkoutActivity edit = newWorkout();
        // No save action follows: a change of the text alone must reach storage and the title.
        edit.nameEditText.setText("Morning legs");

        AppFlow.waitUntil("the stored name", () -> only(stored(CustomWorkout.class)).getName().equals("Morning legs"));
        assertEquals("Morning legs", edit.getSupportActionBar().getTitle());
    }

    @Test
    public void anEmptyNameIsRefusedAndBlocksLeaving() {
        CustomWorkoutActivity edit = newWorkout();
        // A name of blanks counts as empty: back is refused, an error is set and the stored name
        // stays as it was.
        edit.nameEditText.setText("  ");
        edit.onBackPressed();

        assertNotNull(edit.nameEditText.getError());
        assertFalse(edit.isFinishing());
        assertEquals("My workout 1", only(stored(CustomWorkout.class)).getName());
        // The original name typed back clears the error, so the screen can be left.
        edit.nameEditText.setText("My workout 1");
        edit.onBackPressed();
        assertTrue(edit.isFinishing());
    }

    @Test
    public void shuffleSavesTheSwitch() {
        CustomWorkoutActivity edit = newWorkout();
        tap(edit.findViewById(R.id.custom_workout_shuffle));

        AppFlow.waitUntil("the stored shuffle", () -> only(stored(CustomWorkout.class)).isShuffle());
    }

    @Test
    public void anExerciseFromTheListIsAddedWithItsTargetRestAndSpeed() {
        CustomWorkoutActivity edit = newWorkout();
        // Index 2 is the third row of the exercise list shown by the add button.
        CustomExerciseFragment exercise = pickExercise(edit, 2);
        String name = exercise.model.customExercise.getName();
        pick(exercise, exercise.targetPicker, 25);
        pick(exercise, exercise.restPicker, 40);
        // A speed picker value of 10 is stored as a speed of 1.5.
        pick(exercise, exercise.speedPicker, 10);
        // With the exercise editor open, the add button saves the exercise and closes the editor.
        tap(edit.addButton);

        // The new row is position 0 because this workout has no reminder row.
        AppFlow.waitUntil("the new row", () -> row(edit, 0) != null && edit.getCustomExerciseFragment() == null);
        assertNotNull(text(row(edit, 0), name));
        CustomExercise stored = only(stored(CustomExercise.class));
        assertEquals(name, stored.getName());
        assertEquals(edit.controller.workout.getUuid(), stored.getWorkoutUuid());
        assertEquals(25, stored.getTarget());
        assertEquals(40, stored.getRest());
        assertEquals(1.5f, stored.getSpeed(), 0.001f);
    }

    @Test
    public void editChangesTheStoredExercise() {
        CustomWorkoutActivity edit = newWorkout();
        addExercise(edit, 0);
        menu(edit, 0, R.id.action_edit);
        CustomExerciseFragment exercise = (CustomExerciseFragment) edit.getCustomExerciseFragment();
        AppFlow.waitUntil("the exercise editor", () -> exercise.getView() != null);
        // Editing an existing exercise; only() afterwards proves the change updated the single row
        // rather than inserting a second one.
        pick(exercise, exercise.targetPicker, 12);
        tap(edit.addButton);

        AppFlow.waitUntil("the stored target", () -> only(stored(CustomExercise.class)).getTarget() == 12);
        // Saving closes the exercise editor and updates the controller's in-memory list as well as
        // storage.
        assertNull(edit.getCustomExerciseFragment());
        assertEquals(12, edit.controller.exercises.get(0).getTarget());
    }

    @Test
    public void removeDeletesTheExercise() {
        CustomWorkoutActivity edit = newWorkout();
        addExercise(edit, 0);
        // Two exercises; removing row 0 must leave the second one both in storage and in the
        // controller's list.
        String kept = addExercise(edit, 1);
        menu(edit, 0, R.id.action_remove);

        AppFlow.waitUntil("the delete", () -> stored(CustomExercise.class).size() == 1);
        assertEquals(kept, only(stored(CustomExercise.class)).getName());
        assertEquals(List.of(kept), names(edit));
    }

    @Test
    public void dragReordersAndTheOrderIsStored() {
        CustomWorkoutActivity edit = newWorkout();
        String first = addExercise(edit, 0);
        String second = addExercise(edit, 1);
        RecyclerView list = edit.recyclerView;
        // Calls the drag callback directly to move the item at position 1 to position 0, as a
        // finished drag step would.
        edit.touchCallback.onMove(list, list.findViewHolderForAdapterPosition(1), list.findViewHolderForAdapterPosition(0));

        // The controller's list changes at once; the stored order, read by add time, follows
        // asynchronously.
        assertEquals(List.of(second, first), names(edit));
        AppFlow.waitUntil("the stored order", () -> storedOrder().equals(List.of(second, first)));
    }

    @Test
    public void aReminderIsAddedAndSwitched() {
        CustomWorkoutActivity edit = newWorkout();
        addReminder(edit);

        Reminder reminder = only(stored(Reminder.class));
        // The workout stores the reminder's uuid, and the reminder takes the workout's name as its
        // title and starts enabled.
        assertEquals(reminder.getUuid(), only(stored(CustomWorkout.class)).getReminderUuid());
        assertEquals("My workout 1", reminder.getTitle());
        assertTrue(reminder.isEnabled());
        // The reminder occupies row 0; its switch turns the stored reminder off.
        tap(row(edit, 0).findViewById(R.id.reminder_enabled));
        AppFlow.waitUntil("the stored switch", () -> !only(stored(Reminder.class)).isEnabled());
    }

    @Test
    public void leavingShowsTheWorkoutInTheList() {
        CustomWorkoutActivity edit = newWorkout();
        // The new name only has to reach the list through leave's result delivery and the stored
        // workout.
        edit.nameEditText.setText("Arms");
        CustomWorkoutsFragment list = leave(edit);

        AppFlow.waitUntil("the row", () -> list.recyclerView.getChildCount() == 1);
        assertNotNull(text(list.recyclerView.getChildAt(0), "Arms"));
        assertEquals("Arms", only(stored(CustomWorkout.class)).getName());
    }

    @Test
    public void aSwipeDeletesTheWorkoutWithItsExercises() {
        CustomWorkoutActivity edit = newWorkout();
        addExercise(edit, 0);
        CustomWorkoutsFragment list = leave(edit);
        AppFlow.waitUntil("the row", () -> list.recyclerView.getChildCount() == 1);
        // Calls the swipe handler directly with the first row's holder; the workout and its
        // exercises must both disappear from storage.
        list.onItemSwiped(list.recyclerView.findViewHolderForAdapterPosition(0));

        AppFlow.waitUntil("the delete", () -> stored(CustomWorkout.class).isEmpty() && stored(CustomExercise.class).isEmpty());
        assertEquals(0, list.adapter.getItemCount());
    }

    @Test
    public void startingAWorkoutReachesThePaywall() {
        CustomWorkoutActivity edit = newWorkout();
        addExercise(edit, 0);
        CustomWorkoutsFragment list = leave(edit);
        AppFlow.waitUntil("the row", () -> list.recyclerView.getChildCount() == 1);
        // Tapping the workout's row opens the preview in Home's content area in custom mode.
        tap(list.recyclerView.getChildAt(0));
        AppFlow.waitUntil("the preview", () -> shown() instanceof PreviewFragment && shown().getView() != null);
        PreviewFragment preview = (PreviewFragment) shown();
        assertEquals(WorkoutMode.CUSTOM, preview.getSessionType());
        // Cleared so that only the log lines written by the start tap are searched.
        ShadowLog.clear();
        tap(home.get().findViewById(R.id.preview_start));

        // An unpaid user's start is logged under the PremiumHelper tag as a paywall request.
        assertTrue(ShadowLog.getLogsForTag("PremiumHelper").stream().anyMatch(l -> l.msg.startsWith("Paywall requested")));
        // Drains every intent Home has started; only the editor's is allowed, so the start tap
        // launched no session screen.
        for (Intent next; (next = shadowOf(home.get()).getNextStartedActivity()) != null; ) {
            assertEquals(CustomWorkoutActivity.class.getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void copyInsertsTheCopyBelowItsSourceWhereItStaysAfterReload() {
        CustomWorkoutActivity edit = newWorkout();
        String first = addExercise(edit, 0);
        String second = addExercise(edit, 1);
        // Copies row 0; the copy is expected directly below it, at row 1, pushing the second
        // exercise to row 2.
        menu(edit, 0, R.id.action_copy);

        AppFlow.waitUntil("the copy", () -> stored(CustomExercise.class).size() == 3 && row(edit, 2) != null);
        // With first at 0 and second at 1, the copy gives first, first, second, both in memory and
        // in storage ordered by add time.
        assertEquals(List.of(first, first, second), names(edit));
        assertNotNull(text(row(edit, 1), first));
        assertNotNull(text(row(edit, 2), second));
        assertEquals(List.of(first, first, second), storedOrder());
        CustomWorkoutsFragment list = leave(edit);
        AppFlow.waitUntil("the row", () -> list.recyclerView.getChildCount() == 1);
        // The row's edit icon reopens the editor, which reloads from storage; the copy must still
        // be at row 1.
        tap(list.recyclerView.getChildAt(0).findViewById(R.id.custom_workout_item_edit));
        CustomWorkoutActivity reopened = followToEditor();
        AppFlow.waitUntil("the rows", () -> reopened.controller.exercises != null);
        assertEquals(List.of(first, first, second), names(reopened));
    }

    /** The saved state goes through a Parcel, as it does when the system keeps it for a new process. */
    @Test
    public void recreationFromTheSavedStateKeepsTheRows() {
        CustomWorkoutActivity edit = newWorkout();
        addReminder(edit);
        // After addReminder the reminder is row 0, so this exercise becomes row 1.
        String exercise = addExercise(edit, 0);
        Bundle saved = new Bundle();
        // Saves the state, then takes the old editor all the way down; it is removed from started
        // so tearDown does not drive a destroyed controller again.
        editor.saveInstanceState(saved).pause().stop().destroy();
        started.remove(editor);
        Parcel parcel = Parcel.obtain();
        saved.writeToParcel(parcel, 0);
        // Rewinds the parcel so that reading starts where writing began.
        parcel.setDataPosition(0);
        Bundle restored = Bundle.CREATOR.createFromParcel(parcel);
        // Lets the restored bundle find the app's classes when its values are unparcelled.
        restored.setClassLoader(getClass().getClassLoader());
        // The same intent as before plus the restored state, as the system would supply both for a
        // new process.
        editor = Robolectric.buildActivity(CustomWorkoutActivity.class, edit.getIntent()).setup(restored);
        started.add(editor);
        CustomWorkoutActivity recreated = editor.get();

        AppFlow.waitUntil("the rows", () -> row(recreated, 1) != null);
        // Both the reminder row and the exercise row come back from the saved state.
        assertEquals(2, recreated.adapter.getItemCount());
        assertNotNull(row(recreated, 0).findViewById(R.id.reminder_enabled));
        assertNotNull(text(row(recreated, 1), exercise));
    }

    // --- the way a user goes ---

    private CustomWorkoutsFragment openList() {
        AppFlow.loadCatalogue();
        AppFlow.commitProfile();
        // Home opens on its content because the catalogue and profile were prepared first.
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        started.add(home);
        tap(home.get().findViewById(R.id.action_custom_workouts));
        // Waits for the adapter as well as the fragment, since the fragment can be shown before
        // its adapter is set.
        AppFlow.waitUntil("the custom list", () -> shown() instanceof CustomWorkoutsFragment
                && ((CustomWorkoutsFragment) shown()).adapter != null);
        return (CustomWorkoutsFragment) shown();
    }

    private CustomWorkoutActivity newWorkout() {
        tap(openList().addButton);
        CustomWorkoutActivity edit = followToEditor();
        // The editor loads its exercises asynchronously; the list is null until then.
        AppFlow.waitUntil("the workout's rows", () -> edit.controller.exercises != null);
        return edit;
    }

    /** Home goes to the back and the editor opens from the intent the list launched. */
    private CustomWorkoutActivity followToEditor() {
        // Peeks rather than consumes, so that leave can later take the same request and route the
        // editor's result to it.
        AppFlow.waitUntil("the editor's intent", () -> shadowOf(home.get()).peekNextStartedActivityForResult() != null);
        Intent intent = shadowOf(home.get()).peekNextStartedActivityForResult().intent;
        // Home is paused and stopped as when the editor covers it; leave restarts it.
        home.pause().stop();
        editor = Robolectric.buildActivity(CustomWorkoutActivity.class, intent).setup();
        started.add(editor);
        return editor.get();
    }

    /** Back closes the editor; its result goes to the list, which Home shows again. */
    private CustomWorkoutsFragment leave(CustomWorkoutActivity edit) {
        edit.onBackPressed();
        // Back must finish the editor; the editor is stopped here, and tearDown destroys it.
        assertTrue(edit.isFinishing());
        editor.pause().stop();
        home.restart().resume();
        // Consumes the request newWorkout or the edit icon left in place, and hands it back with
        // the editor's result code and data.
        Intent request = shadowOf(home.get()).getNextStartedActivityForResult().intent;
        shadowOf(home.get()).receiveResult(request, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        // Runs what the result delivery posted; the cast assumes the list fragment is shown again.
        shadowOf(Looper.getMainLooper()).idle();
        return (CustomWorkoutsFragment) shown();
    }

    private CustomExerciseFragment pickExercise(CustomWorkoutActivity edit, int index) {
        // With no exercise editor open, the add button opens the exercise list first.
        tap(edit.addButton);
        EntriesFragment entries = (EntriesFragment) edit.getExercisesFragment();
        AppFlow.waitUntil("the exercise list", () -> entries.recyclerView != null && entries.recyclerView.getChildCount() > index);
        // index counts child views, not adapter positions, which is why the wait needs more than
        // index children.
        tap(entries.recyclerView.getChildAt(index));
        CustomExerciseFragment exercise = (CustomExerciseFragment) edit.getCustomExerciseFragment();
        AppFlow.waitUntil("the exercise editor", () -> exercise.getView() != null);
        return exercise;
    }

    /** The user has granted exact alarms in the system settings, then sets a reminder. */
    private static void addReminder(CustomWorkoutActivity edit) {
        // Exact alarms are allowed before the menu item is used, so the reminder can be scheduled.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        shadowOf(edit).clickMenuItem(R.id.action_add_reminder);
        AppFlow.waitUntil("the reminder dialog", () -> dialog(edit) != null && dialog(edit).getDialog() != null);
        tap(dialog(edit).getDialog().findViewById(R.id.reminder_dialog_set));
        // The reminder row is always expected at position 0.
        AppFlow.waitUntil("the reminder row", () -> row(edit, 0) != null && edit.controller.reminder != null);
    }

    /** Adds the exercise at index of the exercise list with its default values; returns its name. */
    private String addExercise(CustomWorkoutActivity edit, int index) {
        // Counts taken before adding: the new row is expected at position rows, i.e. appended, and
        // storage must then hold exactly one more exercise. With a reminder present, rows is 1 for
        // the first exercise.
        int rows = edit.controller.modelCount();
        int exercises = edit.controller.exercises.size();
        String name = pickExercise(edit, index).model.customExercise.getName();
        tap(edit.addButton);
        AppFlow.waitUntil("the added row", () -> row(edit, rows) != null && stored(CustomExercise.class).size() == exercises + 1);
        return name;
    }

    /** The widget's scroll ends in its listener with the old and new value. */
    private static void pick(CustomExerciseFragment exercise, com.shawnlin.numberpicker.NumberPicker picker, int value) {
        // The old value is read before it is overwritten, so the listener call receives both
        // values as a scroll would report them.
        int old = picker.getValue();
        picker.setValue(value);
        exercise.onValueChange(picker, old, value);
    }

    /** Opens a card's menu and picks the item. */
    private static void menu(CustomWorkoutActivity edit, int row, int item) {
        AppFlow.waitUntil("row " + row, () -> row(edit, row) != null);
        // The card's edit icon opens a popup whose content is a list of menu items.
        tap(row(edit, row).findViewById(R.id.custom_item_edit));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) popup.getContentView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // Clicks each item whose id matches, passing i as both position and id.
            if (((MenuItem) items.getAdapter().getItem(i)).getItemId() == item) {
                items.performItemClick(items.getAdapter().getView(i, null, items), i, i);
            }
        }
        // Runs what the chosen action posted before the caller waits on storage.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // --- what the user sees and what is stored ---

    private Fragment shown() {
        // The fragment in Home's content container, not in the base_navigator container the other
        // tests use.
        return home.get().getSupportFragmentManager().findFragmentById(R.id.home_navigation_content);
    }

    private static ReminderDialog dialog(CustomWorkoutActivity edit) {
        return (ReminderDialog) edit.getSupportFragmentManager().findFragmentByTag("com.home.workouts.professional.time.picker.dialog.tag");
    }

    private static View row(CustomWorkoutActivity edit, int position) {
        RecyclerView.ViewHolder holder = edit.recyclerView.findViewHolderForAdapterPosition(position);
        // Null when no holder is laid out at that position, which lets callers poll for a row.
        return holder == null ? null : holder.itemView;
    }

    private static List<String> names(CustomWorkoutActivity edit) {
        List<String> names = new ArrayList<>();
        // Names in the controller's in-memory order, which is what the editor shows.
        for (CustomExercise exercise : edit.controller.exercises) names.add(exercise.getName());
        return names;
    }

    private static List<String> storedOrder() {
        List<CustomExercise> exercises = stored(CustomExercise.class);
        // Sorts the stored rows by add time, so stored order means add-time order.
        exercises.sort(Comparator.comparingLong(CustomExercise::getAddTime));
        List<String> names = new ArrayList<>();
        for (CustomExercise exercise : exercises) names.add(exercise.getName());
        return names;
    }

    private static <T> T only(List<T> rows) {
        // Fails unless exactly one row is present.
        assertEquals(1, rows.size());
        return rows.get(0);
    }

    private static View text(View root, String text) {
        // Depth-first search for the first TextView whose text equals the given string;
        // contentEquals compares it with any CharSequence.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A user's tap: some time after the last one, then the main thread runs what it posted. */
    private static void tap(View view) {
        assertNotNull(view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Unlike the other flow tests' tap, the click result is not checked here, so views without
        // a click listener pass too.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
