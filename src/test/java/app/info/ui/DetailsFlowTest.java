/*
 * Robolectric tests that open each details screen the way a user reaches it and check what it
 * shows. Most tests use HelpMenuFlowTest to open a reference list and tap a row. startedDetails
 * then takes the intent Home started, launches DetailsActivity with it, and detailsOf finds its
 * DetailsFragment. Page views are read from the top and bottom adapters by ItemType index. The
 * achievement tests post a DETAILS event carrying a built Result instead. Every activity is
 * started through HelpMenuFlowTest.start, which records it in a shared list, so the @After method
 * can tear them all down.
 */
package app.info.ui;

import static org.junit.Assert.assertEquals;
import static testing.AppFlow.stored;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.menu.HelpTab;
import app.model.EntityItem;
import app.ui.util.AppUtils;

import com.cybelio.homeworkouts.activity.DetailsActivity;
import com.cybelio.homeworkouts.activity.HomeActivity;
import com.cybelio.homeworkouts.room.entity.base.BaseEntity;
import com.cybelio.homeworkouts.room.entity.core.Category;
import com.cybelio.homeworkouts.room.entity.core.Exercise;
import com.cybelio.homeworkouts.room.entity.core.Muscle;
import com.cybelio.homeworkouts.room.entity.core.Session;
import com.cybelio.homeworkouts.room.entity.mutable.CustomWorkout;
import com.cybelio.homeworkouts.room.entity.mutable.Result;
import com.cybelio.homeworkouts.model.details.DetailsInfo;
import com.cybelio.homeworkouts.view.details.MuscleView;
import com.home.workouts.professional.R;

import events.ActionEvent;

import java.util.ArrayList;
import java.util.List;

import media.VideoPresenterView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ui.EntityRequests;
import testing.AppFlow;
import types.Difficulty;

