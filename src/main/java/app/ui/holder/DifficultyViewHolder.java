/*
 * Binds a difficulty tile. Any difficulty other than EASY is locked for non-premium users, and an
 * arc shows completed over total sessions as a percentage. A complete, unlocked, unselected tile
 * plays a tick animation. A debug preference replaces the real counts with random ones. A click
 * posts a FrequencyRule carrying the tile's selected, locked and difficulty state, with DAILY when
 * selected and SESSION otherwise.
 */
package app.ui.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.util.Pair;

import app.prefs.PreferenceStore;
import app.schedule.FrequencyRule;
import app.ui.util.PremiumUtils;
import app.ui2.CompleteTickAnimation;
import app.util.ServiceLocator;
import app.workout2.WorkoutModeState;

import com.cybelio.homeworkouts.extras.view.ArcProgress;
import com.cybelio.homeworkouts.extras.view.CompleteTickView;
import com.cybelio.homeworkouts.model.home.DifficultyModel;
import com.home.workouts.professional.R;

import org.greenrobot.eventbus.EventBus;

import ui.adapter.ItemWrapper;

import types.Difficulty;

import ui.adapter.BaseViewHolder;

import java.util.Random;

public class DifficultyViewHolder extends BaseViewHolder<ItemWrapper<?>> {

  private ArcProgress difficultyProgress;
  private TextView difficultyName;
  private CompleteTickView difficultyTickView;
  private ImageView difficultyIcon;
  private ImageView difficultyLevel;

  public DifficultyViewHolder(Context context, Integer layoutId, ViewGroup parent) {
    super(context, layoutId, parent);
  }

  /**
   * Returns a random (total, completed) pair for debug display. Half the time it gives (50, 50),
   * which is 100 percent; otherwise total falls in 1..100 and completed in 0..total-1, so that
   * branch never reaches 100.
   */
  private Pair<Integer, Integer> genreDummy() {
    boolean full = new Random().nextBoolean();
    int total = full ? 50 : new Random().nextInt(100) + 1;
    return new Pair<>(total, full ? 50 : new Random().nextInt(total));
  }

  @Override
  public void bind(ItemWrapper<?> event, int position) {
    DifficultyModel difficultyModel = (DifficultyModel) event.item;
    boolean selected = difficultyModel.selected;
    Difficulty difficulty = difficultyModel.difficulty;
    boolean locked = !PremiumUtils.isPremium() && difficultyModel.difficulty != Difficulty.EASY;
    itemView.setAlpha(locked ? 0.5f : 1f);
    // A locked tile shows the premium icon even when selected, and a selected unlocked tile shows
    // the difficulty icon.
    boolean showIcon = selected || locked;
    difficultyIcon.setVisibility(showIcon ? View.VISIBLE : View.GONE);
    difficultyLevel.setImageResource(difficulty.getIcon());
    difficultyLevel.setVisibility(selected ? View.GONE : View.VISIBLE);

    if (showIcon) {
      difficultyIcon.setImageResource(locked ? R.drawable.vector_premium : difficulty.getIcon());
    }

    // The model's rangeStart is read as the total and rangeEnd as the completed count.
    int totalSessions = difficultyModel.rangeStart;
    int completedSessions = difficultyModel.rangeEnd;
    boolean dummyPossible = ServiceLocator.get(PreferenceStore.class)
        .get("debug.use.dummy.data", false);
    if (dummyPossible) {
      Pair<Integer, Integer> sessions = genreDummy();
      totalSessions = sessions.first;
      completedSessions = sessions.second;
    }

    // This is an integer percentage guarded against division by zero; for example, 7 of 20 gives
    // 35, and a zero on either side gives 0.
    int progress = totalSessions != 0 && completedSessions != 0
        ? (completedSessions * 100 / totalSessions) : 0;
    // A selected tile always shows an empty arc, whatever its progress.
    difficultyProgress.setProgress(selected ? 0 : progress);
    boolean complete = progress == 100;
    difficultyProgress.active = !complete && !locked && !selected;
    if (complete && !locked && !selected) {
      difficultyTickView.setVisibility(View.VISIBLE);
      // The strokes are reset to zero and redrawn so the animation starts from a blank tick on
      // every bind.
      difficultyTickView.firstStrokeLength = 0;
      difficultyTickView.secondStrokeLength = 0;
      difficultyTickView.invalidate();
      Animation completeAnimation = new CompleteTickAnimation(difficultyTickView);
      completeAnimation.setDuration(500);
      difficultyTickView.startAnimation(completeAnimation);
    } else {
      // The running animation is cleared, and INVISIBLE rather than GONE keeps the tick's layout
      // space.
      difficultyTickView.clearAnimation();
      difficultyTickView.setVisibility(View.INVISIBLE);
    }


    difficultyName.setText(
        difficultyName.getContext().getString(difficulty.getResource()).toUpperCase());

    // This snapshot of the bound state is captured by the click listener, so later model changes
    // do not affect a click until the next bind.
    WorkoutModeState model = new WorkoutModeState(selected, locked, difficulty);

    itemView.setOnClickListener(v -> {
      if (isMultiTapDisallowed()) return;

      EventBus.getDefault().post(new FrequencyRule<>(selected ? FrequencyRule.Frequency.DAILY
          : FrequencyRule.Frequency.SESSION, new WorkoutModeState[]{model}));
    });

  }

  /**
   * bind dereferences these fields, so they must be set here before any bind.
   */
  @Override
  public void inflate() {
    difficultyProgress = getBaseView().findViewById(R.id.difficulty_progress);
    difficultyName = getBaseView().findViewById(R.id.difficulty_name);
    difficultyTickView = getBaseView().findViewById(R.id.difficulty_complete_tick);
    difficultyIcon = getBaseView().findViewById(R.id.difficulty_icon);
    difficultyLevel = getBaseView().findViewById(R.id.difficulty_level);
  }

  public boolean isMultiTapDisallowed() {
    return android.support.v4.media.MultiTapGuard.isTooSoon();
  }
}
