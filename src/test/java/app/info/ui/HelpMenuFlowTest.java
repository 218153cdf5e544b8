/*
 * Robolectric tests that go through the help menu as a returning user does. openHelp loads the
 * catalogue, commits a profile, starts Home and selects the information tab. openTab then taps the
 * matching menu row and returns the fragment it shows. Every activity is launched through start,
 * which records its controller in STARTED. closeStarted, run after each test here and in
 * DetailsFlowTest, destroys those activities, empties the list and resets AppFlow. Tests then
 * drive the toolbar menu, search view and filter grid, and read entries through shownExercises.
 */
package app.info.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.home.fragments.MenuItemFragment;
import app.menu.HelpTab;
import app.units.MetricsResources;
import app.util.ServiceLocator;

import com.cybelio.homeworkouts.activity.DetailsActivity;
import com.cybelio.homeworkouts.activity.HomeActivity;
import com.cybelio.homeworkouts.room.entity.base.BaseEntity;
import com.cybelio.homeworkouts.room.entity.core.Exercise;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.home.workouts.professional.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import options.FilterOption;
import testing.AppFlow;
import ui.adapter.ItemWrapper;
import usersettings.UserSettings;

/**
 * The help menu's screens, reached as a returning user does: Home's information tab, then a row
 * of the help menu: the reference lists with their search and filters, the FAQ and the metrics.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpMenuFlowTest {

    /** Activities a test started; closed after it, so that none stays on the app's event bus. */
    private static final List<ActivityController<?>> STARTED = new ArrayList<>();

    /**
     * Robolectric's setup() takes the activity through create, start, resume and visible.
     * Recording the controller lets closeStarted undo this later.
     */
    static <A extends Activity> A start(Class<A> type, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        STARTED.add(controller);
        return controller.get();
    }

    @After
    public void closeActivities() throws ReflectiveOperationException {
        closeStarted();
    }

    static void closeStarted() throws ReflectiveOperationException {
        // Each activity goes through pause, stop and destroy in that order. Clearing the list
        // keeps a later test from destroying them twice.
        for (ActivityController<?> controller : STARTED) controller.pause().stop().destroy();
        STARTED.clear();
        AppFlow.reset();
    }

    /** A returning user on Home's information tab, its help menu shown. */
    static HomeActivity openHelp() throws ReflectiveOperationException {
        // The catalogue and profile are in place before Home starts, so Home opens as it does for
        // a returning user.
        AppFlow.loadCatalogue();
        AppFlow.commitProfile();
        HomeActivity home = start(HomeActivity.class, null);
        ((BottomNavigationView) home.findViewById(R.id.home_bottom_navigation)).setSelectedItemId(R.id.action_info);
        AppFlow.waitUntil("the help menu", () -> shown(home) instanceof MenuItemFragment);
        return home;
    }

    /** Taps the help menu's row of the tab and waits for its screen (and a list's rows). */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T openTab(HomeActivity home, HelpTab tab) {
        // The help menu must be shown when this is called; shown(home).getView() is read at once.
        RecyclerView menu = shown(home).getView().findViewById(R.id.universal_recycle);
        AppFlow.waitUntil("the help menu rows", () -> menu.getChildCount() > 0);
        String title = home.getString(tab.getTitle());
        View row = null;
        for (int i = 0; i < menu.getChildCount(); i++) {
            View child = menu.getChildAt(i);
            // The loop keeps the last visible row whose title matches; if none matches, row stays
            // null and performClick throws.
            if (title.contentEquals(((TextView) child.findViewById(R.id.item_title)).getText())) row = child;
        }
        // Taps closer than the app's multi-tap window are dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row.performClick();
        // The tab's screen has replaced the help menu once the content fragment is no longer a
        // MenuItemFragment.
        AppFlow.waitUntil(tab + " screen", () -> !(shown(home) instanceof MenuItemFragment));
        Fragment fragment = shown(home);
        // Only list screens also wait for rows; the FAQ and metrics fragments are returned as soon
        // as they are shown.
        if (fragment instanceof EntriesFragment) {
            EntriesFragment list = (EntriesFragment) fragment;
            AppFlow.waitUntil("the list rows", () -> list.recyclerView.getChildCount() > 0);
        }
        assertEquals(title, home.getSupportActionBar().getTitle().toString());
        // The cast is unchecked, so a caller asking for the wrong fragment type gets a
        // ClassCastException at its own assignment.
        return (T) fragment;
    }

    static Fragment shown(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.home_navigation_content);
    }

    /** The exercises the list shows now, ad slots left out. */
    private static List<Exercise> shownExercises(EntriesFragment list) {
        List<Exercise> shown = new ArrayList<>();
        // Only Exercise items are kept, so any other wrapper in entries is left out.
        for (ItemWrapper wrapper : list.entries) {
            if (wrapper.item instanceof Exercise) shown.add((Exercise) wrapper.item);
        }
        return shown;
    }

    private static Menu toolbarMenu(HomeActivity home) {
        return ((Toolbar) home.findViewById(R.id.home_toolbar)).getMenu();
    }

    private static void search(HomeActivity home, String query) {
        MenuItem item = toolbarMenu(home).findItem(R.id.action_search);
        // The search view must be expanded before a query is set.
        item.expandActionView();
        ((SearchView) item.getActionView()).setQuery(query, true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void referenceListsOpenFromTheHelpMenu() throws Exception {
        HomeActivity home = openHelp();
        EntriesFragment exercises = openTab(home, HelpTab.EXERCISES);
        View row = exercises.recyclerView.getChildAt(0);
        assertEquals(((Exercise) exercises.entries.get(0).item).getName(),
                ((TextView) row.findViewById(R.id.exercise_info_title)).getText().toString());
        AppFlow.waitUntil("the exercise picture", () ->
                ((android.widget.ImageView) row.findViewById(R.id.exercise_info_image)).getDrawable() != null);

        for (HelpTab tab : new HelpTab[]{HelpTab.MUSCLES, HelpTab.EQUIPMENT}) {
            // Back leaves the list and returns to the help menu, which the next line waits for.
            home.onBackPressed();
            AppFlow.waitUntil("the help menu", () -> shown(home) instanceof MenuItemFragment);
            EntriesFragment list = openTab(home, tab);
            BaseEntity<?> first = (BaseEntity<?>) list.entries.get(0).item;
            assertEquals(first.getName(), ((TextView) list.recyclerView.getChildAt(0)
                    .findViewById(R.id.entity_info_title)).getText().toString());
        }
    }

    @Test
    public void searchNarrowsTheExercisesAndAnEmptyResultShowsTheEmptyState() throws Exception {
        HomeActivity home = openHelp();
        EntriesFragment list = openTab(home, HelpTab.EXERCISES);
        // The unfiltered count, compared later with the search result and the restored list.
        int all = shownExercises(list).size();

        search(home, "JUMP");
        List<Exercise> found = shownExercises(list);
        // The search must narrow the list without emptying it: 0 < found < all.
        assertTrue(found.size() > 0 && found.size() < all);
        // An upper-case query matches lower-cased names, so the search ignores case.
        for (Exercise exercise : found) assertTrue(exercise.getName().toLowerCase().contains("jump"));
        assertEquals(View.GONE, list.searchFeedback.getVisibility());

        search(home, "no such exercise");
        // With no match, the empty state replaces the list: feedback visible, recycler gone.
        assertTrue(shownExercises(list).isEmpty());
        assertEquals(View.VISIBLE, list.searchFeedback.getVisibility());
        assertEquals(View.GONE, list.recyclerView.getVisibility());

        // Closing the search shows the whole list again.
        toolbarMenu(home).findItem(R.id.action_search).collapseActionView();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(all, shownExercises(list).size());
        assertEquals(View.GONE, list.searchFeedback.getVisibility());
        assertEquals(View.VISIBLE, list.recyclerView.getVisibility());
    }

    @Test
    public void muscleAndEquipmentFiltersCombine() throws Exception {
        HomeActivity home = openHelp();
        EntriesFragment list = openTab(home, HelpTab.EXERCISES);
        // The filter action shows the grid of muscle options.
        toolbarMenu(home).performIdentifierAction(R.id.action_filter, 0);
        assertEquals(View.VISIBLE, list.filterGrid.getVisibility());

        // Untick every muscle but the first: only exercises for that muscle stay.
        String kept = list.viewModel.callbacks.get(0).value;
        for (int i = 1; i < list.filterGrid.getChildCount(); i++) list.filterGrid.getChildAt(i).performClick();
        for (FilterOption<String> option : list.viewModel.callbacks) {
            // With a message argument, assertEquals checks that only the kept option is still
            // checked.
            assertEquals(option.value, option.value.equals(kept), option.checked);
        }
        List<Exercise> forMuscle = shownExercises(list);
        assertFalse(forMuscle.isEmpty());
        for (Exercise exercise : forMuscle) assertTrue(exercise.getMuscle().values.contains(kept));

        // The equipment switch then drops the exercises that need equipment.
        toolbarMenu(home).performIdentifierAction(R.id.action_filter_equipment, 0);
        List<Exercise> bodyweight = shownExercises(list);
        // Strictly fewer, so at least one exercise for this muscle needs equipment.
        assertTrue(bodyweight.size() < forMuscle.size());
        for (Exercise exercise : forMuscle) {
            // Each muscle-filtered exercise stays exactly when noEquipment is true.
            assertEquals(exercise.getName(), exercise.noEquipment(), bodyweight.contains(exercise));
        }
    }

    @Test
    public void faqShowsItsTableOfContentsAndATappedEntryScrollsToIt() throws Exception {
        HomeActivity home = openHelp();
        InfoFragment faq = openTab(home, HelpTab.FAQ);
        RecyclerView text = faq.getView().findViewById(R.id.universal_recycle);
        // The table of contents is checked to have one grid child per answer.
        int entries = text.getAdapter().getItemCount();
        assertTrue(entries > 1);
        assertEquals(entries, faq.filterGrid.getChildCount());
        assertEquals(View.VISIBLE, faq.filterGrid.getVisibility());
        AppFlow.waitUntil("the answers", () -> text.getChildCount() > 0);

        LinearLayoutManager layout = (LinearLayoutManager) text.getLayoutManager();
        // The last answer must not be fully visible before the tap; otherwise the scroll check
        // below would pass without any scrolling.
        assertTrue(layout.findLastCompletelyVisibleItemPosition() < entries - 1);
        // Tapping the last grid child should scroll until the last answer is fully visible.
        faq.filterGrid.getChildAt(entries - 1).performClick();
        AppFlow.waitUntil("the last answer", () -> layout.findLastCompletelyVisibleItemPosition() == entries - 1);

        // The menu's table-of-contents item hides the grid and shows it again.
        toolbarMenu(home).performIdentifierAction(R.id.action_table_of_content, 0);
        assertEquals(View.GONE, faq.filterGrid.getVisibility());
        // The same action a second time shows the grid again, so the action toggles it.
        toolbarMenu(home).performIdentifierAction(R.id.action_table_of_content, 0);
        assertEquals(View.VISIBLE, faq.filterGrid.getVisibility());
    }

    @Test
    public void metricsShowForTheStoredGender() throws Exception {
        HomeActivity home = openHelp();
        UserSettings settings = ServiceLocator.get(UserSettings.class);
        // The gender is stored and committed before the tab opens, because the screen is expected
        // to show it as soon as it appears.
        settings.setGender(MetricsResources.FEMALE);
        settings.commit();
        MetricsFragment metrics = openTab(home, HelpTab.METRICS);

        Toolbar toolbar = metrics.getView().findViewById(R.id.metrics_toolbar);
        assertEquals(home.getString(R.string.female), toolbar.getSubtitle().toString());
        View female = metrics.getView().findViewById(R.id.metrics_gender_female);
        View male = metrics.getView().findViewById(R.id.metrics_gender_male);
        // The stored gender's option is drawn with a higher alpha than the other one.
        assertTrue(female.getAlpha() > male.getAlpha());
        AppFlow.waitUntil("the metric rows", () -> metrics.metricsRecycler.getChildCount() > 0);

        // A metric's info button opens its help text on the details screen.
        View row = metrics.metricsRecycler.getChildAt(0);
        String name = ((TextView) row.findViewById(R.id.metric_name)).getText().toString();
        // Advancing one second keeps this tap out of the multi-tap window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row.findViewById(R.id.metric_info).performClick();
        DetailsActivity details = DetailsFlowTest.startedDetails();
        assertEquals(name, details.getSupportActionBar().getTitle().toString());
        // On this details screen the fragment's root view is itself the TextView.
        TextView text = (TextView) details.getSupportFragmentManager().findFragmentById(R.id.base_navigator).getView();
        // The text is the assertion message, so a failure prints what was shown.
        assertTrue(text.getText().toString(), text.getText().toString().contains(name));
    }
}