/**
 * The details screens as a user reaches them: a reference list's row (or a result) opens
 * DetailsActivity through Home's DETAILS event; the screen shows the entity and its collection.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailsFlowTest {

    /**
     * Activities started here go into HelpMenuFlowTest's shared list, so this test class must
     * close them through closeStarted too; otherwise controllers and AppFlow state from one test
     * would remain for the next.
     */
    @After
    public void closeActivities() throws ReflectiveOperationException {
        HelpMenuFlowTest.closeStarted();
    }

    /** Taps the list's first row and opens the details screen that Home starts for it. */
    private static DetailsActivity tapFirstRow(EntriesFragment list) {
        // Child 0 is the first laid-out row; openTab has already waited until the list has at
        // least one child.
        list.recyclerView.getChildAt(0).performClick();
        return startedDetails();
    }

    /**
     * Package-private because HelpMenuFlowTest's metrics test also uses it to follow a tap that
     * opens details.
     */
    static DetailsActivity startedDetails() {
        // Idling the main looper first runs the queued click or event handling, so the start
        // intent is recorded before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // If nothing was started, intent is null and getComponent throws a NullPointerException
        // rather than failing the assertion.
        assertEquals(DetailsActivity.class.getName(), intent.getComponent().getClassName());
        // Going through start records the controller, so closeStarted destroys this activity after
        // the test.
        return HelpMenuFlowTest.start(DetailsActivity.class, intent);
    }

    private static DetailsFragment detailsOf(DetailsActivity activity) {
        // Both the fragment and its bottomAdapter must exist, because the page lookups below go
        // through bottomAdapter. The lookup is repeated after the wait because the lambda's local
        // variable is not visible outside it.
        AppFlow.waitUntil("the details pagers", () -> {
            DetailsFragment f = (DetailsFragment) activity.getSupportFragmentManager()
                    .findFragmentById(R.id.base_navigator);
            return f != null && f.bottomAdapter != null;
        });
        return (DetailsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.base_navigator);
    }

    /** Names in the collection list of the bottom pager's second page, once it has laid out rows. */
    private static List<String> collectionNames(DetailsFragment details) {
        RecyclerView list = details.bottomAdapter.views.get(app.model.ItemType.INFO_COLLECTION.getIndex())
                .findViewById(R.id.universal_recycle);
        // Only laid-out children are read, so the names cover the visible rows, not necessarily
        // every entity in the model.
        AppFlow.waitUntil("the collection rows", () -> list.getChildCount() > 0);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.collection_item_name)).getText().toString());
        }
        return names;
    }

    /**
     * Reads the info_text view from the bottom pager page at the given type's index, for example
     * INFO for the description or INFO_COLLECTION for a chosen collection entry.
     */
    private static String infoText(DetailsFragment details, app.model.ItemType page) {
        return ((TextView) details.bottomAdapter.views.get(page.getIndex()).findViewById(R.id.info_text))
                .getText().toString();
    }

    @Test
    public void exerciseDetailsShowPictureDescriptionAndMuscles() throws Exception {
        HomeActivity home = HelpMenuFlowTest.openHelp();
        EntriesFragment list = HelpMenuFlowTest.openTab(home, HelpTab.EXERCISES);
        // The expected exercise is read from entry 0 before the tap, which matches the row that
        // tapFirstRow clicks.
        Exercise exercise = (Exercise) list.entries.get(0).item;
        DetailsFragment details = detailsOf(tapFirstRow(list));

        assertEquals(exercise.getName(), details.model.entity.getName());
        VideoPresenterView player = (VideoPresenterView) details.topAdapter.views
                .get(app.model.ItemType.EXERCISE.getIndex());
        // The exercise picture is the player's first child view.
        ImageView picture = (ImageView) player.getChildAt(0);
        AppFlow.waitUntil("the exercise picture", () -> picture.getDrawable() != null);
        assertEquals(exercise.getDescription(), infoText(details, app.model.ItemType.INFO));

        // The switch turns both pagers to the exercise's muscles.
        details.switchPack.performClick();
        // Current item 1 is the bottom pager's second page, where collectionNames looks for the
        // muscle list.
        AppFlow.waitUntil("the muscles page", () -> details.bottomPager.getCurrentItem() == 1);
        MuscleView muscles = (MuscleView) details.topAdapter.views.get(app.model.ItemType.MUSCLE.getIndex());
        assertTrue(muscles.selectedMuscles.length > 0);
        AppFlow.waitUntil("the muscle pictures", () -> {
            for (ImageView view : muscles.imageViews.values()) {
                if (view.getDrawable() == null) return false;
            }
            return !muscles.imageViews.isEmpty();
        });
        List<String> names = collectionNames(details);
        // Containment both ways compares the names as sets, ignoring order. For example, rows [A,
        // B] against muscles [B, A] pass, while rows [A] against [A, B] fail.
        assertTrue(names.containsAll(exercise.getMuscle().values) && exercise.getMuscle().values.containsAll(names));
    }

    @Test
    public void muscleDetailsListTheMusclesExercises() throws Exception {
        HomeActivity home = HelpMenuFlowTest.openHelp();
        EntriesFragment list = HelpMenuFlowTest.openTab(home, HelpTab.MUSCLES);
        Muscle muscle = (Muscle) list.entries.get(0).item;
        DetailsFragment details = detailsOf(tapFirstRow(list));

        // For a muscle, the INFO page shows getBasics, not a description.
        assertEquals(muscle.getBasics(), infoText(details, app.model.ItemType.INFO));
        assertTrue(details.topAdapter.views.get(app.model.ItemType.MUSCLE.getIndex()) instanceof MuscleView);
        // Each collection entity is cast to Exercise, so an entity of another type fails with a
        // ClassCastException. The entity's name is the assertion message.
        for (BaseEntity<?> entity : details.model.entities) {
            assertTrue(entity.getName(), ((Exercise) entity).getMuscle().values.contains(muscle.getName()));
        }
        // The first row must match the model's first entity, so the list keeps the model's order.
        assertEquals(details.model.entities.get(0).getName(), collectionNames(details).get(0));
    }

    @Test
    public void equipmentDetailsListTheExercisesThatUseIt() throws Exception {
        HomeActivity home = HelpMenuFlowTest.openHelp();
        EntriesFragment list = HelpMenuFlowTest.openTab(home, HelpTab.EQUIPMENT);
        // This test uses entry 1 and clicks child 1 instead of calling tapFirstRow, so the entry
        // index and the child index must refer to the same row.
        BaseEntity<?> equipment = (BaseEntity<?>) list.entries.get(1).item;
        list.recyclerView.getChildAt(1).performClick();
        DetailsFragment details = detailsOf(startedDetails());

        assertEquals(AppUtils.getDescription(equipment), infoText(details, app.model.ItemType.INFO));
        // The loop below would pass on an empty entities list, so hasContent is checked first.
        assertTrue(details.model.hasContent());
        for (BaseEntity<?> entity : details.model.entities) {
            assertTrue(entity.getName(), ((Exercise) entity).getEquipmentUuid().values.contains(equipment.getUuid()));
        }
        ImageView picture = (ImageView) details.topAdapter.views.get(app.model.ItemType.IMAGE.getIndex());
        // The equipment picture sits on the top pager's IMAGE page as a plain ImageView.
        AppFlow.waitUntil("the equipment picture", () -> picture.getDrawable() != null);
    }

    @Test
    public void tappingAnEntryOfTheCollectionShowsItsDescription() throws Exception {
        HomeActivity home = HelpMenuFlowTest.openHelp();
        EntriesFragment list = HelpMenuFlowTest.openTab(home, HelpTab.MUSCLES);
        DetailsFragment details = detailsOf(tapFirstRow(list));
        // Switching first and then calling collectionNames makes sure the collection rows have
        // been laid out before one is tapped.
        details.switchPack.performClick();
        collectionNames(details);
        RecyclerView rows = details.bottomAdapter.views.get(app.model.ItemType.INFO_COLLECTION.getIndex())
                .findViewById(R.id.universal_recycle);
        // Advancing the clock one second keeps this tap out of the multi-tap window that follows
        // the earlier switch tap.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // Child 1 is the second row, which is checked below against entities.get(1).
        rows.getChildAt(1).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        BaseEntity<?> second = details.model.entities.get(1);
        assertEquals(second, details.model.selectedEntity);
        assertEquals(AppUtils.getDescription(second), infoText(details, app.model.ItemType.INFO_COLLECTION));
        // Counts flagged items: exactly one entry of the collection may be selected after the tap.
        int selected = 0;
        for (EntityItem item : details.model.selectedItems) {
            if (item.selected) selected++;
        }
        assertEquals(1, selected);
    }

    /** The result of the exercise, as the rest screen stores it, opened as a result row does. */
    private static AchievementInfoFragment achievement(String categoryUuid, String sessionUuid, Exercise exercise) {
        // A Result with fixed figures: 12 completed, 3.5 calories, a duration of 40 000 and the
        // current time as its date.
        Result result = new Result.Builder()
                .setCategoryUuid(categoryUuid)
                .setSessionUuid(sessionUuid)
                .setExerciseUuid(exercise.getUuid())
                .setDifficulty(Difficulty.EASY)
                .setCompleted(12)
                .setCalories(3.5f)
                .setDuration(40_000)
                .setDate(System.currentTimeMillis())
                .build();
        // Home is started with no intent so that the DETAILS event posted next is handled the way
        // a result row's tap is.
        HelpMenuFlowTest.start(HomeActivity.class, null);
        EventBus.getDefault().post(new ActionEvent<>(ActionEvent.Type.DETAILS, new DetailsInfo[]{new DetailsInfo(result)}));
        DetailsActivity activity = startedDetails();
        AchievementInfoFragment screen = (AchievementInfoFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.base_navigator);
        // The condition holds only once the list has exactly six rows.
        AppFlow.waitUntil("the info rows", () -> screen.recyclerView.getChildCount() == 6);
        // The action bar title is the exercise's name, whatever category and session the result
        // carries.
        assertEquals(exercise.getName(), activity.getSupportActionBar().getTitle().toString());
        return screen;
    }

    @Test
    public void achievementOfAFinishedWorkoutShowsPosterAndMuscles() throws Exception {
        AppFlow.loadCatalogue();
        AppFlow.commitProfile();
        // The first stored category, session and exercise after the catalogue has loaded.
        Category category = stored(Category.class).get(0);
        Session session = stored(Session.class).get(0);
        Exercise exercise = stored(Exercise.class).get(0);
        AchievementInfoFragment screen = achievement(category.getUuid(), session.getUuid(), exercise);

        AppFlow.waitUntil("the poster", () -> screen.posterView.getDrawable() != null);
        AppFlow.waitUntil("the muscles", () -> screen.muscleView.selectedMuscles != null
                && screen.muscleView.selectedMuscles.length > 0);
        // The muscle map shows the parts of the exercise's muscles.
        for (Muscle muscle : screen.muscleView.selectedMuscles) {
            // The muscle map holds parts, so each selected muscle's parent must be one of the
            // exercise's muscle uuids.
            assertTrue(muscle.getName(), exercise.getMuscleUuid().values.contains(muscle.getParent()));
        }
        // The subtitle ends with the session's name when the result belongs to a catalogue
        // session.
        assertTrue(screen.getBaseActivity().getSupportActionBar().getSubtitle().toString().endsWith(session.getName()));
    }

    @Test
    public void achievementOfACustomWorkoutIsNamedAfterTheWorkout() throws Exception {
        AppFlow.loadCatalogue();
        AppFlow.commitProfile();
        Category custom = null;
        // Keeps the last category that isCustom; custom stays null if none is stored.
        for (Category category : stored(Category.class)) if (category.isCustom()) custom = category;
        CustomWorkout workout = new CustomWorkout();
        workout.setName("Morning legs");
        // A one-element array lets the callback lambda record the stored item, since a lambda can
        // only capture effectively final locals.
        Object[] saved = new Object[1];
        EntityRequests.insertEntitiesWithCallback(item -> saved[0] = item, CustomWorkout.class, workout);
        // Waiting for the callback makes sure the workout is stored before the achievement screen
        // looks it up.
        AppFlow.waitUntil("the stored workout", () -> saved[0] != null);

        // The custom workout's uuid stands in the session slot, so the subtitle is expected to end
        // with the workout's name.
        AchievementInfoFragment screen = achievement(custom.getUuid(), workout.getUuid(), stored(Exercise.class).get(1));
        assertTrue(screen.getBaseActivity().getSupportActionBar().getSubtitle().toString().endsWith("Morning legs"));
    }
}
