/*
 * Checks three rules of the statistics and challenges screens, reusing StatisticsFlowTest's static
 * helpers to seed, open Home and tap. Its setup and teardown delegate to a held
 * StatisticsFlowTest, whose static controller list also collects the activities these tests open.
 * One test scrolls the calendar back a month, one adds a weight to an empty list through the
 * dialog, and one inserts extra Results, resyncs the challenges and reads the badges drawn for
 * three exercise goals.
 */
package app.screens2;

import static app.screens2.StatisticsFlowTest.count;
import static app.screens2.StatisticsFlowTest.open;
import static app.screens2.StatisticsFlowTest.shownDialog;
import static app.screens2.StatisticsFlowTest.tap;
import static app.screens2.StatisticsFlowTest.weightFigures;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.challenge.ChallengeRepository;
import app.dialog.AddWeightDialog;
import app.util.ServiceLocator;

import com.cybelio.homeworkouts.activity.HomeActivity;
import com.cybelio.homeworkouts.room.entity.mutable.Result;
import com.cybelio.homeworkouts.view.settings.ValueView;
import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.home.workouts.professional.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import testing.AppFlow;

/**
 * The rules the statistics and challenges screens rest on: what a month change reloads, the weight
 * figures of a first entry, and what the exercise challenges count.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsRulesTest {

    /**
     * Held only to call the instance setup and teardown methods; the controller list they walk is
     * static, so it includes Home activities started here through the static helpers.
     */
    private final StatisticsFlowTest flow = new StatisticsFlowTest();

    @Before
    public void freshProcess() throws Exception {
        flow.freshProcess();
    }

    @After
    public void closeActivities() {
        flow.closeActivities();
    }

    @Test
    public void calendarMonthChangeReloadsThatMonth() {
        HomeActivity home = StatisticsFlowTest.startHome(true);
        CalendarFragment calendar = (CalendarFragment) open(home, "Calendar");
        CompactCalendarView month = calendar.calendarView;
        AppFlow.waitUntil("today's list", () -> calendar.recyclerView.getAdapter() != null
                && calendar.recyclerView.getAdapter().getItemCount() == 1);
        // One month back, wherever yesterday falls.
        month.scrollLeft();
        // The previous month opens on its first day, on which no workout was done.
        Calendar previous = Calendar.getInstance();
        previous.add(Calendar.MONTH, -1);
        // The expected subtitle is the date one month back in the default locale's "MMMM yyyy"
        // form, compared with the action bar's subtitle below.
        String title = new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(previous.getTime());
        // The empty month shows three ways: no rows, the empty view visible and an exercise count
        // of 0.
        AppFlow.waitUntil("the previous month", () -> title.contentEquals(home.getSupportActionBar().getSubtitle())
                && calendar.recyclerView.getAdapter().getItemCount() == 0
                && calendar.emptyView.getVisibility() == View.VISIBLE && count(calendar.exercisesView).equals("0"));
    }

    @Test
    public void firstWeightIsMinimumAndMaximum() {
        // Catalogue and profile only, with no seed, so the weight list starts empty.
        AppFlow.loadCatalogue();
        AppFlow.commitProfile();
        HomeActivity home = StatisticsFlowTest.home(true);
        StatisticFragment weight = (StatisticFragment) open(home, "Weight");
        // Waits for the loaded, empty weight screen before the add.
        AppFlow.waitUntil("the empty weight list", () -> weight.chart != null && weight.chart.getData() != null
                && weight.emptyView.getVisibility() == View.VISIBLE);
        tap(weight.addWeightButton);
        AddWeightDialog dialog = (AddWeightDialog) shownDialog(home.getSupportFragmentManager(),
                "com.home.workouts.professional.add.weight.dialog.tag");
        ((ValueView) dialog.getDialog().findViewById(R.id.weight_select_view)).picker.setValue(75);
        tap(dialog.getDialog().findViewById(R.id.card_button_text));
        // With a single entry, 75 is both the minimum and the maximum and the change is 75 − 75 =
        // 0.
        AppFlow.waitUntil("the first weight", () -> weight.recyclerView.getAdapter().getItemCount() == 1
                && weightFigures(weight).equals("75/75/0"));
    }

    @Test
    public void exerciseChallengesCountDoneExercises() {
        HomeActivity home = StatisticsFlowTest.startHome(false);
        // 18 more done exercises today make 20, the first exercise goal; the catalogue holds 41.
        Result done = AppFlow.stored(Result.class).get(0);
        // Each copy takes the first stored Result's category, session, exercise and difficulty,
        // with 10 done and no date set.
        for (int i = 0; i < 18; i++) {
            StatisticsFlowTest.insert(Result.class, new Result.Builder().setCategoryUuid(done.getCategoryUuid())
                    .setSessionUuid(done.getSessionUuid()).setExerciseUuid(done.getExerciseUuid())
                    .setDifficulty(done.getDifficulty()).setCompleted(10).build());
        }
        // Challenges are synced again after the inserts, so their progress counts the 18 new
        // Results.
        ServiceLocator.get(ChallengeRepository.class).syncChallenges(false);
        ChallengesFragment challenges = (ChallengesFragment) open(home, "Challenges");
        // The count reads 2 seeded + 18 = 20, which unlocks the 20 goal's badge while the 30 goal
        // stays locked.
        AppFlow.waitUntil("the exercise goals", () -> count(challenges.exercisesResult).equals("20")
                && goalBadge(challenges, "20") == R.drawable.vector_badge_exercise
                && goalBadge(challenges, "30") == R.drawable.vector_badge_exercise_locked);
        // Checked once after the wait: the 40 goal is also still locked.
        assertEquals(R.drawable.vector_badge_exercise_locked, goalBadge(challenges, "40"));
    }

    /** The badge drawn for the exercise goal of that count (the third challenge list). */
    static int goalBadge(ChallengesFragment challenges, String goal) {
        RecyclerView sections = challenges.challengesList;
        // 0 comes back until three section rows are laid out or while the goal's cell is missing;
        // resource ids are never 0, so a wait on a badge keeps going.
        if (sections.getChildCount() < 3) return 0;
        // The third laid-out section row holds the exercise goals in its own recycler.
        RecyclerView exercises = sections.getChildAt(2).findViewById(R.id.challenge_collection_recycle);
        View cell = StatisticsFlowTest.withText(exercises, goal);
        if (cell == null) return 0;
        ImageView badge = cell.findViewById(R.id.challenge_icon);
        // The drawable's shadow reports the resource it was created from, which tells the locked
        // and unlocked badges apart.
        return shadowOf(badge.getDrawable()).getCreatedFromResId();
    }
}
