/*
 * Background job that gathers one statistics tab's data over a ChartPeriod. run loads the rep
 * counter and takes the period's range. On the weight tab it turns weights into list rows and
 * extremes; on other tabs it turns results into totals and rows. In both cases each entry also
 * becomes a Progress point. The chart tabs hand those points to a bar or line builder, whose chart
 * data, data set and sorted windows go into the Statistics. onReset clears the observer, so a
 * dropped job delivers nothing.
 */
package app.task;

import android.content.Context;
import android.content.res.Resources;

import androidx.core.util.Pair;
import androidx.lifecycle.Observer;

import com.cybelio.homeworkouts.room.HomeDatabase;
import com.cybelio.homeworkouts.room.entity.mutable.Result;
import com.cybelio.homeworkouts.room.entity.mutable.Weight;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import app.menu.StatisticsTab;
import app.stats.chart.ChartDataBuilder;
import app.stats.chart.ChartWindow;
import app.ui.util.ResultRowFactory;
import app.ui.util.UiUtils;
import app.ui.util.WeightUtils;
import app.units.WeightUnit;
import app.util.ServiceLocator;
import chart.builder.BarChartDataBuilder;
import chart.builder.LineChartDataBuilder;
import chart.format.DateLabelFormatter;
import counter.RepCounter;
import model.stats.Progress;
import model.stats.ResultDetail;
import model.stats.Statistics;
import period.ChartPeriod;
import task.BaseJob;
import usersettings.UserSettings;

/**
 * Reads the statistics of one tab over a period: the results (or, on the weight tab, the weights)
 * dated in it, their totals and list rows, and for the chart tabs the chart data built over the
 * period's windows. The observer gets the Statistics once.
 */
public class StatisticTask extends BaseJob {

    public final Context context;
    public final StatisticsTab tab;
    public final ChartPeriod period;
    public final RepCounter repCounter;
    public Observer<Statistics> observer;

    public StatisticTask(Context context, StatisticsTab tab, ChartPeriod period,
                         Observer<Statistics> observer, RepCounter repCounter) {
        this.context = context;
        this.tab = tab;
        this.period = period;
        this.observer = observer;
        this.repCounter = repCounter;
    }

    @Override
    public void onReset() {
        // A dropped task delivers nothing.
        this.observer = null;
    }

    @Override
    public void run() {
        super.run();
        // Loaded before any totals or rows are built, since buildTotals and buildResultRows both
        // take the counter.
        repCounter.load();
        HomeDatabase database = ServiceLocator.get(HomeDatabase.class);
        Resources resources = context.getResources();
        // first is the lower bound and second the upper bound; both are compared directly against
        // the stored date values by the queries below.
        Pair<Long, Long> range = period.range();
        List<Progress> progresses = new LinkedList<>();
        Statistics statistics;

        if (tab == StatisticsTab.WEIGHT) {
            // Newest first. minuteCount is the minimum, workoutCount the maximum, calorieCount the
            // first (oldest) weight and setCount the latest, as the weight tab reads them.
            List<Weight> weights = database.weightDao().getByDateRange(range.first, range.second);
            statistics = new Statistics();
            List<ResultDetail> rows = new LinkedList<>();
            WeightUnit unit = ServiceLocator.get(UserSettings.class).getWeightUnit();
            String unitLabel = UiUtils.weightUnitLabel(resources, false).toUpperCase();
            // A date formats as day and short month on one line and the four-digit year on the
            // next, using the device's default locale.
            SimpleDateFormat rowFormat = new SimpleDateFormat("dd MMM\nyyyy", Locale.getDefault());
            for (Weight weight : weights) {
                rows.add(ResultRowFactory.createWeightResult(unitLabel,
                        WeightUtils.getWeightInUnit(unit, weight), weight.getDate(), rowFormat));
                // The chart point keeps the stored weight, while the row shows it converted to the
                // chosen unit.
                progresses.add(new Progress(weight.getWeight(), weight.getDate()));
            }
            // With no weights, the four fields keep whatever values a new Statistics starts with,
            // and the entries list is empty.
            if (!weights.isEmpty()) {
                // Seeded with the int extremes so the first weight replaces both; for example,
                // weights 80, 78 and 82 give a min of 78 and a max of 82.
                int min = Integer.MAX_VALUE;
                int max = Integer.MIN_VALUE;
                for (Weight weight : weights) {
                    min = Math.min(min, weight.getWeight());
                    max = Math.max(max, weight.getWeight());
                }
                statistics.minuteCount = min;
                statistics.workoutCount = max;
                statistics.calorieCount = weights.get(weights.size() - 1).getWeight();
                statistics.setCount = weights.get(0).getWeight();
            }
            statistics.entries = rows;
        } else {
            List<Result> results = database.resultDao().findBetween(range.first, range.second);
            // The totals come back as the state of buildTotals' result, and the rows are attached
            // to that same object afterwards.
            statistics = ResultRowFactory.buildTotals(results, repCounter).state;
            statistics.entries = ResultRowFactory.buildResultRows(resources, tab, repCounter, results);
            for (Result result : results) {
                // CALORIES charts each result's calories; every other tab, RESULTS included,
                // charts its completed count.
                float value = tab == StatisticsTab.CALORIES ? result.getCalories() : result.getCompleted();
                progresses.add(new Progress(value, result.getDate()));
            }
        }

        // RESULTS draws bars; CALORIES and WEIGHT draw a line. The calendar has no chart.
        ChartDataBuilder builder = null;
        DateLabelFormatter formatter = new DateLabelFormatter(context);
        if (tab == StatisticsTab.RESULTS) {
            builder = new BarChartDataBuilder(context, period, progresses, formatter);
        } else if (tab == StatisticsTab.CALORIES || tab == StatisticsTab.WEIGHT) {
            builder = new LineChartDataBuilder(context, period, progresses, formatter, false);
        }
        if (builder != null) {
            // filter holds the chart data and summary holds the data set, both built from the
            // progresses gathered above.
            statistics.filter = builder.createChartData();
            statistics.summary = builder.createDataSet();
            // Oldest first, so window n labels the entries numbered n.
            List<ChartWindow> tags = new ArrayList<>(builder.windows);
            Collections.sort(tags, new ChartDataBuilder.WindowComparator());
            statistics.tags = tags;
        }

        // Runs on the job's thread; the observer is null once onReset has run.
        if (observer != null) {
            observer.onChanged(statistics);
        }
    }
}
