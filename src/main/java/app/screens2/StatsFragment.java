/*
 * Base fragment for a statistics tab. It binds counter views, an empty-view placeholder and a
 * recycler, and starts background queries through its AchieveController. loadStatistics starts a
 * StatisticTask for a chart period. loadDailyStats reruns one reusable CalendarWorkoutTask for a
 * single day, and its result returns through ChangeObserver and ArgRunnable. Those runnables call
 * updateResultViews to animate the counters from old to new Statistics, and updateList to show the
 * rows or the empty view. onCreate must set viewModel first, because the bind and load methods
 * dereference it.
 */
package app.screens2;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.menu.StatisticsTab;
import app.task.CalendarWorkoutTask;
import app.task.StatisticTask;
import ui.adapter.ItemAdapter;
import ui.adapter.ViewHolderRegistry;
import ui.observers.DispatchObserver;
import app.ui.util.AppUtils;
import app.ui.util.UiUtils;
import app.viewholder.StatisticViewHolder;
import app.viewmodel2.ViewModelBinding;
import app.viewmodel3.AchieveController;
import app.viewmodel3.FilterObserver;
import app.viewmodel3.StatisticObserver;
import app.workout.BaseStateFragment;
import period.ChartPeriod;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.cybelio.homeworkouts.model.home.HomeState;
import com.cybelio.homeworkouts.view.ResultView;
import com.home.workouts.professional.R;
import counter.RepCounter;
import exercise.activity.BaseActivity;
import model.stats.MonthRangeFilter;
import model.stats.Statistics;

import java.util.Date;

public abstract class StatsFragment extends BaseStateFragment {

    public static final int initialPosition = 0;

    /**
     * While true, loadStatistics calls scheduleDelayed and DataRunnable kind 0 rebuilds the list
     * before applying stats.
     */
    public boolean firstLoad = true;
    /**
     * While true, DataRunnable kind 0 animates the counters from the stored statistics to the new
     * ones.
     */
    public boolean pendingUpdate = true;

    public ResultView ratingView;
    public ResultView averageView;
    public ResultView peakView;

    /**
     * Counter views set by bindAchievementViews; updateResultViews skips any that are null.
     */
    public ResultView completedView;
    public ResultView durationView;
    public ResultView caloriesView;
    public ResultView exercisesView;

    /**
     * Placeholder that fades in when viewModel.rows is empty and fades out when it has rows.
     */
    public View emptyView;

    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;

    /**
     * Holds the rows, the current and previous statistics, the chosen period and date, and the
     * running task; onCreate resolves or creates it.
     */
    public AchieveController viewModel;
    /**
     * Built on the first updateList around viewModel.rows, then kept across views.
     */
    public ItemAdapter<?, ?> adapter;

    @Override
    public void onPauseChanged(boolean refreshing) {
        // Like updateList, this calls cancelDelayed before it sets the spinner state.
        cancelDelayed();
        refreshLayout.setRefreshing(refreshing);
    }

    @Override
    public HomeState getHomeState() {
        return new HomeState(getString(getItemType().getTitle()), getString(R.string.achievements),
                true, getFragmentId2());
    }

    @Override
    public int getFragmentId2() {
        return getItemType().getId();
    }

    public StatisticsTab getItemType() {
        // The tab is read again on every call. The arguments must hold it under this key, or
        // getFragmentId2 fails when it reads the id.
        return (StatisticsTab) getArguments().getSerializable("com.home.workouts.professional.menu.item.type.key");
    }

    public void bindBottomList(View rootView) {
        // This must run before updateList or onPauseChanged, which use refreshLayout without a
        // null check.
        emptyView = rootView.findViewById(R.id.bottom_list_no_content);

        refreshLayout = rootView.findViewById(R.id.bottom_list_load);
        // The swipe gesture is off, so the layout only serves as a progress indicator.
        refreshLayout.setEnabled(false);
        UiUtils.applyRefreshColors(refreshLayout);
    }

    public void bindAchievementViews(View rootView) {
        // A null root leaves the counters unbound, and updateResultViews then skips them.
        if (rootView == null) return;

        completedView = rootView.findViewById(R.id.achievements_total_completed);
        caloriesView = rootView.findViewById(R.id.achievements_total_calories);
        exercisesView = rootView.findViewById(R.id.achievements_total_exercises);
        durationView = rootView.findViewById(R.id.achievements_total_duration);

        new Pair<>(0, 0);
        // One fresh Statistics serves as both current and previous. Passing null as previous makes
        // the counters animate from these values to themselves, so they simply show them.
        var totalive = new Statistics();
        viewModel.statistics = totalive;
        viewModel.previousStatistics = totalive;
        updateResultViews(null, totalive);
    }

