/*
 * Assembles a WorkoutInfo for the daily workout once the exercise list arrives, and passes it to
 * the callback. The constructor captures everything except the exercises: the category and
 * difficulty, the daily model, the session and the exercise uuids. onChanged copies category
 * fields into a CategoryInfo and builds a SessionEntity from the session. It wraps the delivered
 * list and the uuids in an ExerciseInfo and combines the three parts in DAILY mode. The result
 * goes only to the log and the callback; nothing is stored on the controller.
 */
package controller.observer;

import androidx.lifecycle.Observer;

import com.cybelio.homeworkouts.controller.session.DifficultyController;
import com.cybelio.homeworkouts.model.entities.CategoryInfo;
import com.cybelio.homeworkouts.model.entities.ExerciseInfo;
import com.cybelio.homeworkouts.model.entities.SessionEntity;
import com.cybelio.homeworkouts.model.entities.WorkoutInfo;
import com.cybelio.homeworkouts.model.home.DailyModel;
import com.cybelio.homeworkouts.room.entity.core.Category;
import com.cybelio.homeworkouts.room.entity.core.Session;

import java.util.List;
import java.util.Objects;

import app.log.Log2;
import app.util.AssetPaths;
import app.workout2.WorkoutMode;

import types.Difficulty;

public final class DailyWorkoutObserver implements Observer {
    public final Observer callback;
    public final DifficultyController difficultyController;
    public final Category category;
    public final Difficulty difficulty;
    public final DailyModel dailyModel;
    public final Session session;
    public final String[] exerciseUuids;

    public DailyWorkoutObserver(DifficultyController difficultyController, Category category, Difficulty difficulty, DailyModel dailyModel, Session session, String[] exerciseUuids, Observer callback) {
        this.difficultyController = difficultyController;
        this.category = category;
        this.difficulty = difficulty;
        this.dailyModel = dailyModel;
        this.session = session;
        this.exerciseUuids = exerciseUuids;
        this.callback = callback;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        DifficultyController difficultyController = this.difficultyController;
        Category category = this.category;
        Difficulty difficulty = this.difficulty;
        DailyModel dailyModel = this.dailyModel;
        Session session = this.session;
        String[] strArr = this.exerciseUuids;
        Observer callback = this.callback;
        List list = (List) obj;
        Objects.requireNonNull(difficultyController);
        CategoryInfo create = new CategoryInfo();
        create.uuid = category.getUuid();
        create.name = category.getName();
        create.description = category.getDescription();
        create.imageName = category.getPoster();
        create.type = category.getType();
        create.difficulty = difficulty;
        create.imageName = dailyModel.subtitle;
        SessionEntity create2 = new SessionEntity();
        create2.uuid = session.getUuid();
        // The entity name is the current time formatted by AssetPaths.dateFormat, shown under the
        // daily preview's "today" title.
        create2.name = AssetPaths.dateFormat.format(Long.valueOf(System.currentTimeMillis()));
        // The session entity is always marked completed and not enabled, whatever state the
        // captured session has.
        create2.completed = true;
        create2.enabled = false;
        // ExerciseInfo receives both the queried exercises and the captured uuid array.
        ExerciseInfo exerciseInfo = new ExerciseInfo(list, strArr);
        WorkoutInfo create3 = new WorkoutInfo(create, create2, exerciseInfo, WorkoutMode.DAILY);
        Object[] objArr = {create3};
        Log2.infoFormatted("Daily workout info prepared: %s", objArr);
        // With a null callback the info is only built and logged.
        if (callback != null) {
            callback.onChanged(create3);
        }
    }
}
