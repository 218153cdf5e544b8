/*
 * Base screen for running exercises. onCreate builds or restores an ExerciseController, and
 * onSaveInstanceState saves it. Subclasses get toolbar, session-launch and timer handling, all of
 * which read the controller's current exercise. A fresh start builds the controller from the
 * WorkoutInfo extra in the launching intent, while a recreated activity restores it from the saved
 * bundle. Each step is appended to log as a trace, and onCreate throws when both paths leave the
 * controller null.
 */
package exercise.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.log.Log2;
import com.cybelio.homeworkouts.controller.exercise.ExerciseController;
import com.cybelio.homeworkouts.model.entities.CategoryInfo;
import com.cybelio.homeworkouts.model.entities.ExerciseInfo;
import com.cybelio.homeworkouts.model.entities.SessionEntity;
import com.cybelio.homeworkouts.model.entities.WorkoutInfo;
import com.cybelio.homeworkouts.model.exercise.ExerciseModel;

import java.util.Objects;

import exercise.media.ExerciseControlView;
import snapshot.ExerciseSnapshot;

public abstract class ExerciseBaseActivity extends BaseActivity implements ExerciseControlView
{
  public ExerciseController controller;
  /**
   * Collects a trace of onCreate's decisions and is reset at the start of each onCreate.
   */
  public final StringBuilder log = new StringBuilder();

  /**
   * True only when onCreate ran without saved state.
   */
  public boolean freshStart = false;

  @Override
  public void onCreate(@Nullable final Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    log.setLength(0);
    log.append("ExerciseControlActivity: onCreate called.");

    freshStart = savedInstanceState == null;

    // Only a first launch builds from the intent; a recreated activity with saved state goes to
    // the restore branch below.
    if (controller == null && savedInstanceState == null)
    {
      Log2.info("Creating exercise controller.");
      log.append("Creating exercise controller.");

      final WorkoutInfo info = getIntent().getParcelableExtra(WorkoutInfo.class.getCanonicalName());

      if (info == null)
      {
        log.append("Error: Workout info is null");
        // Returns early with controller still null; only the log records the missing extra.
        return;
      }

      final CategoryInfo categoryInfo = info.categoryInfo;
      final SessionEntity sessionInfo = info.sessionEntity;

      final ExerciseInfo exerciseInfo = info.exerciseInfo;

      controller = new ExerciseController(this, categoryInfo, sessionInfo, exerciseInfo);

      final String message = String.format("Info. Category: %1$s, Session: %2$s.",
          categoryInfo == null, sessionInfo == null);
      log.append(message);
    }
    else
    {
      final String message =
          String.format("Creation of exercise controller skipped. Controller null: %1$s, State null: %2$s",
              controller == null, savedInstanceState == null);

      Log2.info(message);
      log.append(message);
    }

    // Reached with saved state and no controller, as after the system recreates the activity; the
    // controller is read back from the bundle written by onSaveInstanceState.
    if (controller == null && savedInstanceState != null)
    {
      Log2.info("Restoring exercise controller.");
      log.append("Restoring exercise controller.");

      controller = (ExerciseController) androidx.core.text.BundleParcelables.get(savedInstanceState, ExerciseController.class);

      if (controller == null)
      {
        log.append("Failed to restore exercise controller.");
      }
    }
    else
    {
      final String message =
          String.format("Restore of exercise controller skipped. Controller null: %1$s, State null: %2$s",
              controller == null, savedInstanceState == null);

      Log2.info(message);
      log.append(message);
    }

    // Both paths have run by now, and a controller that is still null stops the activity with an
    // exception.
    if (controller == null)
    {
      throw new RuntimeException("Failed to init exercise controller.");
    }
  }

  @Override
  public void onSaveInstanceState(@NonNull final Bundle outState)
  {
    super.onSaveInstanceState(outState);

    if (controller != null)
    {
      Log2.info("Controller state saved.");
      // Saved with the same ExerciseController class argument that onCreate passes when reading it
      // back.
      controller.saveToBundle(outState, ExerciseController.class);
    }
  }

  public void setupToolbar()
  {
    final ExerciseModel model = controller.getCurrent();
    final SessionEntity info = controller.sessionInfo;

    // Both the current exercise's title and the session's name go into the toolbar, so if either
    // object is missing the toolbar is left unchanged.
    if (model == null || info == null)
    {
      Log2.error("Toolbar setup: Current exercise or session info is null");
      return;
    }

    updateToolbar(model.title, info.name, false);
  }

  public void showSession(final ExerciseController.SaveMode mode)
  {
    // The snapshot flags whether a previous exercise exists (index not 0) and whether a next one
    // does.
    final ExerciseSnapshot snapshot =
        new ExerciseSnapshot(
            controller.getExerciseModels(),
            controller.getCurrent(), controller.exerciseIndex != 0, controller.hasNext());
    launchScreen(mode, snapshot, controller.categoryInfo, controller.sessionInfo);

  }

  public abstract boolean isComplete(final ExerciseModel model);

  public abstract void launchScreen(
      final ExerciseController.SaveMode mode,
      final ExerciseSnapshot snapshot,
      final CategoryInfo categoryInfo, final SessionEntity session);

  /**
   * START stamps startTime; STOP adds the time since that stamp to endTime, the time spent on the
   * exercise. Example: start 10000, stop 25000, spent 5000 gives 20000. STOP with startTime 0 adds
   * nothing.
   */
  public void onTimerAction(ExerciseModel.StartStopState action)
  {
    switch (action)
    {
      case START:
      case STOP:
        final ExerciseModel current = controller.getCurrent();
        // Throws NullPointerException when no exercise is current.
        Objects.requireNonNull(current);
        if (action == ExerciseModel.StartStopState.START)
        {
          current.startTime = System.currentTimeMillis();
        }
        else if (current.startTime != 0L)
        {
          // Add the time since the last start to the accumulated time
          current.endTime = System.currentTimeMillis() - current.startTime + current.endTime;
          // Cleared so that a second STOP before the next START adds nothing.
          current.startTime = 0L;
        }
        break;
      // Any other state is ignored.
      default:
        break;
    }
  }
}
