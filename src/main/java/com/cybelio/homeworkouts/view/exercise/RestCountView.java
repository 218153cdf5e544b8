/*
 * Shows the rest period between exercises: a circular bar and a number counting down the
 * controller's remaining value, plus a summary line with an animated calorie total.
 * updateCountdown reads remainingReps and targetReps from a RestController. Once the remaining
 * value goes negative, it switches to an overtime state that fills the bar, posts a speech event
 * if voice is on, and posts a proceed event if auto-proceed is on. Ticks run through tickRunnable
 * on a Handler created in initAttributes, and scheduleTick stops queuing them once overtime is
 * set. lastCalories keeps the previous total, so each summary animates from the old value to the
 * new one.
 */
package com.cybelio.homeworkouts.view.exercise;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.appcompat.widget.e_2;
import androidx.recyclerview.widget.JoinStep;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.cybelio.homeworkouts.controller.exercise.RestController;
import com.cybelio.homeworkouts.extras.view.CountAnimationView;
import com.cybelio.homeworkouts.view.ResultView;
import com.home.workouts.professional.R;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import app.animation.AnimatedTextView;
import org.greenrobot.eventbus.EventBus;
import event.Event;
import event.Event.EventType;
import app.log.Log2;
import exercise.media.SoundPlayer;
import app.settings.SettingsApi;
import app.speech.SpeechItem;
import app.speech.SpeechItemType;
import app.ui.util.UiUtils;
import app.util.ServiceLocator;
import app.ui.widget.AttributeLinearLayout;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class RestCountView extends AttributeLinearLayout implements AnimatedTextView.RestHost
{
	public Handler handler;

	public Runnable tickRunnable;
	public CircularProgressBar progressBar;
	public TextView countdownText;
	public AnimatedTextView countdownPresenter;
	public ResultView caloriesView;
	public TextView basedOnText;

	public SoundPlayer speechHelper;
	/**
	 * Starts at zero, so the first summary counts up from 0.
	 */
	public float lastCalories = 0.0f;
	/**
	 * Set by updateCountdown when the remaining value drops below zero; this class never clears
	 * it.
	 */
	public boolean overtime = false;
	public boolean started = false;
	/**
	 * Set while the rest screen is paused with its tick removed, so resuming knows to restart it.
	 */
	public boolean paused = false;

	public RestCountView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public void initAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		LayoutInflater.from(getContext()).inflate(R.layout.layout_rest_top, this, true);

		/* Objects */

		this.speechHelper = new SoundPlayer(getContext(), ServiceLocator.get(SettingsApi.class));
		this.progressBar = findViewById(R.id.rest_circular_bar);
		this.countdownText = findViewById(R.id.rest_countdown_text);
		this.countdownPresenter = new AnimatedTextView(countdownText, this);
		this.caloriesView = findViewById(R.id.rest_calories_count);
		this.basedOnText = findViewById(R.id.rest_calories_based_text);

		/* Handler and ticks */

		this.handler = new Handler();
		this.tickRunnable = new e_2(this, 1);
	}

	public void scheduleTick(long delayMillis)
	{
		// Once overtime is set, no further tick is queued.
		if (!(overtime))
		{
			// Removing the pending callback first keeps at most one tick queued. Repeated calls
			// restart the delay instead of stacking ticks.
			handler.removeCallbacks(tickRunnable);
			handler.postDelayed(tickRunnable, delayMillis);
		}
	}

	/* Updates */

	public void updateCountdown(RestController controller)
	{
		Log2.info("Rest countdown updated. Controller. Max: " + controller.targetReps + ". Count: " + controller.remainingReps);
		// Zero is still a normal count; only -1 and below enter overtime.
		boolean isOvertime = controller.remainingReps < 0;
		if (isOvertime)
		{
			overtime = true;
			// getDimension already returns pixels, hence COMPLEX_UNIT_PX when applying the
			// overtime size.
			float overtimeSize = getContext().getResources().getDimension(R.dimen.rest_time_over_ts);
			countdownText.setTextSize(TypedValue.COMPLEX_UNIT_PX, overtimeSize);

			String timeOvertime = getResources().getString(R.string.overtime);
			countdownText.setText(timeOvertime);
			YoYo.with(Techniques.FadeIn).duration(400).playOn(countdownText);

			// Setting progress equal to the max fills the ring completely for overtime.
			progressBar.setProgressMax(controller.targetReps);
			progressBar.setProgressWithAnimation(controller.targetReps);

			/* Speech over */

			List<SpeechItem> speechItems = new LinkedList<>();

			SettingsApi settingsApi = ServiceLocator.get(SettingsApi.class);
			boolean voiceEnabled = settingsApi.isVoiceEnabled();

			/* Join speech parts */

			String[] speechParts = {timeOvertime};
			StringBuilder speechText = new StringBuilder();
			// The loop body is empty; the index advances only through the value
			// JoinStep.appendPart returns.
			for (int i = 0; i < speechParts.length; i = JoinStep.appendPart(speechText, speechParts[i], " ", i, 1))
			{
			}

			speechItems.add(new SpeechItem(SpeechItemType.SPEECH, speechText.toString()));
			// Speech is posted only when voice is enabled, but the proceed event below does not
			// depend on the voice setting.
			if (voiceEnabled)
			{
				EventBus.getDefault().post(new Event<>(
						EventType.SPEECH,
						speechItems.toArray(new SpeechItem[speechItems.size()])
				));
			}

			/* Send proceed command */

			if (ServiceLocator.get(SettingsApi.class).isAutoProceedEnabled())
			{
				EventBus.getDefault().post(new Event<>(EventType.PROCEED, new Boolean[]{Boolean.TRUE}));
			}
		}
		else
		{
			/* Count non-negative */

			int count = controller.remainingReps;
			int maxCount = controller.targetReps;

			Log2.infoFormatted("Rest UI. Count: %d. Max: %d", count, maxCount);

			/* Update controls */

			progressBar.setProgressMax(maxCount);
			// For example, remainingReps 7 with targetReps 30 animates the ring to 7 of 30 over
			// one second and shows 7.
			progressBar.setProgressWithAnimation((float) count, 1000L);
			countdownPresenter.setText(String.valueOf(controller.remainingReps));
		}
	}

	public void updateSummary(RestController controller)
	{
		/* Update based on text */

		Resources resources = getResources();

		String countText = String.format(
				Locale.getDefault(),
				resources.getString(R.string.two_items_format),
				controller.reps,
				UiUtils.formatExerciseTypeShort(resources, controller.exerciseModel.type)
		);

		String basedOnText = resources.getString(R.string.based_on);
		String durationText = resources.getString(R.string.activity_duration_time);

		// The based-on prefix is joined with Locale.ENGLISH, while the count text and the final
		// text use the device locale.
		String basedOn = String.format(
				Locale.ENGLISH,
				resources.getString(R.string.two_strings_format),
				basedOnText,
				countText
		);

		String text;
		// Only REPS and SEC are handled; any other type throws, so callers must only pass those
		// two.
		switch (controller.exerciseModel.type)
		{
			case REPS:
				text = String.format(
						Locale.getDefault(),
						resources.getString(R.string.based_on_reps),
						basedOn,
						durationText
				);
				break;

			case SEC:
				text = String.format(
						Locale.getDefault(),
						resources.getString(R.string.two_strings_format),
						basedOn,
						durationText
				);
				break;

			default:
				throw new RuntimeException("Undefined exercise type.");
		}

		this.basedOnText.setText(text);

		/* Cancel running count animations */

		CountAnimationView firstCountView = caloriesView.countView;
		if (firstCountView != null)
		{
			firstCountView.animator.cancel();
		}

		CountAnimationView secondCountView = caloriesView.repsCount;
		if (secondCountView != null)
		{
			secondCountView.animator.cancel();
		}

		CountAnimationView thirdCountView = caloriesView.secCount;
		if (thirdCountView != null)
		{
			thirdCountView.animator.cancel();
		}

		CountAnimationView fourthCountView = caloriesView.hourCount;
		if (fourthCountView != null)
		{
			fourthCountView.animator.cancel();
		}

		CountAnimationView fifthCountView = caloriesView.minuteCount;
		if (fifthCountView != null)
		{
			fifthCountView.animator.cancel();
		}

		CountAnimationView sixthCountView = caloriesView.secondCount;
		if (sixthCountView != null)
		{
			sixthCountView.animator.cancel();
		}

		/* Update calories */

		caloriesView.animateFloatCount(lastCalories, controller.calories);
		lastCalories = controller.calories;
	}
}
