/*
 * Builds one DifficultyModel per Difficulty from a category's completes and appends the models to
 * the controller. The delivered list goes to a fresh CompleteManager. Each model gets the
 * category's session count and that difficulty's completion count, and sortOrder follows the order
 * of Difficulty.list(), starting at 0. The manager's collections are then cleared, and the
 * callback, if set, gets true.
 */
package controller.observer;

import androidx.lifecycle.Observer;

import com.cybelio.homeworkouts.controller.session.DifficultyController;
import com.cybelio.homeworkouts.manager.CompleteManager;
import com.cybelio.homeworkouts.model.home.DifficultyModel;

import java.util.List;

import types.Difficulty;

public final class DifficultyModelObserver implements Observer {
    public final Observer callback;
    public final DifficultyController difficultyController;

    public DifficultyModelObserver(DifficultyController difficultyController, Observer callback) {
        this.difficultyController = difficultyController;
        this.callback = callback;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        DifficultyController difficultyController = this.difficultyController;
        Observer callback = this.callback;
        List list = (List) obj;
        CompleteManager completeManager = new CompleteManager(difficultyController.category);
        completeManager.setCompletes(list);
        int i = 0;
        for (Difficulty difficulty : Difficulty.list()) {
            // The count lookup is unboxed with intValue(), so it needs a non-null entry for each
            // difficulty in Difficulty.list().
            DifficultyModel difficultyModel = new DifficultyModel(completeManager.category.getSessions().values.size(), completeManager.countsByDifficulty.get(difficulty).intValue(), difficulty, difficultyController.category.getUuid());
            difficultyModel.sortOrder = i;
            // Models are appended, not replaced, so each delivery grows difficulties by one entry
            // per difficulty.
            difficultyController.difficulties.add(difficultyModel);
            i++;
        }
        completeManager.completes.clear();
        completeManager.countsByDifficulty.clear();
        completeManager.completesByDifficulty.clear();
        if (callback == null) {
            return;
        }
        callback.onChanged(true);
    }
}
