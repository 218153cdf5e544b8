/*
 * Fetches the results recorded within one day starting at dayStart and reports slimmed copies that
 * carry only calories and duration.
 */
package app.task;

import android.text.format.DateUtils;

import androidx.lifecycle.Observer;

import app.log.Log2;
import app.ui.util.AppUtils;
import app.util.ServiceLocator;
import com.cybelio.homeworkouts.room.HomeDatabase;
import com.cybelio.homeworkouts.room.entity.mutable.Result;
import task.BaseJob;

import java.util.ArrayList;
import java.util.List;

public class DailyResultsTask extends BaseJob {

    public Observer<List<Result>> observer;
    public long dayStart;

    public DailyResultsTask(long dayStart, Observer<List<Result>> observer) {
        this.dayStart = dayStart;
        this.observer = observer;
    }

    @Override
    public void run() {
        super.run();
        // The window is a fixed 24 hours: a dayStart of 0 gives a dayEnd of 86,400,000
        // milliseconds.
        long dayEnd = dayStart + DateUtils.DAY_IN_MILLIS;
        // Both log lines format times through AppUtils and have no effect on the query.
        Log2.infoFormatted("Daily results today: %s", AppUtils.formatDateTime(dayStart));
        Log2.infoFormatted("Daily results query between: %1$s - %2$s", AppUtils.formatDateTime(dayStart), AppUtils.formatDateTime(dayEnd));

        HomeDatabase database = ServiceLocator.get(HomeDatabase.class);
        List<Result> todayResults = database.resultDao().findBetween(dayStart, dayEnd);
        List<Result> results = new ArrayList<>();
        for (Result result : todayResults) {
            // Each copy is built fresh with only calories and duration set; any other fields keep
            // whatever the builder leaves by default.
            Result entity = new Result.Builder()
                    .setCalories(result.getCalories())
                    .setDuration(result.getDuration())
                    .build();
            results.add(entity);
        }
        Log2.infoFormatted("Daily results query completed. Size: %d", results.size());

        // With a null observer the query still runs and its result is dropped.
        if (observer != null) {
            observer.onChanged(results);
        }
    }
}
