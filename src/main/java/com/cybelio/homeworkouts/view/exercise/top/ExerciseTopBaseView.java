/*
 * Controls the top of the exercise screen: a video presenter, a countdown view, a central
 * play/pause control, and info, voice and music buttons. setPlaying is the hub. It posts START or
 * STOP on the EventBus. When the control button's state changes, it moves and scales that button
 * along an arc. It slides the side buttons in for pause and out for play. Then it either starts a
 * countdown from 3, or stops the countdown and resets the video. Play state lives in Boolean tags
 * on the four buttons, which must be set before setPlaying or onClick reads them.
 */
package com.cybelio.homeworkouts.view.exercise.top;

import android.content.Context;
import android.support.v4.media.MultiTapGuard;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.transition.ArcMotion;
import androidx.transition.ChangeBounds;
import androidx.transition.TransitionManager;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.cybelio.homeworkouts.view.CountDownView;
import com.cybelio.homeworkouts.view.CountDownView.CountListener;
import com.home.workouts.professional.R;

import app.analytics.AnalyticsTracker;
import app.upload.CountdownRunnable;
import org.greenrobot.eventbus.EventBus;
import event.Event;
import event.Event.EventType;
import app.exercise.listeners.ActionClickListener;
import app.log.Log2;
import media.VideoPresenterView;
import app.settings.SettingsApi;
import app.speech.SpeechItem;
import app.speech.SpeechItemType;
import app.util.ServiceLocator;
import app.ui.widget.AttributeFrameLayout;

import java.util.LinkedList;
import java.util.List;

public class ExerciseTopBaseView extends AttributeFrameLayout implements View.OnClickListener, CountListener
{
	public static final int DEFAULT_LAYOUT = 0;

	public VideoPresenterView videoPresenter;
	public CountDownView countDownView;
	public ImageView controlButton;
	public ImageView infoButton;
	public ImageView voiceButton;
	public ImageView musicButton;

	public final View.OnClickListener clickListener = ActionClickListener.startListener;

	/**
	 * False once the shown exercise is completed and the control button is disabled; launchScreen
	 * sets it again for the next exercise.
	 */
	public boolean playing;

	/* Public constructor */

	public ExerciseTopBaseView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/* Inflate action */

	@Override
	public void initAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		/* Skip init in edit mode */

		if (isInEditMode())
		{
			return;
		}

