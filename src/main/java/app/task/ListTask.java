/*
 * Background job that builds one CompleteHelper per category. It loads all categories, sorts them
 * with Category.Sorter and loads every Complete once. For each category it then collects the
 * completes whose category uuid matches and wraps them in a CompleteManager. The observer is
 * called on the thread that runs the job, unless onReset has cleared it.
 */
package app.task;

import androidx.lifecycle.Observer;

import com.cybelio.homeworkouts.manager.CompleteManager;
import com.cybelio.homeworkouts.room.entity.core.Category;
import com.cybelio.homeworkouts.room.entity.mutable.Complete;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import app.room.DaoRegistry;
import model.stats.CompleteHelper;
import task.BaseJob;

/**
 * Lists the workouts (categories, in their sort order) with their completes grouped by
 * difficulty, one CompleteHelper each, and hands the list to the observer.
 */
public class ListTask extends BaseJob {

    public Observer<List<CompleteHelper>> observer;

    public ListTask(Observer<List<CompleteHelper>> observer) {
        this.observer = observer;
    }

    @Override
    public void onReset() {
        // A dropped task delivers nothing.
        this.observer = null;
    }

    @Override
    public void run() {
        super.run();
        List<Category> categories = DaoRegistry.getDao(Category.class).getAll();
        Collections.sort(categories, new Category.Sorter());
        List<Complete> completes = DaoRegistry.getDao(Complete.class).getAll();
        List<CompleteHelper> workouts = new LinkedList<>();
        for (Category category : categories) {
            List<Complete> own = new LinkedList<>();
            for (Complete complete : completes) {
                // Each category scans the whole completes list, so the work grows as categories
                // times completes. A complete whose category uuid is null matches no category.
                if (category.getUuid().equals(complete.getCategoryUuid())) {
                    own.add(complete);
                }
            }
            CompleteManager manager = new CompleteManager(category);
            manager.setCompletes(own);
            workouts.add(new CompleteHelper(manager));
        }
        if (observer != null) {
            observer.onChanged(workouts);
        }
    }
}
