package app.animation;

import android.animation.Animator;
import android.view.View;
import android.view.animation.Animation;

import com.cybelio.homeworkouts.extras.view.CompleteTickView;
import com.cybelio.homeworkouts.view.exercise.RestResultView;
import com.daimajia.androidanimations.library.YoYo;

import app.ui2.CompleteTickAnimation;

/**
 * Once the completed exercise's name has faded in on the rest screen, its tick is drawn.
 */
public final class ResultAnimationCallback implements YoYo.AnimatorCallback {

    public final RestResultView resultView;

    public ResultAnimationCallback(RestResultView resultView) {
        this.resultView = resultView;
    }

    @Override
    public void call(Animator animator) {
        CompleteTickView tickView = resultView.completeTick;
        if (tickView == null) {
            return;
        }
        // The strokes start from empty, as in DifficultyViewHolder.
        tickView.setVisibility(View.VISIBLE);
        tickView.firstStrokeLength = 0;
        tickView.secondStrokeLength = 0;
        tickView.invalidate();
        Animation completeAnimation = new CompleteTickAnimation(tickView);
        completeAnimation.setDuration(500);
        tickView.startAnimation(completeAnimation);
    }
}
