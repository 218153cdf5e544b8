/*
 * Drives the footer under the exercise screen: a pager of exercise coins whose neighbours overlap
 * and rescale while the pager scrolls, two calorie counters, and skip, previous and complete
 * buttons. Paging is disabled on the pager. Each page selection may start a two-second prepare
 * ring on the new exercise. updateFooter passes progress to the pager adapter and reveals the
 * complete button once enough sets are done. hideFooter slides skip and previous in and the
 * complete button out. pagerAdapter is not assigned here and must be set before updateFooter or
 * onPageSelected runs.
 */
package com.cybelio.homeworkouts.view.exercise;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.cybelio.homeworkouts.controller.exercise.ExerciseController;
import com.cybelio.homeworkouts.extras.view.CountAnimationView;
import com.cybelio.homeworkouts.extras.view.common.HomePager;
import com.cybelio.homeworkouts.model.exercise.ExerciseModel;
import com.home.workouts.professional.R;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import app.view.ExercisePagerAdapter;
import app.animation.AnimatedTextView;
import app.screens2.ViewCallbacks;
import app.log.Log2;
import app.ui.util.UiUtils;
import app.ui.widget.AttributeLinearLayout;

import java.util.LinkedList;
import java.util.List;

public class ExerciseFooterView extends AttributeLinearLayout implements ViewPager.OnPageChangeListener
{
	public static final int DEFAULT_PAGE = 0;

	public final List<ExerciseModel> exerciseModels = new LinkedList<>();

	public CountAnimationView expectedCaloriesView;
	public CountAnimationView burnedCaloriesView;
	public HomePager pager;
	public ExercisePagerAdapter pagerAdapter;
	public View skipButton;
	public View previousButton;
	public View completeButton;
	public AnimatedTextView buttonTextHelper;
	/**
	 * True while the skip and previous buttons are shown (the exercise is paused). START clears it,
	 * hideFooter sets it.
	 */
	public boolean finished;

	/* Public constructor */

	public ExerciseFooterView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/* Binding */

	@Override
	public void initAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		LayoutInflater.from(getContext()).inflate(R.layout.layout_exercise_footer, this, true);

		/* Views */

		expectedCaloriesView = findViewById(R.id.exercise_expected_calories);
		expectedCaloriesView.animator.setDuration(1000L);

		burnedCaloriesView = findViewById(R.id.exercise_burned_calories);
		burnedCaloriesView.animator.setDuration(1000L);

		pager = findViewById(R.id.exercise_footer_pager);
		pager.setScrollDurationFactor(3.0d);
		pager.addOnPageChangeListener(this);
		pager.setPagingEnabled(false);

		/* Calculate pager margin */

		Resources resources = pager.getResources();
		boolean landscape = UiUtils.isLandscape(resources);
		int spaceSize = resources.getDisplayMetrics().widthPixels;
		if (landscape)
		{
			// In landscape only half the screen width counts as space for the pager.
			spaceSize = spaceSize / 2;
		}

		int coinSize = resources.getDimensionPixelSize(R.dimen.exercise_coin_size);
		float scale = UiUtils.getFloatResource(resources, R.dimen.exercise_pager_offset_scale);

		// Each page is the coin size times a scale factor, and the rest of the width becomes the
		// margin.
		int pageSize = (int) (coinSize * scale);
		int calculatedMargin = spaceSize - pageSize;

		// The margin is applied negatively so pages overlap and neighbours sit close. For example,
		// a 1080 px portrait width with a 200 px coin and scale 1.5 gives pageSize 300,
		// calculatedMargin 780 and a page margin of -780.
		pager.setPageMargin(-calculatedMargin);
		Log2.info(
				"Space: " + spaceSize + ", Size: " + pageSize +
						", Calc margin (-): " + calculatedMargin
		);

		/* Footer buttons */

		skipButton = findViewById(R.id.exercise_skip);
		previousButton = findViewById(R.id.exercise_previous);
		completeButton = findViewById(R.id.exercise_complete);
		// Stays hidden until updateFooter finds the exercise more than 30 percent done.
		completeButton.setVisibility(GONE);

		/* Button Text animations */

		buttonTextHelper = new AnimatedTextView(
				skipButton.findViewById(R.id.card_button_text),
				null
		);

		/* Set button texts */

		TextView buttonTextView = previousButton.findViewById(R.id.card_button_text);
		buttonTextView.setText(getResources().getString(R.string.previous));

