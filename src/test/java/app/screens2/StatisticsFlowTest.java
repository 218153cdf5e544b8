/*
 * Drives Home's achievements screens under Robolectric after seeding a fixed history, and checks
 * the totals, charts, lists and dialogs each one shows. Each test here first calls startHome. It
 * runs seed, which writes two Results with their Completes through finish and two Weights through
 * insert, and then home, which can replace PremiumHelper.instance and records the activity's
 * controller in the static started list. open taps the achievements tab and then a menu entry
 * found by its text, and the tap helpers idle the main looper before each touch. Most checks are
 * handed, with a description, to AppFlow.waitUntil instead of being asserted once, and
 * StatisticsRulesTest reuses these static helpers.
 */
package app.screens2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import app.challenge.ChallengeRepository;
import app.dialog.AddWeightDialog;
import app.dialog.ChallengeUnlockDialog;
import app.ui.EntityRequests;
import app.util.ServiceLocator;

import com.cybelio.homeworkouts.activity.HomeActivity;
import com.cybelio.homeworkouts.challenges.model.ChallengeUiData;
import com.cybelio.homeworkouts.extras.view.ArcProgressStackView;
import com.cybelio.homeworkouts.model.database.CollectionWrapper;
import com.cybelio.homeworkouts.room.entity.base.BaseEntity;
import com.cybelio.homeworkouts.room.entity.core.Category;
import com.cybelio.homeworkouts.room.entity.core.Session;
import com.cybelio.homeworkouts.room.entity.mutable.Complete;
import com.cybelio.homeworkouts.room.entity.mutable.Result;
import com.cybelio.homeworkouts.room.entity.mutable.Weight;
import com.cybelio.homeworkouts.view.ResultView;
import com.cybelio.homeworkouts.view.settings.ValueView;
import com.gigamole.navigationtabstrip.NavigationTabStrip;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.google.android.material.tabs.TabLayout;
import com.home.workouts.professional.R;
import com.zipoapps.premiumhelper.PremiumHelper;
import com.zipoapps.premiumhelper.configuration.appconfig.PremiumHelperConfiguration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Array;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import section.SectionData;
import testing.AppFlow;
import types.Difficulty;
import ui.adapter.ItemAdapter;
import usersettings.UserSettings;

