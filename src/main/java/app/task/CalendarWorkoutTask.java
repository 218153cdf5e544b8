/*
 * Builds calendar-tab statistics for the results of one workout that fall in a chosen period. The
 * loader, workout, dateFilter and resources fields must be set before run, since they are used
 * without null checks; observer may stay null. Run loads the counter, keeps the results whose date
 * the filter matches, derives totals and display rows from them through ResultRowFactory, and
 * hands the combined state to the observer once.
 */
package app.task;

import android.content.res.Resources;

import androidx.lifecycle.Observer;

import period.ChartPeriod;
import app.menu.StatisticsTab;
import counter.RepCounter;
import app.ui.util.ResultRowFactory;
import com.cybelio.homeworkouts.room.entity.mutable.Result;
import model.stats.ResultDetail;
import model.stats.Statistics;
import task.BaseJob;

import java.util.LinkedList;
import java.util.List;

public class CalendarWorkoutTask extends BaseJob {

    public Statistics workout;
    public ChartPeriod dateFilter;
    public RepCounter loader;
    public Resources resources;
    public Observer<Statistics> observer;

    @Override
    public void run() {
        super.run();
        loader.load();
        List<Result> results = workout.results;
        List<Result> workouts = new LinkedList<>();
        for (Result workout : results) {
            boolean match = dateFilter.match(workout.getDate());
            if (match) {
                workouts.add(workout);
            }
        }

        Statistics.Holder holder = ResultRowFactory.buildTotals(workouts, loader);
        List<ResultDetail> resultRows = ResultRowFactory.buildResultRows(resources, StatisticsTab.CALENDAR, loader, workouts);
        holder.state.entries = resultRows;

        if (this.observer != null) {
            this.observer.onChanged(holder.state);
        }
        // Cleared after delivery, so running the same task again notifies no one.
        this.observer = null;
    }
}
