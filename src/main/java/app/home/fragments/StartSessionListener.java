/*
 * Turns the current session of the sessions screen into a WorkoutInfo and asks for its preview by
 * posting a PREVIEW_WORKOUT event. It copies the current session, the controller's category and
 * difficulty, and every exercise into the entity classes that WorkoutInfo carries. Sets,
 * repetitions and weight come from each exercise's predefined values for the chosen difficulty.
 * When the controller has no exercises, it logs an exception with a dump of the controller and
 * shows an error toast instead.
 */
package app.home.fragments;

import android.view.View;
import android.widget.Toast;

import com.cybelio.homeworkouts.controller.session.SessionsController;
import com.cybelio.homeworkouts.model.database.CollectionWrapper;
import com.cybelio.homeworkouts.model.entities.CategoryInfo;
import com.cybelio.homeworkouts.model.entities.ExerciseEntity;
import com.cybelio.homeworkouts.model.entities.ExerciseInfo;
import com.cybelio.homeworkouts.model.entities.SessionEntity;
import com.cybelio.homeworkouts.model.entities.WorkoutInfo;
import com.cybelio.homeworkouts.room.entity.base.BaseEntity;
import com.cybelio.homeworkouts.room.entity.core.Category;
import com.cybelio.homeworkouts.room.entity.core.Exercise;
import com.home.workouts.professional.R;

import app.analytics.AnalyticsTracker;
import events.ActionEvent;
import types.Difficulty;
import app.prefs.PreferenceStore;
import app.util.ServiceLocator;
import app.workout2.WorkoutMode;

import java.util.LinkedList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;

public final class StartSessionListener implements View.OnClickListener {
    public final SessionsFragment fragment;
    public StartSessionListener(SessionsFragment sessionsFragment) {
        fragment = sessionsFragment;
    }

    @Override
    public final void onClick(View view) {
        SessionsFragment sessionsFragment = fragment;
        // Nothing happens on a too-soon tap or when the controller has no sessions.
        if (!android.support.v4.media.MultiTapGuard.isTooSoon() && !sessionsFragment.controller.sessions.isEmpty()) {
            BaseEntity session = sessionsFragment.controller.getCurrentSession();
            SessionEntity sessionEntity = new SessionEntity();
            sessionEntity.uuid = session.getUuid();
            sessionEntity.name = session.getName();
            // The copy starts as not completed and not enabled, whatever state the stored session
            // has.
            sessionEntity.completed = false;
            sessionEntity.enabled = false;
            SessionsController sessionsController = sessionsFragment.controller;
            Category category = sessionsController.category;
            Difficulty difficulty = sessionsController.difficulty;
            CategoryInfo categoryInfo = new CategoryInfo();
            categoryInfo.uuid = category.getUuid();
            categoryInfo.name = category.getName();
            categoryInfo.description = category.getDescription();
            categoryInfo.imageName = category.getPoster();
            categoryInfo.type = category.getType();
            categoryInfo.difficulty = difficulty;
            List<Exercise> exercises = sessionsFragment.controller.exercises;
            LinkedList entities = new LinkedList();
            for (Exercise exercise : exercises) {
                ExerciseEntity exerciseEntity = new ExerciseEntity();
                exerciseEntity.name = exercise.getName();
                exerciseEntity.uuid = exercise.getUuid();
                exerciseEntity.order = exercise.getOrder();
                exerciseEntity.difficulty = exercise.getType();
                exerciseEntity.description = exercise.getDescription();
                exerciseEntity.pace = exercise.getMet();
                exerciseEntity.audioName = exercise.getFolder();
                exerciseEntity.imageName = exercise.getResource();
                exerciseEntity.primaryMuscles = exercise.getMuscle();
                // Fields are copied by the pairing shown, not by matching names; for example
                // secondaryMuscles takes getMuscleUuid and instructions takes getEquipmentUuid.
                exerciseEntity.secondaryMuscles = exercise.getMuscleUuid();
                exerciseEntity.equipments = exercise.getEquipment();
                exerciseEntity.instructions = exercise.getEquipmentUuid();
                // The debug option replaces the predefined values with short fixed ones
                int predefinedDifficultyValue = exercise.getPredefinedDifficultyValue(difficulty);
                // With debug.cut.sessions set, every exercise gets 2 sets and 6 repetitions; the
                // preference defaults to false, leaving the predefined values.
                if (ServiceLocator.get(PreferenceStore.class).get("debug.cut.sessions", Boolean.FALSE).booleanValue()) {
                    predefinedDifficultyValue = 2;
                }
                exerciseEntity.sets = predefinedDifficultyValue;
                int predefinedRestValue = exercise.getPredefinedRestValue(difficulty);
                if (ServiceLocator.get(PreferenceStore.class).get("debug.cut.sessions", Boolean.FALSE).booleanValue()) {
                    predefinedRestValue = 6;
                }
                exerciseEntity.repetitions = predefinedRestValue;
                // Weight comes straight from the predefined speed value for the difficulty, with
                // no debug override.
                exerciseEntity.weight = exercise.getPredefinedSpeedValue(difficulty);
                entities.add(exerciseEntity);
            }
            SessionsController infoController = sessionsFragment.controller;
            // The workout's difficulties for the chosen difficulty go into the ExerciseInfo as an
            // array alongside the entity list.
            ExerciseInfo exerciseInfo = new ExerciseInfo(entities, ((CollectionWrapper) infoController.workout.getDifficulties(infoController.difficulty)).toArray());
            // The emptiness check is made on the controller's exercise list, so an empty list
            // still builds an empty entity list and then ends in the error branch below.
            if (!exercises.isEmpty()) {
                WorkoutInfo workoutInfo = new WorkoutInfo(categoryInfo, sessionEntity, exerciseInfo, WorkoutMode.SESSION);
                EventBus.getDefault().post(new ActionEvent(ActionEvent.Type.PREVIEW_WORKOUT, new WorkoutInfo[]{workoutInfo}));
                return;
            }
            // The failure goes to analytics with the controller's toString in the message, and the
            // user sees a toast; 0 is Toast.LENGTH_SHORT.
            ServiceLocator.get(AnalyticsTracker.class).logException(new Throwable(String.format("Failed to start session. Dump controller: %s", new Object[]{sessionsFragment.controller.toString()})));
            Toast.makeText(sessionsFragment.getContext(), (int) R.string.error_occurred, 0).show();
        }
    }
}