/**
 * Statistics and challenges as a user reaches them from Home's achievements tab, after two
 * finished workouts (yesterday 30 s of an easy session, today 30 reps of a hard one, both of the
 * first workout) and two weight entries (80 and 78).
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsFlowTest {

    /**
     * Static so the static home helper can record controllers; StatisticsRulesTest, which starts
     * Home through that helper, gets them torn down by calling closeActivities on its own instance
     * of this class.
     */
    private static final List<ActivityController<?>> started = new ArrayList<>();

    /** A new process: the app's statics hold nothing from an earlier test's application. */
    @Before
    public void freshProcess() throws Exception {
        AppFlow.freshProcess();
    }

    /**
     * Destroys the activities a test opened and empties the list, which, being static, outlives
     * each test instance.
     */
    @After
    public void closeActivities() {
        for (ActivityController<?> controller : started) {
            // An activity that is already destroyed is skipped rather than paused and stopped
            // again.
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
        started.clear();
    }

    /**
     * Range 0 is the one shown on opening, so it is checked without a tap; ranges 1 to 3 are
     * reached by tapping the strip.
     */
    @Test
    public void resultsShowTotalsAndChartForEachRange() {
        StatisticFragment results = (StatisticFragment) open(startHome(true), "Results");
        NavigationTabStrip ranges = results.getView().findViewById(R.id.tab_strip_navigation);
        // Day holds today's workout (30 reps); week, month and year add yesterday's (30 s).
        for (int range = 0; range < 4; range++) {
            // Taps the centre of the range's quarter of the strip: on a strip 400 px wide, range 2
            // is tapped at x = 2.5 × 400 / 4 = 250.
            if (range > 0) tap(ranges, (range + 0.5f) * ranges.getWidth() / 4, ranges.getHeight() / 2f);
            // Traced values: the day range gives count 1, so 0 seconds, a chart sum of 30 and one
            // row; the wider ranges give count 2, so 30 seconds, a sum of 60 and two rows, while
            // reps stay 30 because only today's workout counted reps.
            int count = range == 0 ? 1 : 2;
            AppFlow.waitUntil("the totals of range " + range, () -> count(results.ratingView).equals(String.valueOf(count))
                    && results.averageView.repsCount.getText().toString().equals("30")
                    && results.averageView.secCount.getText().toString().equals(String.valueOf(30 * (count - 1)))
                    && chartSum(results) == 30f * count && results.recyclerView.getAdapter().getItemCount() == count);
        }
    }

    @Test
    public void calendarMarksWorkoutDaysAndListsTappedDay() {
        CalendarFragment calendar = (CalendarFragment) open(startHome(true), "Calendar");
        CompactCalendarView month = calendar.calendarView;
        Date today = new Date();
        Date yesterday = new Date(daysAgo(1));
        // Today's event and today's exercise list are expected before any tap, so the calendar
        // must open on the current month.
        AppFlow.waitUntil("today's mark and list", () -> month.getEvents(today).size() == 1
                && titles(calendar).equals("[Push-Ups]"));
        // Yesterday lies in the previous month when today is the first, so the calendar is
        // scrolled back one month, and the month shown holds yesterday's cell before it is looked
        // up and tapped.
        if (!sameMonth(today, yesterday)) month.scrollLeft();
        AppFlow.waitUntil("yesterday's mark", () -> month.getEvents(yesterday).size() == 1);
        tapDay(month, yesterday);
        // The tapped day swaps the list to yesterday's single easy exercise: one exercise and 30
        // seconds.
        AppFlow.waitUntil("the tapped day's list", () -> titles(calendar).equals("[Jumping Jacks]")
                && count(calendar.exercisesView).equals("1") && calendar.completedView.secCount.getText().toString().equals("30"));
    }

    @Test
    public void workoutArcsShowShareOfCompletedSessionsByDifficulty() {
        // Each arc is the share of the workout's seven sessions finished at one difficulty: one
        // easy and one hard out of seven give 100 / 7 ≈ 14.29 for the first and third arcs and 0
        // for the middle one, with two rows and two exercises listed.
        WorkoutStatisticFragment workout = (WorkoutStatisticFragment) open(startHome(true), "Workout achievements");
        // The first workout has seven sessions: one finished easy, one hard.
        AppFlow.waitUntil("its arcs", () -> progress(workout).equals("[14.29, 0.00, 14.29]")
                && workout.recyclerView.getAdapter().getItemCount() == 2 && count(workout.exercisesView).equals("2"));
        TabLayout tabs = workout.tabLayout;
        // The second tab selects a workout the seed left untouched, so all three arcs drop to 0.00
        // and the list empties.
        tap(tabs.getTabAt(1).view);
        AppFlow.waitUntil("the second workout's arcs", () -> progress(workout).equals("[0.00, 0.00, 0.00]")
                && workout.recyclerView.getAdapter().getItemCount() == 0 && count(workout.exercisesView).equals("0"));
    }

    @Test
    public void weightAddedThroughTheDialogJoinsListChartAndFigures() {
        HomeActivity home = startHome(true);
        StatisticFragment weight = (StatisticFragment) open(home, "Weight");
        // Seeded figures: the chart sums 80 + 78 = 158, and the figures read minimum 78, maximum
        // 80 and change 78 − 80 = −2.
        AppFlow.waitUntil("the two weights", () -> weight.recyclerView.getAdapter() != null
                && weight.recyclerView.getAdapter().getItemCount() == 2 && chartSum(weight) == 158f
                && weightFigures(weight).equals("78/80/-2") && weight.averageView.headerText.isShown());
        // The entry count before the dialog, so the check after it can demand exactly one more
        // point.
        int points = weight.chart.getData().getEntryCount();
        tap(weight.addWeightButton);
        AddWeightDialog dialog = (AddWeightDialog) shownDialog(home.getSupportFragmentManager(),
                "com.home.workouts.professional.add.weight.dialog.tag");
        ((ValueView) dialog.getDialog().findViewById(R.id.weight_select_view)).picker.setValue(75);
        // Tapping the dialog's button after picking 75 is what adds the weight.
        tap(dialog.getDialog().findViewById(R.id.card_button_text));
        // Traced after saving: the dialog is gone, the sum is 158 + 75 = 233, the minimum 75, the
        // maximum still 80 and the change 75 − 80 = −5; the first row shows 75, so the new weight
        // heads the list.
        AppFlow.waitUntil("the new weight", () -> !dialog.isAdded() && weight.recyclerView.getAdapter().getItemCount() == 3
                && weight.chart.getData().getEntryCount() == points + 1 && chartSum(weight) == 233f
                && weightFigures(weight).equals("75/80/-5") && rowValue(weight.recyclerView, 0).equals("75"));
    }

    @Test
    public void challengesListProgressAndUnlockSheetOpens() {
        HomeActivity home = startHome(false);
        ChallengesFragment challenges = (ChallengesFragment) open(home, "Challenges");
        // Two Completes give 2 sessions and two Results give 2 exercises; the streak reads 2
        // because the two workouts fall on consecutive days.
        AppFlow.waitUntil("the totals and the three challenge lists", () -> count(challenges.sessionsResult).equals("2")
                && count(challenges.exercisesResult).equals("2") && count(challenges.streakResult).equals("2")
                && challenges.challengesList.getAdapter() != null && challenges.challengesList.getAdapter().getItemCount() == 3);
        // The unlock action sits on the activity's options menu, yet its sheet is added to the
        // fragment's child manager, so the lookup goes through that manager.
        shadowOf(home).clickMenuItem(R.id.action_challenges_unlock);
        ChallengeUnlockDialog sheet = (ChallengeUnlockDialog) shownDialog(challenges.getChildFragmentManager(),
                "com.home.workouts.professional.unlock.challenges.dialog.tag");
        // The sheet's recycler is read by laid-out children, so this waits until all three goal
        // rows are laid out.
        AppFlow.waitUntil("the sheet's goals", () ->
                ((RecyclerView) sheet.getDialog().findViewById(R.id.dialog_unlock_recycle)).getChildCount() == 3);
        assertEquals("Complete the challenges",
                ((TextView) sheet.getDialog().findViewById(R.id.challenge_unlock_title)).getText().toString());
    }

    /**
     * The w1300dp qualifier gives a screen 1300 dp wide, on which each list's column count equals
     * its number of goals: 15, 20 and 20.
     */
    @Test
    @Config(qualifiers = "w1300dp")
    public void onAWideScreenEachChallengeListFitsInOneRow() {
        HomeActivity home = startHome(false);
        ChallengesFragment challenges = (ChallengesFragment) open(home, "Challenges");
        AppFlow.waitUntil("one row of 15, 20 and 20 goals", () -> challenges.challengesList.getAdapter() != null
                && columns(challenges).equals("[15, 20, 20]"));
    }

    /** Seeds the two workouts and weights as a returning user, then opens Home. */
    static HomeActivity startHome(boolean paid) {
        seed();
        return home(paid);
    }

    /** Opens Home, as the paid or the unpaid user. */
    static HomeActivity home(boolean paid) {
        // The replacement is installed before the activity is built, since setup creates, starts
        // and resumes it before returning.
        if (paid) paid();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        // Recorded so closeActivities tears it down after the test.
        started.add(controller);
        return controller.get();
    }

    /** Two finished workouts (yesterday and today) and two weights, written as the app writes them. */
    static void seed() {
        // The catalogue and a committed profile come first: the categories, sessions and weight
        // unit read below come from them.
        AppFlow.loadCatalogue();
        UserSettings settings = AppFlow.commitProfile();
        List<Category> categories = AppFlow.stored(Category.class);
        // Sorted with the app's own Category.Sorter, so index 0 is the first workout in the app's
        // order rather than in storage order.
        Collections.sort(categories, new Category.Sorter());
        Category category = categories.get(0);
        List<String> sessions = category.getSessions().values;
        // Session 0 is finished easy yesterday and session 1 hard today, each written the way
        // finish describes.
        finish(category, sessions.get(0), Difficulty.EASY, daysAgo(1));
        finish(category, sessions.get(1), Difficulty.HARD, daysAgo(0));
        String unit = settings.getWeightUnit().getType();
        // Weights of 80 two days ago and 78 yesterday, both in the profile's unit type, so 78 is
        // the latest and the change is −2.
        insert(Weight.class, new Weight.Builder().setType(unit).setWeight(80).setDate(daysAgo(2)).build());
        insert(Weight.class, new Weight.Builder().setType(unit).setWeight(78).setDate(daysAgo(1)).build());
    }

    /** This time of day, that many calendar days ago. */
    static long daysAgo(int days) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add carries across month and year ends: on the first of a month, daysAgo(1)
        // gives the last day of the month before, at the same time of day.
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return calendar.getTimeInMillis();
    }

    /**
     * What a finished session stores: a Result per done exercise (RestFragment), then the Complete
     * (FinishController), after which the challenges are synced (FinishCompleteObserver).
     */
    static void finish(Category category, String sessionUuid, Difficulty difficulty, long date) {
        Session session = null;
        // Scans all stored sessions; if several share the uuid, the last one wins.
        for (Session each : AppFlow.stored(Session.class)) if (each.getUuid().equals(sessionUuid)) session = each;
        // The first exercise listed for that difficulty is the one recorded as done.
        String exercise = ((CollectionWrapper) session.getDifficulties(difficulty)).values.get(0);
        // One Result with 30 done, tied to the category, session and difficulty, inserted and read
        // back so the Complete can name the stored uuid.
        Result result = insert(Result.class, new Result.Builder().setCategoryUuid(category.getUuid())
                .setSessionUuid(sessionUuid).setExerciseUuid(exercise).setDifficulty(difficulty)
                .setCompleted(30).setCalories(5.5f).setDuration(40_000).setDate(date).build());
        // The Complete links to that Result by uuid and carries the same date, so both count on
        // the same day.
        insert(Complete.class, new Complete.Builder().setCategoryUuid(category.getUuid()).setSessionUuid(sessionUuid)
                .setDifficulty(difficulty).setResults(Collections.singletonList(result.getUuid())).setDate(date).build());
        // Challenges are synced after each workout, so the screens find progress that already
        // includes both.
        ServiceLocator.get(ChallengeRepository.class).syncChallenges(false);
    }

    @SuppressWarnings("unchecked")
    static <T extends BaseEntity> T insert(Class<T> type, T entity) {
        // A one-slot array, because the lambda below can only capture effectively final locals but
        // may write into an array it captured.
        Object[] stored = {null};
        // Array.newInstance builds a T[] of the entity's runtime class, which new T[1] cannot
        // express for a type parameter.
        T[] entities = (T[]) Array.newInstance(type, 1);
        entities[0] = entity;
        // The callback receives the entity the request hands back, and that value, not the
        // argument, is what the method returns.
        EntityRequests.insertEntitiesWithCallback((Observer<T>) value -> stored[0] = value, type, entities);
        AppFlow.waitUntil("the insert of a " + type.getSimpleName(), () -> stored[0] != null);
        return (T) stored[0];
    }

    /** The billing stand-in answers unpaid; all statistics tabs but the challenges are paid. */
    static void paid() {
        // Replaces the static PremiumHelper.instance with an anonymous subclass whose isPremium
        // answers true; the configuration names HomeActivity and passes null, false or an empty
        // map elsewhere.
        PremiumHelper.instance = new PremiumHelper(RuntimeEnvironment.getApplication(),
                new PremiumHelperConfiguration(HomeActivity.class, null, null, null, null, null, null, null, null,
                        false, false, false, null, new HashMap<>())) {
            @Override
            public boolean isPremium() {
                return true;
            }
        };
    }

    /** Opens Home's achievements tab and taps the menu entry. */
    static Fragment open(HomeActivity home, String entry) {
        // The achievements item first, then the entry's row once its text shows anywhere in the
        // window.
        tap(home.findViewById(R.id.action_achievements));
        AppFlow.waitUntil("the achievements menu", () -> withText(home.getWindow().getDecorView(), entry) != null);
        tap(withText(home.getWindow().getDecorView(), entry));
        // Returns once the content container holds a statistics or challenges screen; callers cast
        // it to the screen their entry opens, so a wrong entry fails at the cast.
        AppFlow.waitUntil(entry, () -> shown(home) instanceof StatsFragment || shown(home) instanceof ChallengesFragment);
        return shown(home);
    }

    /** Waits for the dialog fragment under the tag to show its dialog. */
    static DialogFragment shownDialog(FragmentManager manager, String tag) {
        // Requires the tagged fragment to be a DialogFragment whose dialog exists and is showing;
        // a fragment that is added but not yet showing does not count.
        AppFlow.waitUntil("the dialog " + tag, () -> manager.findFragmentByTag(tag) instanceof DialogFragment
                && ((DialogFragment) manager.findFragmentByTag(tag)).getDialog() != null
                && ((DialogFragment) manager.findFragmentByTag(tag)).getDialog().isShowing());
        return (DialogFragment) manager.findFragmentByTag(tag);
    }

    static Fragment shown(HomeActivity home) {
        // The fragment currently in Home's navigation content container, or null if it holds none.
        return home.getSupportFragmentManager().findFragmentById(R.id.home_navigation_content);
    }

    /** The view holding a text, or the list row holding it. */
    static View withText(View view, String text) {
        // contentEquals compares any CharSequence, styled text included, by its characters; on a
        // match the view is climbed to the RecyclerView's direct child, so inside a list the whole
        // row comes back for callers to tap or search.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            while (view.getParent() instanceof View && !(view.getParent() instanceof RecyclerView)) {
                view = (View) view.getParent();
            }
            return view;
        }
        if (view instanceof ViewGroup) {
            // Children are searched depth first and in order; the first match wins.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A user's tap, after the app's multi-tap guard window has passed. */
    static void tap(View view) {
        // Advancing the main looper's clock by 600 ms also runs whatever main-thread work falls
        // due in that time.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
    }

    /**
     * A tap at a point of the view, a down and an up at the same spot, after the same 600 ms wait,
     * for views that pick their target from the touch position.
     */
    static void tap(View view, float x, float y) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The uptime is the down time of both events; the up's event time is 50 ms later.
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Taps the day's cell of the shown month: seven columns from Monday, under a row of day names. */
    static void tapDay(CompactCalendarView month, Date day) {
        // The calendar is drawn once into a bitmap of its own size before the touch is sent.
        month.draw(new Canvas(Bitmap.createBitmap(month.getWidth(), month.getHeight(), Bitmap.Config.ARGB_8888)));
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(day);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK runs Sunday = 1 to Saturday = 7, and (d + 5) % 7 shifts it to Monday = 0
        // through Sunday = 6; for a month starting on a Wednesday (4 → 2), day 10 lands in cell 2
        // + 9 = 11.
        int cell = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7 + dayOfMonth - 1;
        // Seven rows of height: the day-name row plus six week rows; cell 11 is tapped at x = (11
        // % 7 + 0.5) = 4.5 widths and y = (11 / 7 + 1.5) = 2.5 heights, the extra row skipping the
        // header.
        float width = month.getWidth() / 7, height = month.getHeight() / 7;
        tap(month, (cell % 7 + 0.5f) * width, (cell / 7 + 1.5f) * height);
    }

    static boolean sameMonth(Date a, Date b) {
        Calendar first = Calendar.getInstance();
        first.setTime(a);
        Calendar second = Calendar.getInstance();
        second.setTime(b);
        return first.get(Calendar.MONTH) == second.get(Calendar.MONTH);
    }

    /** The column count of each challenge list. */
    static String columns(ChallengesFragment challenges) {
        List<Integer> counts = new ArrayList<>();
        // Each adapter item is a SectionData whose extras hold a ChallengeUiData under its
        // canonical class name; its columnCount is collected in list order.
        for (Object section : ((ItemAdapter<?, ?>) challenges.challengesList.getAdapter()).items) {
            Bundle extras = ((SectionData) section).extras;
            counts.add(((ChallengeUiData) extras.getParcelable(ChallengeUiData.class.getCanonicalName())).columnCount);
        }
        return counts.toString();
    }

    static String count(ResultView view) {
        return view.countView.getText().toString();
    }

    /** The weight tab's min, max and change. */
    static String weightFigures(StatisticFragment weight) {
        return count(weight.ratingView) + "/" + count(weight.averageView) + "/" + count(weight.peakView);
    }

    /** The sum of the drawn (visible) values of the chart. */
    static float chartSum(StatisticFragment fragment) {
        // −1 while the chart or its data is missing, a value no expected sum equals, so waits on
        // the sum stay unmet.
        if (fragment.chart == null || fragment.chart.getData() == null) return -1;
        float sum = 0;
        for (Object set : fragment.chart.getData().getDataSets()) {
            IDataSet<?> data = (IDataSet<?>) set;
            // Hidden data sets are left out, so only what is drawn counts.
            if (!data.isVisible()) continue;
            for (int i = 0; i < data.getEntryCount(); i++) sum += data.getEntryForIndex(i).getY();
        }
        return sum;
    }

    /** The exercise names the statistics list shows. */
    static String titles(StatsFragment fragment) {
        List<String> titles = new ArrayList<>();
        RecyclerView list = fragment.recyclerView;
        // Only laid-out children are read, so the result lists the visible rows, not every adapter
        // item.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.statistic_title)).getText().toString());
        }
        return titles.toString();
    }

    static String rowValue(RecyclerView list, int row) {
        // getChildAt counts laid-out rows from the top of the list's visible area, so row 0 is the
        // first row while the list sits at its start.
        return ((TextView) list.getChildAt(row).findViewById(R.id.statistic_value)).getText().toString();
    }

    /** Each arc's share in percent, easy to hard. */
    static String progress(WorkoutStatisticFragment fragment) {
        List<String> shares = new ArrayList<>();
        for (ArcProgressStackView.Model model : fragment.arcStack.models) {
            // Locale.ROOT keeps '.' as the decimal mark whatever the default locale; 100 / 7
            // prints as 14.29.
            shares.add(String.format(Locale.ROOT, "%.2f", model.progress));
        }
        return shares.toString();
    }
}
