/*
 * Loads every category from the database, splits them into regular and bodyweight lists on the
 * shared HomeController, sorts each list and then tells the observer that the WORKOUTS section
 * changed.
 */
package com.cybelio.homeworkouts.controller.home;

import androidx.lifecycle.Observer;

import app.log.Log2;
import app.util.ServiceLocator;
import com.cybelio.homeworkouts.room.HomeDatabase;
import com.cybelio.homeworkouts.room.entity.core.Category;
import task.BaseJob;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WorkoutsQueryTask extends BaseJob {
    public final HomeController controller;
    public final Observer observer;

    public WorkoutsQueryTask(HomeController controller, Observer observer) {
        this.controller = controller;
        this.observer = observer;
    }

    @Override
    public void run() {
        super.run();
        final List<Category> categories = ServiceLocator.get(HomeDatabase.class).categoryDao().getAll();
        Log2.infoFormatted("Query workouts: %d", categories.size());

        // Fresh lists replace the old ones on every run, so a repeated run does not add categories
        // twice.
        controller.regularWorkouts = new ArrayList<>();
        controller.bodyweightWorkouts = new ArrayList<>();

        for (Category category : categories) {
            // Categories of any other type, such as daily ones, fall through and are left out of
            // both lists.
            switch (category.getType()) {
                case REGULAR:
                    controller.regularWorkouts.add(category);
                    break;
                case BODYWEIGHT:
                    controller.bodyweightWorkouts.add(category);
                    break;
            }
        }

        Collections.sort(controller.regularWorkouts, new Category.Sorter());
        Collections.sort(controller.bodyweightWorkouts, new Category.Sorter());

        if (observer != null) {
            observer.onChanged(HomeController.HomeSection.WORKOUTS);
        }
    }
}