		buttonTextView = completeButton.findViewById(R.id.card_button_text);
		buttonTextView.setText(getResources().getString(R.string.complete));
	}

	/* Footer update */

	public void updateFooter(ExerciseController.SaveMode action, @Nullable ExerciseModel model)
	{
		// While the footer is finished (paused), the complete button is not shown.
		pagerAdapter.updateProgress(action, pager.getCurrentItem(), finished, model);

		/* Update complete button state */

		if (!(finished) && action == ExerciseController.SaveMode.UPDATE && model != null)
		{
			if (!(model.isCompleted()))
			{
				// Integer percent of sets done, so totalSets must be non-zero. The threshold is
				// strict: 3 of 10 sets gives 30 and keeps the button hidden, while 2 of 6 gives 33
				// and shows it.
				int completePercent = (model.doneSets * 100) / model.totalSets;
				if (completePercent > 30)
				{
					// Checking visibility first keeps the slide-in animation from replaying on
					// every later update.
					if (completeButton.getVisibility() != VISIBLE)
					{
						completeButton.setVisibility(VISIBLE);
						YoYo.with(Techniques.SlideInUp).duration(400).playOn(completeButton);
					}
				}
			}
		}
	}

	/**
	 * The animations run only on the first call after a START. After that, finished stays true
	 * until the next START, so later calls do nothing visible.
	 */
	public void hideFooter()
	{
		if (!finished)
		{
			YoYo.with(Techniques.SlideInUp).duration(400).playOn(skipButton);
			YoYo.with(Techniques.SlideInUp).duration(400).playOn(previousButton);

			if (completeButton.getVisibility() == VISIBLE)
			{
				// The complete button slides out rather than vanishing at once, and the
				// ViewCallbacks runs when that animation ends.
				YoYo.AnimationComposer composer = YoYo.with(Techniques.SlideOutDown)
						.duration(400)
						.onEnd(new ViewCallbacks(this, 2));

				composer.playOn(completeButton);
			}
		}

		finished = true;
	}

	/* On page scroll */

	@Override
	public void onPageScrolled(int positionT, float positionOffset, int positionOffsetPixels)
	{
		/* Add animated scaling */

		if (positionOffset >= 0 && positionOffset <= 1)
		{
			int position = positionT;
			if (pager != null && pager.getAdapter() != null)
			{
				View currentView = pager.findViewWithTag(position);

				// Pages are found by a tag equal to their position. As positionOffset goes from 0
				// to 1, the current page shrinks from 1.0 to 0.5 and the next grows from 0.5 to
				// 1.0. At offset 0.4 the scales are 0.8 and 0.7.
				float offsetScale = positionOffset;
				float offsetPercent = offsetScale * 0.5f;
				UiUtils.setViewScale(currentView, 1.0f - offsetPercent);

				int endPosition = pager.getAdapter().getCount() - 1;
				View nextView = pager.findViewWithTag(position + 1);

				if (position < endPosition && nextView != null)
				{
					UiUtils.setViewScale(nextView, 0.5f + offsetPercent);
				}

				// On the last page, the first page is scaled in place of a next page, giving a
				// wrap-around look.
				View firstView = pager.findViewWithTag(0);
				if (position == endPosition && firstView != null)
				{
					UiUtils.setViewScale(firstView, 0.5f + offsetPercent);
				}
			}
		}
	}

	@Override
	public void onPageSelected(int position)
	{
		/* Update circles */

		View currentView = pagerAdapter.views.get(position);

		/* Restart progress */

		if (currentView != null)
		{
			ExerciseModel currentModel = pagerAdapter.exercises.get(position);
			// An exercise counts as started when it is completed, finished or has at least one set
			// done. Only unstarted ones get the prepare ring.
			Boolean animationStarted = (currentModel.isCompleted() || currentModel.finish || currentModel.doneSets > 0);
			if (!(animationStarted))
			{
				CircularProgressBar progressBar = currentView.findViewById(R.id.exercise_prepare_circle);

				// The ring starts full, fades in, then drains to zero over two seconds.
				progressBar.setProgress(progressBar.getProgressMax());

				progressBar.setVisibility(VISIBLE);
				YoYo.with(Techniques.FadeIn).duration(400).playOn(progressBar);

				progressBar.setProgressWithAnimation(0.0f, 2000L);
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
	}

}
