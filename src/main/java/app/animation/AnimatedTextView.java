/*
 * Swaps the text of one TextView either at once or with a slide-and-fade. setText filters each
 * request, then updateText cancels whatever is running, resets translation and alpha, and either
 * sets the text or starts an exit animation. exitListener finishes the swap by setting pendingText
 * and sliding it back in from the opposite side. lastChangeTime, pendingText and currentText are
 * shared between these steps, while axis picks X or Y and direction picks the sign of the slide.
 * reset detaches the host and stops both animations.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewPropertyAnimator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cybelio.homeworkouts.view.exercise.RestCountView;

import exercise.media.SoundPlayer;

public class AnimatedTextView {

  /**
   * A factor of 2 makes the slowdown stronger than the default decelerate curve, so each half of
   * the swap ends softly.
   */
  public final Interpolator interpolator = new DecelerateInterpolator(2f);

  public final int duration;

  public final int offset;

  public final TextView textView;

  public int axis = LinearLayout.VERTICAL;

  public SlideDirection direction = SlideDirection.TOP;

  public long lastChangeTime = 0;

  public ViewPropertyAnimator exitAnimator;

  public ViewPropertyAnimator enterAnimator;

  public String pendingText = null;

  public String currentText = null;

  public RestHost host;

  public final Animator.AnimatorListener exitListener = new AnimatorListenerAdapter() {
    @Override
    public void onAnimationCancel(Animator animation) {
      // Restores position and alpha so that a cancelled exit never leaves the text shifted or
      // invisible.
      super.onAnimationCancel(animation);
      if (axis == LinearLayout.HORIZONTAL) {
        textView.setTranslationX(0);
      } else {
        textView.setTranslationY(0);
      }
      textView.setAlpha(1);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
      super.onAnimationEnd(animation);
      // View.animate() returns the same animator each time, so the listener has to be cleared
      // before the enter animation starts, or its end would run this handler again.
      exitAnimator.setListener(null);
      textView.setText(pendingText);
      if (axis == LinearLayout.HORIZONTAL) {
        // The new text starts at getOffset, which is the side opposite to where the old text left.
        textView.setTranslationX(getOffset());
      } else {
        textView.setTranslationY(getOffset());
      }
      enterAnimator = textView.animate();
      if (axis == LinearLayout.HORIZONTAL) {
        enterAnimator.translationX(0);
      } else {
        enterAnimator.translationY(0);
      }
      enterAnimator.alpha(1)
          .setDuration(duration)
          .setInterpolator(interpolator)
          .start();
    }
  };

  public AnimatedTextView(TextView textView, @Nullable RestHost host) {
    this.textView = textView;
    this.host = host;

    // The system short animation time is used for both the exit and the enter half, so a full
    // animated swap takes twice this value.
    duration = textView.getResources().getInteger(android.R.integer.config_shortAnimTime);

    // 20 dp converted to pixels, which is 40 px at a density of 2; getOffset gives it a sign.
    offset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, textView.getResources()
        .getDisplayMetrics());
  }

  public void setText(String text) {
    long change = System.currentTimeMillis();

    if (text == null) {
      return;
    }

    // changes arriving within 400 ms of the previous one are applied without animation
    if (TextUtils.isEmpty(textView.getText()) || change - lastChangeTime < 400) {
      updateText(change, text, false);
      return;
    }

    // Only animated changes get here, so a case-insensitive repeat of the shown text is dropped,
    // while the fast path above re-applies even identical text.
    if (text.equalsIgnoreCase(currentText)) {
      return;
    }

    updateText(change, text, true);
  }

  public final int getOffset() {

    // TOP gives -offset and BOTTOM gives +offset; with TOP and 40 px, the old text exits to +40
    // and the new text enters from -40 toward 0.
    return offset * (direction == SlideDirection.BOTTOM ? 1 : -1);
  }

  public final void updateText(long change, String text, boolean animate) {
    // The listener is removed before cancelling so exitListener's cancel handler does not run; the
    // lines below reset the view for the current axis instead.
    textView.animate().setListener(null).cancel();
    if (axis == LinearLayout.HORIZONTAL) {
      textView.setTranslationX(0);
    } else {
      textView.setTranslationY(0);
    }
    textView.setAlpha(1);
    // Stamped on every update, animated or not, so a burst of calls less than 400 ms apart keeps
    // taking the immediate path.
    lastChangeTime = change;
    if (!animate) {
      textView.setText(text);
    } else {
      exitAnimator = textView.animate();
      if (axis == LinearLayout.HORIZONTAL) {
        exitAnimator.translationX(getOffset() * -1);
      } else {
        exitAnimator.translationY(getOffset() * -1);
      }
      // Stored before the exit starts, so the end handler always sets the latest requested text.
      pendingText = text;
      exitAnimator.alpha(0)
          .setDuration(duration)
          .setInterpolator(interpolator)
          .setListener(exitListener)
          .start();
    }
    // The first text plays no sound because currentText is still empty, and host must be a
    // RestCountView for the cast below.
    if (host != null && !TextUtils.isEmpty(currentText)) {

      SoundPlayer speechHelper = ((RestCountView) host).speechHelper;
      if (speechHelper != null) {

        speechHelper.play();
      }
    }
    currentText = text;
  }

  public void reset() {
    host = null;
    if (exitAnimator != null) {
      exitAnimator.setListener(null);
      exitAnimator.cancel();
    }
    if (enterAnimator != null) {
      enterAnimator.setListener(null);
      enterAnimator.cancel();
    }

    // clearAnimation stops view Animation objects, while the property animator is cancelled
    // separately below.
    textView.clearAnimation();
    ViewPropertyAnimator animate = textView.animate();
    if (animate != null) {
      animate.cancel();
    }
  }

  public enum SlideDirection {
    TOP, BOTTOM
  }

  public interface RestHost {
  }
}
