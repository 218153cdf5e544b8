/*
 * Adapts an observer for two home-screen uses, picked by which constructor is called. With kind 1,
 * each change ignores the new value and passes the fixed CustomWorkout on to the wrapped observer.
 * With kind 0, a list of Result rows is turned into daily totals stored on HomeController.results.
 * The wrapped observer is then told that the RESULTS section changed.
 */
package app.home.observers;

import androidx.lifecycle.Observer;

import com.cybelio.homeworkouts.controller.home.HomeController;
import com.cybelio.homeworkouts.model.home.DailyResults;
import com.cybelio.homeworkouts.room.entity.mutable.CustomWorkout;
import com.cybelio.homeworkouts.room.entity.mutable.Result;

import java.util.List;
import java.util.Objects;

public final class HomeObserver implements Observer {

    public final Object target;
    public final Observer payload;
    /**
     * Set to 1 by the (Observer, CustomWorkout) constructor and to 0 by the (HomeController,
     * Observer) one; any value other than 1 takes the results branch.
     */
    public final int kind;

    public HomeObserver(Observer observer, CustomWorkout customWorkout) {
        kind = 1;
        payload = observer;
        target = customWorkout;
    }

    public HomeObserver(HomeController homeController, Observer observer) {
        kind = 0;
        target = homeController;
        payload = observer;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (kind) {
            case 1:
                Observer observer = payload;
                CustomWorkout customized = (CustomWorkout) target;
                // The changed value must be an Integer or null, otherwise this cast throws
                // ClassCastException.
                Integer increment = (Integer) obj;
                if (observer != null) {
                    observer.onChanged(customized);
                    return;
                }
                return;
            default:
                HomeController homeController = (HomeController) target;
                Observer observer2 = payload;
                List<Result> results = (List<Result>) obj;
                // A null controller throws NullPointerException here, before any totals are
                // written.
                Objects.requireNonNull(homeController);
                if (results == null || results.isEmpty()) {
                    // A null or empty list stores all-zero totals instead of leaving the previous
                    // ones.
                    homeController.results = new DailyResults(0.0f, 0, 0L);
                } else {
                    long summaryDuration = 0L;
                    float summaryCalories = 0.0f;
                    // Example: results with durations 300 and 600 and calories 20.5 and 30 give
                    // DailyResults(50.5f, 2, 900L).
                    int dailyWorkouts = results.size();
                    for (Result result : results) {
                        summaryDuration += result.getDuration();
                        summaryCalories += result.getCalories();
                    }
                    homeController.results = new DailyResults(summaryCalories, dailyWorkouts, summaryDuration);
                }
                // With no wrapped observer, the totals are still stored but nobody is notified.
                if (observer2 != null) {
                    observer2.onChanged(HomeController.HomeSection.RESULTS);
                    return;
                }
        }
    }
}