    public void bindRecycler(View rootView) {
        // viewModel.rows must exist, or recyclerView stays unset.
        if ((viewModel.rows == null) || (rootView == null))
            return;

        recyclerView = rootView.findViewById(R.id.universal_recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        setLayoutAnimation(recyclerView);
    }

    public boolean isWeightType() {
        return getItemType() == StatisticsTab.WEIGHT;
    }

    public void updateList() {
        if (emptyView != null) {
            // Visibility changes only on a transition, so repeated calls with the same emptiness
            // don't replay a fade. For example, a GONE view with empty rows fades in, and a
            // VISIBLE view with rows fades out.
            boolean isEmpty = viewModel.rows.isEmpty();

            if (isEmpty && emptyView.getVisibility() == View.GONE) {
                emptyView.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.FadeIn).duration(400).playOn(emptyView);
            }
            if (!isEmpty && emptyView.getVisibility() == View.VISIBLE) {
                // The view stays visible while it fades out; ViewCallbacks kind 0 sets its
                // visibility when the animation ends.
                YoYo.with(Techniques.FadeOut).duration(400)
                        .onEnd(new ViewCallbacks(this, 0)).playOn(emptyView);
            }
        }

        cancelDelayed();
        // Rows are now shown, so any delayed indicator is cancelled and the spinner is stopped.
        refreshLayout.setRefreshing(false);

        // The adapter is built once around viewModel.rows. Later calls hand it to a recycler made
        // for a new view and notifyDataSetChanged, so a new rows list is never handed to it.
        if (adapter == null) {
            // Each row is bound with StatisticViewHolder using the recycle_statistic layout.
            var registry = ViewHolderRegistry.of(32, StatisticViewHolder.class, R.layout.recycle_statistic);
            adapter = new ItemAdapter<>(getActivity(), viewModel.rows, registry);
            recyclerView.setAdapter(adapter);
        } else {
            // A recreated view brings a new recycler, so the kept adapter must be attached to it
            // again.
            if (recyclerView.getAdapter() != adapter) {
                recyclerView.setAdapter(adapter);
            }
            adapter.notifyDataSetChanged();
        }

        // Posting the scroll lets it run after the data change, so the list starts at its first
        // row before the layout animation replays.
        recyclerView.post(new ViewRunnable(this, 0));
        recyclerView.scheduleLayoutAnimation();
    }

    public void applyStats(Statistics stats) {
        throw new RuntimeException("Stub!");
    }

    public void loadStatistics(ChartPeriod period) {
        // The method logs and quits when there is no activity, because the task is built around
        // it.
        if (AppUtils.logIfNull(getBaseActivity(), "Activity is already null. Quit statistic query."))
            return;

        if (firstLoad) {
            scheduleDelayed();
        }

        BaseActivity activity = getBaseActivity();
        StatisticsTab itemType = getItemType();
        DispatchObserver observer = new DispatchObserver(this, 1);
        // The period is stored so that loadDailyStats can test dates against it.
        viewModel.sessionStats = period;
        // Results pass through StatisticObserver, which holds the view model, into a
        // DispatchObserver of kind 1 on this fragment.
        StatisticObserver statisticObserver = new StatisticObserver(viewModel, observer);
        viewModel.setTracker(new StatisticTask(activity, itemType, period, statisticObserver, viewModel.repCounter));
    }

    public void loadDailyStats(@Nullable Date date) {
        // A null date reruns the query for the last chosen day; a given date becomes the new
        // choice.
        if (date == null) {
            date = viewModel.date;
        } else {
            viewModel.date = date;
        }

        // loadStatistics must have stored a period first, since its match test on the date's
        // millis gates the query.
        if (!viewModel.sessionStats.match(date.getTime()))
            return;

        MonthRangeFilter filter = new MonthRangeFilter();
        filter.calendar.setTimeInMillis(date.getTime());
        // The period is set to DAY, so the filter selects only the day holding the date.
        filter.period = MonthRangeFilter.Period.DAY;

        Resources resources = getResources();
        ChangeObserver observer = new ChangeObserver(this, 0);
        // The task is created once and reused, and its fields are reset before each run.
        if (viewModel.calendarTask == null) {
            viewModel.calendarTask = new CalendarWorkoutTask();
        }
        FilterObserver filterObserver = new FilterObserver(viewModel, observer);
        CalendarWorkoutTask task = viewModel.calendarTask;
        // The current statistics go to the task as its workout. The result returns through
        // FilterObserver to ChangeObserver kind 0, which posts ArgRunnable to animate from
        // previousStatistics.
        Statistics statistics = viewModel.statistics;
        RepCounter repCounter = viewModel.repCounter;
        task.resources = resources;
        task.dateFilter = filter;
        task.observer = filterObserver;
        task.workout = statistics;
        task.loader = repCounter;
        viewModel.setTracker(task);
    }

    public void updateResultViews(Statistics previous, Statistics total) {
        if (previous == null) {
            // With no previous figures, each counter animates from the new value to itself.
            previous = total;
        }

        if (completedView != null) {
            // The range pair is split into two counts. For example, going from (3,10) to (4,10)
            // passes 3, 4, 10, 10 to animateComplete.
            Pair<Integer, Integer> p1 = previous.range;
            Pair<Integer, Integer> p2 = total.range;

            completedView.animateComplete(
                    p1.first, p2.first, p1.second, p2.second
            );
        }

        if (durationView != null) {
            durationView.animateTime(previous.lastTime, total.lastTime);
        }

        if (caloriesView != null) {
            // The calories view shows rating, and the exercises view shows streak.
            caloriesView.animateFloatCount(previous.rating, total.rating);
        }

        if (exercisesView != null) {
            exercisesView.animateIntCount(previous.streak, total.streak);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // A view model that is already set is kept. Otherwise one is resolved through the factory,
        // and if that yields none a new one is created and bound to this fragment.
        if (viewModel == null) {
            viewModel = (AchieveController) ViewModelBinding.resolve(this,
                    AchieveController.AchieveControllerFactory.class);
        }
        if (viewModel == null) {
            viewModel = new AchieveController();
            viewModel.bindFragment(this);
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing after super removes any items added there, leaving this screen with an empty
        // menu.
        menu.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null replaces the task that the load methods set.
        viewModel.setTracker(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (recyclerView != null) {
            // The scroll listeners go with the old view. The field keeps the old recycler until
            // bindRecycler sets a new one.
            recyclerView.clearOnScrollListeners();
        }
    }
}
