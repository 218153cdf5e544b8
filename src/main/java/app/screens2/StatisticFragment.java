/*
 * Shows one statistics tab (calories, results or weight) as a chart, result counters and a list.
 * onCreate registers with EventBus and onDestroy unregisters. onCreateView binds the views and
 * sets up the counters per tab, adding the period tab strip on non-weight tabs or the add-weight
 * button on the weight tab. On first layout the listener builds the chart and loads statistics for
 * getPeriod(), and applyStats fills the chart. A Weight event updates the list, counters and chart
 * in place, or reloads statistics when the chart has no data yet.
 */
package app.screens2;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import ui.adapter.ItemWrapper;
import app.analytics.AnalyticsTracker;
import app.dialog.AddWeightDialog;
import app.menu.StatisticsTab;
import usersettings.UserSettings;
import app.stats.chart.TimeRange;
import period.ChartPeriod;
import app.tips.TipKey;
import app.ui.util.FabScrollListener;
import app.ui.util.ResultRowFactory;
import app.ui.util.UiUtils;
import app.ui.util.WeightUtils;
import app.util.ServiceLocator;
import chart.format.DataAxisFormatter;
import chart.format.ValueTypeFormatter;
import com.android.billingclient.api.AppFonts;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.cybelio.homeworkouts.room.entity.mutable.Weight;
import com.cybelio.homeworkouts.view.ResultView;
import com.gigamole.navigationtabstrip.NavigationTabStrip;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.home.workouts.professional.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import model.stats.Statistics;
import model.stats.ResultDetail;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StatisticFragment extends StatsFragment implements View.OnClickListener {

    /**
     * Used as the landscape offset for the top container; being 0, it fails the offset > 0 test,
     * so no margin is set.
     */
    public static final int DEFAULT_OFFSET = 0;

    public Toolbar toolbar;

    public FrameLayout chartContainer;

    /**
     * Null until the layout callback creates it; applyStats and onWeightAdded dereference it, so
     * they depend on that callback having run.
     */
    public BarLineChartBase chart;

    /**
     * Built in onCreateView from the tab type and set as the value formatter of every data set
     * that applyStats installs.
     */
    public ValueFormatter marker;

    public AppBarLayout appBar;

    /**
     * Set by attachToolbarScrollColor on non-weight tabs only, and removed again in onDestroyView.
     */
    public AppBarLayout.OnOffsetChangedListener appBarListener;

    /**
     * Bound only on the weight tab, where its clicks go to onClick.
     */
    public FloatingActionButton addWeightButton;

    /**
     * Runs once, on the first layout of the root view: builds the chart, adds it to
     * chartContainer and loads statistics for the current period.
     */
    public final UiUtils.ViewLayoutCallbackListener layoutChangeListener = new UiUtils.ViewLayoutCallbackListener() {
        @Override
        public void onLayoutReady(View view) {
            // Bottom margin for the top container: 0 in landscape, otherwise the toolbar's
            // measured height unless the toolbar is gone, as on the weight tab. Example: a visible
            // toolbar measured at 168 px gives a 168 px margin. The measured height is usable here
            // because this runs after layout.
            int offset = isLandscape() ? DEFAULT_OFFSET : (toolbar != null && toolbar.getVisibility() != View.GONE ? toolbar.getMeasuredHeight() : 0);
            LinearLayout topContainer = view.findViewById(R.id.statistic_top_container);
            // The cast happens only when the container sits in a FrameLayout; with any other
            // parent no margin is set.
            if (offset > 0 && topContainer.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                ((FrameLayout.LayoutParams) topContainer.getLayoutParams()).setMargins(0, 0, 0, offset);
            }
            StatisticsTab type = getItemType();
            UiUtils.setupCenteredView(getActivity(), chartContainer, -1.0F, ViewGroup.LayoutParams.MATCH_PARENT);
            BarLineChartBase mainChart = null;
            // CALORIES and WEIGHT share the line chart and RESULTS uses the bar chart. Any other
            // tab leaves mainChart null and ends in the exception below.
            switch (type) {
                case CALORIES:
                case WEIGHT:
                    mainChart = new LineChart(getActivity());
                    break;
                case RESULTS:
                    mainChart = new BarChart(getActivity());
                    break;
            }
            if (mainChart == null) {
                throw new RuntimeException("Error!");
            }
            mainChart.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            chartContainer.addView(mainChart);
            // The disabled color draws the axis lines, and the light text color draws the labels
            // and the no-data text.
            final int colorDisable = ContextCompat.getColor(getContext(), R.color.colorDisable);
            final int colorOnTextBlur = ContextCompat.getColor(getContext(), R.color.textColorLight);
            mainChart.setNoDataText(getString(R.string.no_data_available));
            mainChart.setNoDataTextColor(colorOnTextBlur);
            mainChart.setNoDataTextTypeface(AppFonts.light);
            mainChart.getDescription().setEnabled(false);
            mainChart.getLegend().setEnabled(false);
            // X axis at the bottom: axis line without grid lines, granularity of one
            XAxis xAxis = mainChart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawGridLines(false);
            xAxis.setDrawAxisLine(true);
            xAxis.setAxisLineColor(colorDisable);
            xAxis.setTextColor(colorOnTextBlur);
            xAxis.setTypeface(AppFonts.light);
            xAxis.setGranularityEnabled(true);
            xAxis.setGranularity(1.0F);

            mainChart.setDrawBorders(false);
            mainChart.setPinchZoom(false);
            mainChart.setHighlightPerDragEnabled(false);
            mainChart.setHighlightPerTapEnabled(false);
            mainChart.setDrawGridBackground(false);
            mainChart.setScaleEnabled(false);
            // Left axis starts at zero
            YAxis left = mainChart.getAxisLeft();
            left.setAxisMinimum(0.0F);
            left.setDrawGridLines(false);
            left.setDrawAxisLine(true);
            left.setAxisLineColor(colorDisable);
            left.setTextColor(colorOnTextBlur);
            left.setTypeface(AppFonts.light);

            // Right axis is hidden
            YAxis right = mainChart.getAxisRight();
            right.setDrawAxisLine(false);
            right.setEnabled(false);
            if (mainChart instanceof BarChart) {
                BarChart mainBarChart = (BarChart) mainChart;
                mainBarChart.setDrawBarShadow(false);
                mainBarChart.setDrawValueAboveBar(true);
                mainBarChart.setHighlightFullBarEnabled(false);
            }
            // Stored before loadStatistics, since applyStats and onWeightAdded read the chart
            // field.
            chart = mainChart;
            loadStatistics(getPeriod());
        }
    };

    /**
     * EventBus calls this on the main thread for each posted Weight, and only while the fragment
     * is registered, between onCreate and onDestroy. The row goes to the top of the list, the
     * counters are recomputed on a copy, and the point is appended to the chart.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeightAdded(Weight weight) {
        ServiceLocator.get(AnalyticsTracker.class).logSelectContent("Weight", "Add");
        Resources resources = getResources();
        // Puts the day and month above the year, split by a line break, for the list row label.
        SimpleDateFormat rowFormat = new SimpleDateFormat("dd MMM\nyyyy", Locale.getDefault());
        // The row shows the weight converted to the user's unit, while the counters and chart
        // below use the raw weight.getWeight() value.
        ResultDetail result = ResultRowFactory.createWeightResult(UiUtils.weightUnitLabel(resources, false).toUpperCase(),
                WeightUtils.getWeightInUnit(ServiceLocator.get(UserSettings.class).getWeightUnit(), weight),
                weight.getDate(), rowFormat);
        ItemWrapper wrapper = new ItemWrapper<>(result, 32);
        // Inserted at index 0, which matches the notifyItemInserted(0) and scrollToPosition(0)
        // calls below.
        viewModel.rows.add(0, wrapper);
        Statistics current = viewModel.statistics;
        Statistics statistics;
        // The copy keeps the previous statistics intact so that updateResultViews can animate from
        // the old values to the new ones. When there are no statistics, or copy returns null, the
        // current object is reused unchanged.
        if (current != null && (statistics = current.copy()) != null) {
            int weightValue = weight.getWeight();
            // On the weight tab minuteCount is the minimum, workoutCount the maximum, calorieCount
            // the first weight (0 means unset) and setCount the latest. Example: min 70, max 80,
            // first 72, new 68 gives min 68, max 80 and a change of 68 - 72 = -4. The first weight
            // of all is the minimum as well.
            if (weightValue < statistics.minuteCount || statistics.calorieCount == 0) {
                statistics.minuteCount = weightValue;
            }
            if (weightValue > statistics.workoutCount) {
                statistics.workoutCount = weightValue;
            }
            // This must come after the minimum check above, which reads the unset 0 to make the
            // first weight the minimum too.
            if (statistics.calorieCount == 0) {
                statistics.calorieCount = weightValue;
            }
            statistics.setCount = weightValue;
        } else {
            statistics = viewModel.statistics;
        }
        // The old statistics are passed before the next line replaces them; swapping the two lines
        // would animate from the new values to themselves.
        updateResultViews(viewModel.statistics, statistics);
        viewModel.statistics = statistics;
        // Scrolling to the top keeps the newly inserted first row in view.
        recyclerView.scrollToPosition(0);
        recyclerView.getAdapter().notifyItemInserted(0);

        FragmentActivity activity = getActivity();
        Locale locale = Locale.getDefault();
        SimpleDateFormat shortDayFormat = new SimpleDateFormat("EEE", locale);
        SimpleDateFormat shortWeekFormat = new SimpleDateFormat("d MMM", locale);
        SimpleDateFormat shortMonthFormat = new SimpleDateFormat("MMM", locale);
        // Follows the device clock setting: 24-hour as in 14:30, otherwise 12-hour with an AM/PM
        // marker.
        SimpleDateFormat localFormat = new SimpleDateFormat(DateFormat.is24HourFormat(activity) ? "HH:mm" : "h:mmaa", locale);
        ChartData data = chart.getData();
        if (data != null) {
            long timestamp = weight.getDate();
            ChartPeriod period = viewModel.sessionStats;
            Date date = new Date(timestamp);
            String dateValue = null;
            // The x-axis label depends on the session range: time of day for DAY, weekday for
            // WEEK, day and month for MONTH and WEIGHT, and month for YEAR. Any other range leaves
            // the label null. Example in an English locale: a weight dated 5 March is labelled "5
            // Mar" on the weight range. The range comes from viewModel.sessionStats directly, not
            // from getPeriod().
            TimeRange range = (TimeRange) period.instance();
            switch (range) {
                case DAY:
                    dateValue = localFormat.format(date);
                    break;
                case WEEK:
                    dateValue = shortDayFormat.format(date);
                    break;
                case MONTH:
                case WEIGHT:
                    dateValue = shortWeekFormat.format(date);
                    break;
                case YEAR:
                    dateValue = shortMonthFormat.format(date);
                    break;
            }
            // The x value is the chart's current total entry count, so with 7 entries the new
            // point goes to x = 7, just after the last one. It is added to the last data set.
            Entry entry = new Entry(data.getEntryCount(), weight.getWeight(), dateValue);
            data.addEntry(entry, data.getDataSetCount() - 1);
            chart.notifyDataSetChanged();
            chart.animateY(600, Easing.Linear);
        } else {
            // With no chart data there is nothing to append to, so the whole session period is
            // reloaded instead.
            loadStatistics(viewModel.sessionStats);
        }
    }

    @Override
    public void applyStats(Statistics statistics) {
        // filter holds the chart data. summary is the data set whose entries label the x axis on
        // DAY and set the label count on WEEK and YEAR. On the other periods the tags label the
        // axis.
        ChartData data = statistics.filter;
        IDataSet weightSet = statistics.summary;
        XAxis xAxis = chart.getXAxis();
        ChartPeriod period = getPeriod();
        if (data != null) {
            ValueFormatter marker = this.marker;
            // marker is created in onCreateView; each data set gets it before the chart shows the
            // data.
            if (marker != null) {
                for (Object dataSet : data.getDataSets()) {
                    ((IDataSet) dataSet).setValueFormatter(marker);
                }
            }
            DataAxisFormatter formatter;
            if (period == TimeRange.DAY) {
                formatter = new DataAxisFormatter(weightSet);
            } else {
                formatter = new DataAxisFormatter(statistics.tags);
            }
            xAxis.setValueFormatter(formatter);
        }
        if (weightSet != null && (period == TimeRange.WEEK || getPeriod() == TimeRange.YEAR)) {
            // Label count follows the entry count, kept between 2 and 25
            int size = weightSet.getEntryCount();
            if (size > 25) {
                size = 25;
            }
            // Examples: 40 entries give 25 labels, 1 entry gives 2 and 10 give 10. Every other
            // period uses 6 labels. The false flag leaves the label count unforced.
            xAxis.setLabelCount(size < 2 ? 2 : size, false);
        } else {
            xAxis.setLabelCount(6, false);
        }
        // Data may be null here; the chart then shows the no-data text set in the layout callback.
        chart.setData(data);
        chart.notifyDataSetChanged();
        chart.animateY(600, Easing.Linear);
    }

    /**
     * Animates each counter from the left statistics to the right ones. A null left starts the
     * animation at the target, so values appear without counting. Which fields feed which view
     * depends on the tab.
     */
    @Override
    public void updateResultViews(Statistics left, Statistics right) {
        if (left == null) {
            left = right;
        }
        StatisticsTab type = getItemType();
        if (averageView != null) {
            // CALORIES shows rating as a float count, and WEIGHT shows workoutCount, the maximum
            // weight. RESULTS falls to the default, which animates both parts of the range pair.
            switch (type) {
                case CALORIES:
                    averageView.animateFloatCount(left.rating, right.rating);
                    break;
                case WEIGHT:
                    averageView.animateIntCount(left.workoutCount, right.workoutCount);
                    break;
                default:
                    Pair<Integer, Integer> lAvgProgress = left.range;
                    Pair<Integer, Integer> rAvgProgress = right.range;
                    averageView.animateComplete(lAvgProgress.first, rAvgProgress.first, lAvgProgress.second, rAvgProgress.second);
                    break;
            }
        }
        if (ratingView != null) {
            // On the weight tab ratingView shows the minimum and peakView the change from the
            // first weight to the latest; other tabs show the streak in ratingView.
            if (type == StatisticsTab.WEIGHT) {
                ratingView.animateIntCount(left.minuteCount, right.minuteCount);
                if (peakView != null) {
                    peakView.animateIntCount((left.setCount - left.calorieCount), (right.setCount - right.calorieCount));
                }
            } else {
                ratingView.animateIntCount(left.streak, right.streak);
            }
        }
    }

    /**
     * The weight tab always uses the WEIGHT range. Other tabs use the session period, or DAY when
     * none is set yet.
     */
    public final ChartPeriod getPeriod() {
        if (isWeightType()) {
            return TimeRange.WEIGHT;
        }
        ChartPeriod period = viewModel.sessionStats;
        return period == null ? TimeRange.DAY : period;
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        // Returns without acting when isTooSoon reports true.
        if (android.support.v4.media.MultiTapGuard.isTooSoon()) {
            return;
        }
        if (v.getId() == R.id.weight_add) {
            FragmentManager manager = getParentFragmentManager();
            new AddWeightDialog().show(manager, "com.home.workouts.professional.add.weight.dialog.tag");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so Weight events reach onWeightAdded for
        // the fragment's whole life, not only while its view exists.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The result views are bound before the tab switch below, which configures them.
        View view = inflater.inflate(R.layout.fragment_statistic, container, false);
        chartContainer = view.findViewById(R.id.statistic_chart_container);
        toolbar = view.findViewById(R.id.tab_strip_toolbar);
        bindRecycler(view);
        bindBottomList(view);
        ratingView = view.findViewById(R.id.statistic_total_results);
        averageView = view.findViewById(R.id.statistic_total_value);
        peakView = view.findViewById(R.id.statistic_weight_value);
        switch (getItemType()) {
            case CALORIES:
            case RESULTS:
                // Calories appear as a plain total count, and results appear through the COMPLETE
                // view type.
                averageView.setHeader(getString(getItemType() == StatisticsTab.CALORIES ? R.string.total_calories_burnt : R.string.total_completed));
                averageView.setViewType(getItemType() == StatisticsTab.CALORIES ? ResultView.ViewType.COUNT : ResultView.ViewType.COMPLETE);
                bindAchievementViews(view);
                break;
            case WEIGHT:
                // On the weight tab, ratingView, averageView and peakView become minimum, maximum
                // and change, all labelled with the weight unit, matching what updateResultViews
                // feeds them.
                String unit = UiUtils.weightUnitLabel(getResources(), false);
                ratingView.setHeader(getString(R.string.min));
                ratingView.setDescription(unit);
                averageView.setHeader(getString(R.string.max));
                averageView.setDescription(unit);
                peakView.setVisibility(View.VISIBLE);
                peakView.setDescription(unit);
                ratingView.setViewType(ResultView.ViewType.COUNT);
                averageView.setViewType(ResultView.ViewType.COUNT);
                bindAchievementViews(view);
                // Hiding the toolbar makes the layout callback compute a zero offset, so the top
                // container gets no margin.
                toolbar.setVisibility(View.GONE);
                addWeightButton = view.findViewById(R.id.weight_add);
                addWeightButton.setVisibility(View.VISIBLE);
                addWeightButton.show();
                YoYo.with(Techniques.FadeInUp)
                        .playOn(addWeightButton);
                addWeightButton.setOnClickListener(this);
                recyclerView.addOnScrollListener(new FabScrollListener(addWeightButton));
                break;
        }
        // Built for every tab after the switch, and used by applyStats.
        marker = new ValueTypeFormatter(getItemType());
        // Only non-weight tabs get the collapsing app bar and the period tab strip, since the
        // weight tab has a fixed WEIGHT period.
        if (!isWeightType()) {
            appBar = view.findViewById(R.id.statistic_collapsing_app_bar);
            appBarListener = UiUtils.attachToolbarScrollColor(getBaseActivity(), appBar, (Toolbar) toolbar);
            NavigationTabStrip title = view.findViewById(R.id.tab_strip_navigation);
            title.setTypeface(AppFonts.light);
            title.setTitles(getResources().getStringArray(R.array.range));
            // The strip starts on the index of the current period.
            title.setTabIndex(((TimeRange) getPeriod()).getIndex(), true);
            title.setOnTabStripSelectedIndexListener(new NavigationTabStrip.OnTabStripSelectedIndexListener() {

                @Override
                public void onStartTabSelected(String tabTitle, int index) {
                }

                @Override
                public void onEndTabSelected(String tabTitle, int index) {
                    // The picked range replaces the period and its statistics are loaded.
                    loadStatistics(TimeRange.getByIndex(index));
                }
            });
        }
        if (isWeightType()) {
            showTipDelayed(TipKey.ADD_WEIGHT);
        }
        // Added last, once the views the callback uses are bound; the callback then builds the
        // chart.
        view.addOnLayoutChangeListener(layoutChangeListener);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // appBarListener is set only on non-weight tabs, so on the weight tab there is nothing to
        // remove.
        if (appBar != null && appBarListener != null) {
            appBar.removeOnOffsetChangedListener(appBarListener);
        }
    }
}