		try
		{
			LayoutInflater.from(getContext()).inflate(R.layout.layout_exercise_top_base, this, true);

			videoPresenter = findViewById(R.id.video_presenter);

			countDownView = findViewById(R.id.exercise_countdown_view);
			controlButton = findViewById(R.id.exercise_control_button);
			infoButton = findViewById(R.id.exercise_info_button);
			voiceButton = findViewById(R.id.exercise_voice_button);
			musicButton = findViewById(R.id.exercise_music_button);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/* Safe image resource setter */

	public final void setImageResourceSafely(ImageView imageView, int resource)
	{
		try
		{
			imageView.setImageResource(resource);
		}
		catch (Exception e)
		{
			/* put exception to log */

			e.printStackTrace();
			AnalyticsTracker analyticsTracker = ServiceLocator.get(AnalyticsTracker.class);
			analyticsTracker.logException(e);

			/* Fall back to drawable lookup */

			try
			{
				imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), resource));
			}
			catch (Exception ignored)
			{
			}
		}
	}

	/* Animation tools */

	public final void setPlaying(boolean state)
	{
		if (controlButton != null && countDownView != null)
		{
			// START or STOP is posted on every call, even when the button already shows the
			// requested state; only the animations below depend on a change.
			EventBus.getDefault().post(new Event<>(state ? EventType.START : EventType.STOP));
			if (((boolean) controlButton.getTag()) != state)
			{
				controlButton.setTag(state);

				/* Move control button along an arc */

				View animationView = controlButton;
				ChangeBounds bounds = new ChangeBounds();
				bounds.setPathMotion(new ArcMotion());
				bounds.setDuration(400);
				// beginDelayedTransition must run before the gravity change, so ChangeBounds can
				// capture the old bounds and animate to the new ones along the arc.
				TransitionManager.beginDelayedTransition(this, bounds);

				FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) animationView.getLayoutParams();
				// Playing moves the button to the bottom end corner; pausing returns it to bottom
				// centre.
				layoutParams.gravity = state ? Gravity.END | Gravity.BOTTOM : Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
				animationView.setLayoutParams(layoutParams);

				/* Bounds animation */

				int length1 = getResources().getDimensionPixelSize(R.dimen.exercise_play_big_size);
				int length2 = getResources().getDimensionPixelSize(R.dimen.exercise_play_small_size);

				// These animations pivot at the top-left, so the scale is paired with a shift by
				// the size difference. With a big size of 120 px and a small size of 80 px,
				// playing scales from 1.0 to about 0.67 and shifts 40 px on both axes. Pausing
				// reverses this.
				ScaleAnimation s = new ScaleAnimation(
						state ? 1.0f : (float) length2 / length1,
						state ? (float) length2 / length1 : 1.0f,
						state ? 1.0f : (float) length2 / length1,
						state ? (float) length2 / length1 : 1.0f
				);

				int dxVal = length1 - length2;
				TranslateAnimation t = new TranslateAnimation(
						state ? 0 : dxVal,
						state ? dxVal : 0,
						state ? 0 : dxVal,
						state ? dxVal : 0
				);

				AnimationSet animations = new AnimationSet(false);
				// fillAfter keeps the button at its final scale and offset once the animation
				// ends.
				animations.setFillAfter(true);
				animations.setDuration(400);
				animations.addAnimation(s);
				animations.addAnimation(t);

				animationView.startAnimation(animations);

				/* Set image res */

				setImageResourceSafely(controlButton, state ? R.drawable.vector_exericse_pause : R.drawable.vector_exercise_start);
			}

			/* Update side buttons */

			boolean stateOuter = !(state);
			// Side buttons are shown while paused and hidden while playing. Each one animates only
			// when its tag differs from that target.
			boolean infoState = ((boolean) infoButton.getTag());
			boolean voiceState = ((boolean) voiceButton.getTag());
			boolean musicState = ((boolean) musicButton.getTag());

			Techniques animationId = stateOuter ? Techniques.SlideInLeft : Techniques.SlideOutLeft;
			if (infoState != stateOuter)
			{
				infoButton.setTag(stateOuter);
				YoYo.with(animationId).duration(400).playOn(infoButton);
			}

			if (voiceState != stateOuter)
			{
				voiceButton.setTag(stateOuter);
				YoYo.with(animationId).duration(400).playOn(voiceButton);
			}

			if (musicState != stateOuter)
			{
				musicButton.setTag(stateOuter);
				// The music button uses right-hand slide animations, unlike info and voice.
				YoYo.with(stateOuter ? Techniques.SlideInRight : Techniques.SlideOutRight)
						.duration(400)
						.playOn(musicButton);
			}

			/* Schedule animation */

			if (state)
			{
				/* Start countdown from 3 */

				countDownView.setText("");
				countDownView.setTextSize(TypedValue.COMPLEX_UNIT_PX, countDownView.countTextSize);
				countDownView.setTextColor(ContextCompat.getColor(countDownView.getContext(), R.color.colorWhite));
				countDownView.stopped = false;
				countDownView.listener = this;
				countDownView.count = 3;
				countDownView.countRunnable = new CountdownRunnable(countDownView, 1);
				countDownView.handler.post(countDownView.countRunnable);
			}
			else
			{
				/* Stop countdown */

				countDownView.setText("");
				YoYo.YoYoString animation = countDownView.animator;
				if (animation != null)
				{
					animation.stop();
				}
				// Clearing the listener, marking the view stopped and removing its queued runnable
				// halt the countdown. The video presenter is then reset rather than paused.
				countDownView.listener = null;
				countDownView.stopped = true;
				countDownView.handler.removeCallbacks(countDownView.countRunnable);
				setPresenterPlaying(false);
			}
		}
	}

	public void pauseWithSpeech()
	{
		/* Create voice delay */

		List<SpeechItem> speechItems = new LinkedList<>();

		SettingsApi settingsApi = ServiceLocator.get(SettingsApi.class);
		boolean voiceEnabled = settingsApi.isVoiceEnabled();

		// The short pause item is posted only when voice is enabled; the exercise is paused either
		// way.
		speechItems.add(new SpeechItem(SpeechItemType.SHORT_PAUSE));
		if (voiceEnabled)
		{
			EventBus.getDefault().post(new Event<>(
					EventType.SPEECH,
					speechItems.toArray(new SpeechItem[speechItems.size()])
			));
		}

		/* Hard-pause exercise */

		setPlaying(false);
	}

	/* Playback state */

	public boolean isPlaybackPending()
	{
		// && binds tighter than ||, so this is true when the video is running or the countdown has
		// not been stopped.
		return videoPresenter != null && videoPresenter.isRunning() || countDownView != null && !(countDownView.stopped);
	}

	/* Media actions */

	public void setPresenterPlaying(boolean playing)
	{
		if (videoPresenter == null)
		{
			Log2.error("Presenter is not available for updates.");
			return;
		}

		if (playing)
		{
			videoPresenter.play();
		}
		else
		{
			videoPresenter.reset();
		}
	}

	/* Volume action */

	public void updateToggleIcons()
	{
		SettingsApi settingsApi = ServiceLocator.get(SettingsApi.class);
		// Returns without touching the icons when no SettingsApi is registered.
		if (settingsApi == null)
		{
			return;
		}

		if (voiceButton != null)
		{
			setImageResourceSafely(
					voiceButton,
					settingsApi.isVoiceEnabled() ? R.drawable.vector_volume_on : R.drawable.vector_volume_off
			);
		}

		if (musicButton != null)
		{
			setImageResourceSafely(
					musicButton,
					settingsApi.isAutoPlayEnabled() ? R.drawable.vector_music_on : R.drawable.vector_music_off
			);
		}
	}

	/* Click handlers */

	@Override
	public void onClick(View view)
	{
		// Taps arriving too soon after a previous one are ignored.
		if (MultiTapGuard.isTooSoon())
		{
			return;
		}

		if (view.getId() == R.id.exercise_control_button)
		{
			// The control button's Boolean tag holds the current state, and a tap requests the
			// opposite.
			boolean viewState = (boolean) controlButton.getTag();
			boolean nextState = !(viewState);
			setPlaying(nextState);
		}
	}

}
