/*
 * Turns stored workout results into display rows and totals. buildResultRows looks up each
 * result's category, session and exercise ids in the counter's name map, then picks the row's
 * label and value according to the statistics tab. buildTotals walks the same kind of list and
 * sums reps, seconds, calories and durations into a new holder. createWeightResult builds a dated
 * row for a single weight value, with no title or subtitle.
 */
package app.ui.util;

import android.content.res.Resources;

import androidx.core.util.Pair;

import counter.RepCounter;
import app.menu.StatisticsTab;
import com.cybelio.homeworkouts.room.entity.mutable.Result;
import com.home.workouts.professional.R;

import types.ExerciseType;
import model.stats.ResultDetail;
import model.stats.Statistics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Builds UI model objects for result display.
 */
public class ResultRowFactory {

    /**
     * Builds list of ResultDetail UI rows from raw results.
     */
    public static List<ResultDetail> buildResultRows(
            Resources resources,
            StatisticsTab tab,
            RepCounter repCounter,
            List<Result> results) {

        // The pattern puts day and month on one line and the year on the next, using the device
        // locale.
        SimpleDateFormat titleFormat = new SimpleDateFormat("dd MMM\nyyyy", Locale.getDefault());
        List<ResultDetail> rows = new LinkedList<>();

        Locale locale = Locale.getDefault();
        // The titles and the slash format are read once before the loop rather than once per
        // result.
        String repTitle = resources.getString(R.string.reps).toUpperCase();
        String secTitle = resources.getString(R.string.sec).toUpperCase();
        String calTitle = resources.getString(R.string.calories).toUpperCase();
        String slashFormat = resources.getString(R.string.slash_format);

        for (Result result : results) {
            String categoryUuid = result.getCategoryUuid();
            String categoryName = repCounter.names.get(categoryUuid);

            String sessionUuid = result.getSessionUuid();
            String exerciseName = repCounter.names.get(sessionUuid);

            String resultUuid = result.getExerciseUuid();
            // The exercise id both names the row and, below, selects the exercise type.
            String title = repCounter.names.get(resultUuid);

            ResultDetail view = new ResultDetail();
            view.title = title;
            // joinWithSlash returns the category name alone when the session name is empty or
            // null.
            view.subtitle = UiUtils.joinWithSlash(resources, categoryName, exerciseName);
            view.date = titleFormat.format(new Date(result.getDate()));
            view.result = result;

            ExerciseType type = repCounter.exerciseTypes.get(resultUuid);
            // Only REPS gets the reps title; any other type, or no type found for the id, gets the
            // seconds title.
            String secondValue = (type == ExerciseType.REPS) ? repTitle : secTitle;
            // Calories keep two decimals, so 12.5 becomes "12.50", written with the default
            // locale's decimal separator.
            String calString = String.format(locale, "%.02f", result.getCalories());
            String complete = String.valueOf(result.getCompleted());

            // A tab not named in this switch leaves the row's label and value unset.
            switch (tab) {
                case RESULTS:
                    view.label = secondValue;
                    view.value = complete;
                    break;
                case CALORIES:
                    view.label = calTitle;
                    view.value = calString;
                    break;
                case WORKOUT:
                case CALENDAR:
                    // The calorie title is cut to its first three letters; a shorter title is kept
                    // whole.
                    view.label = String.format(locale, slashFormat,
                            UiUtils.truncateText(calTitle, 3), secondValue);
                    // The value pair follows the label order: calories first, then the completed
                    // count.
                    view.value = String.format(locale, slashFormat, calString, complete);
                    break;
            }
            rows.add(view);
        }
        return rows;
    }

    /**
     * Creates a weight row with the given unit label, value and date.
     */
    public static ResultDetail createWeightResult(String secondValue, float time, long timeValue,
            SimpleDateFormat titleFormat) {
        ResultDetail view = new ResultDetail();
        view.title = null;
        view.subtitle = null;
        view.date = titleFormat.format(new Date(timeValue));
        view.label = secondValue;
        // The cast drops the fraction, so 72.9 is shown as "72".
        view.value = String.valueOf((int) time);
        return view;
    }

    /**
     * Aggregates results into totals: completed reps and seconds, calories, duration and count.
     * Returns a Statistics.Holder with totals populated in state.
     */
    public static Statistics.Holder buildTotals(List<Result> results, RepCounter repCounter) {
        int totalTime = 0, totalReps = 0, streak = 0;
        long lastTime = 0;
        float rating = 0;
        for (Result result : results) {
            // A type other than REPS or SEC adds to neither count total, but it still adds to
            // calories, duration and the result count.
            ExerciseType type = repCounter.exerciseTypes.get(result.getExerciseUuid());
            switch (type) {
                case REPS:
                    totalReps += result.getCompleted();
                    break;
                case SEC:
                    totalTime += result.getCompleted();
                    break;
            }
            rating += result.getCalories();
            lastTime += result.getDuration();
            streak += 1;
        }
        Statistics.Holder holder = new Statistics.Holder();
        holder.state.results = results;
        // The pair holds reps first and seconds second; for example, a REPS result with 10
        // completed and a SEC result with 30 give (10, 30) and a streak of 2.
        Pair<Integer, Integer> range = new Pair<>(totalReps, totalTime);
        holder.state.range = range;
        // rating carries the calorie sum, lastTime the summed durations, and streak the number of
        // results.
        holder.state.rating = rating;
        holder.state.lastTime = lastTime;
        holder.state.streak = streak;
        return holder;
    }
}
