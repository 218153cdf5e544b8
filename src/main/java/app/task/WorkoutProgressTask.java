/*
 * Background job that builds the statistics of one workout. run loads the rep counter and keeps
 * only the stored Results whose category uuid equals workoutUuid. It then builds totals and list
 * rows from them for the tab. Unlike StatisticTask, it has no date range and no chart data.
 * onReset clears the observer, so a dropped job delivers nothing.
 */
package app.task;

import android.content.Context;
import android.content.res.Resources;

import androidx.lifecycle.Observer;

import com.cybelio.homeworkouts.room.entity.mutable.Result;

import java.util.LinkedList;
import java.util.List;

import app.menu.StatisticsTab;
import app.room.DaoRegistry;
import app.ui.util.ResultRowFactory;
import counter.RepCounter;
import model.stats.Statistics;
import task.BaseJob;

/**
 * Reads the results of one workout (by its category uuid): their totals and list rows for the
 * tab. The observer gets the Statistics once.
 */
public class WorkoutProgressTask extends BaseJob {

    public final Resources resources;
    public final StatisticsTab tab;
    public final String workoutUuid;
    public final RepCounter repCounter;
    public Observer<Statistics> observer;

    public WorkoutProgressTask(Context context, StatisticsTab tab, String workoutUuid,
                               Observer<Statistics> observer, RepCounter repCounter) {
        // Only the Resources are kept from the context, since run needs nothing else from it.
        this.resources = context.getResources();
        this.tab = tab;
        this.workoutUuid = workoutUuid;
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
        repCounter.load();
        List<Result> results = new LinkedList<>();
        for (Result result : DaoRegistry.getDao(Result.class).getAll()) {
            // A result with a null category uuid never matches; if none match, an empty list still
            // goes to both builders.
            if (workoutUuid.equals(result.getCategoryUuid())) {
                results.add(result);
            }
        }
        Statistics statistics = ResultRowFactory.buildTotals(results, repCounter).state;
        statistics.entries = ResultRowFactory.buildResultRows(resources, tab, repCounter, results);
        if (observer != null) {
            observer.onChanged(statistics);
        }
    }
}
