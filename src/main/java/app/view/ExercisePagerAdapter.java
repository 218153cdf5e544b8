/*
 * Shows one coin view per ExerciseModel in a ViewPager; each coin has an image, a title, a
 * description and a circular ring of done sets out of total sets. Built views are kept in views by
 * position, so updateProgress can later find a coin, animate its ring and text, and switch it
 * between enabled and disabled. An animated switch runs ShowAnimator or HideAnimator:
 * FadeOutCallback fades the content out at the start, and ExerciseAnimationCallback restores the
 * state and progress at the end. Completed exercises are dimmed, with an overlay and a full ring;
 * a finish item shows the finish image and an empty ring.
 */
package app.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.SparseArrayCompat;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.viewpager.widget.PagerAdapter;

import com.daimajia.androidanimations.library.YoYo;
import com.cybelio.homeworkouts.controller.exercise.ExerciseController;
import com.cybelio.homeworkouts.model.exercise.ExerciseModel;
import com.home.workouts.professional.R;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import java.io.File;
import java.util.List;

import app.animation.AnimatedTextView;
import app.log.Log2;
import app.ui.util.UiUtils;
import app.util.AssetPaths;
import app.util.ServiceLocator;
import image.ImageRequestType;
import app.animator.ShowAnimator;
import app.animator.HideAnimator;

@SuppressWarnings("unused")
public class ExercisePagerAdapter extends PagerAdapter {

	public final List<ExerciseModel> exercises;
	public final SparseArrayCompat<View> views = new SparseArrayCompat<>();
	/**
	 * One animator shared by UPDATE calls. It is reset and replaced when an update targets a
	 * different coin's text view.
	 */
	public AnimatedTextView textAnimator;

	public ExercisePagerAdapter(final List<ExerciseModel> exercises) {
		this.exercises = exercises;
	}

	/**
	 * Does nothing for a position whose view has not been built. With a null exercise, only the
	 * enabled state changes.
	 */
	public void updateProgress(final ExerciseController.SaveMode action, final int position, final boolean enabled, @Nullable final ExerciseModel exercise) {
		final View exerciseView = views.get(position);
		if(exerciseView == null) {
			return;
		}
		// On a state change the animation saves the ring progress and restores it at the end, so
		// the new done sets are stored first.
		if(exercise != null && enabled != exerciseView.isEnabled()) {
			((CircularProgressBar)exerciseView.findViewById(R.id.exercise_progress_circle)).setProgress(exercise.doneSets);
		}
		setEnabledAnimated(exerciseView, enabled, true);
		if(exercise == null) {
			return;
		}
		final TextView progressTextView = ((TextView)exerciseView.findViewById(R.id.exercise_progress_title));
		final CircularProgressBar progressBar = ((CircularProgressBar)exerciseView.findViewById(R.id.exercise_progress_circle));
		// The ring animates to doneSets over one second, for example from 2 to 3 after a set is
		// saved.
		progressBar.setProgressWithAnimation(exercise.doneSets, 1000L);
		Log2.infoFormatted("Call on coin. Call: %s. Progress: %s. Max: %s", action, exercise.doneSets, exercise.totalSets);
		// SaveMode values other than CREATE and UPDATE get only the ring animation above.
		switch(action) {
		// CREATE sets the text directly and sets the ring maximum to totalSets, for example 0 of 4
		// sets.
		case CREATE:
			progressTextView.setText(String.valueOf(exercise.doneSets));
			progressBar.setProgressMax(exercise.totalSets);
			break;

		// UPDATE animates the text change instead of setting it directly.
		case UPDATE:
			if(textAnimator != null && progressTextView != textAnimator.textView) {
				textAnimator.reset();
				textAnimator = null;
			}
			if(textAnimator == null) {
				textAnimator = new AnimatedTextView(progressTextView, null);
			}
			textAnimator.setText(String.valueOf(exercise.doneSets));
			break;
		}
	}

	/**
	 * An enabled coin shows its image and hides the progress text; a disabled coin does the
	 * reverse. setEnabledAnimated later compares against the enabled flag set here.
	 */
	public final void applyEnabledState(final boolean enabled, final View exerciseView) {
		final TextView exerciseTitleTextView = (TextView)exerciseView.findViewById(R.id.exercise_title);
		final TextView exerciseProgressTitleTextView = (TextView)exerciseView.findViewById(R.id.exercise_progress_title);
		final ImageView exerciseImageView = (ImageView)exerciseView.findViewById(R.id.exercise_image);
		exerciseImageView.setVisibility(enabled ? View.VISIBLE : View.GONE);
		exerciseProgressTitleTextView.setVisibility(enabled ? View.GONE : View.VISIBLE);
		exerciseView.setEnabled(enabled);
	}

	/**
	 * Dims the image, title and description to a quarter opacity, shows the complete overlay, and
	 * fills the ring by setting its progress equal to a maximum of 1.
	 */
	public final void markComplete(final View exerciseView) {
		exerciseView.findViewById(R.id.exercise_image).setAlpha(0.25f);
		exerciseView.findViewById(R.id.exercise_title).setAlpha(0.25f);
		exerciseView.findViewById(R.id.exercise_description).setAlpha(0.25f);
		exerciseView.findViewById(R.id.exercise_complete_overlay).setVisibility(View.VISIBLE);
		CircularProgressBar progressBar = ((CircularProgressBar)exerciseView.findViewById(R.id.exercise_progress_circle));
		progressBar.setProgressMax(1.0f);
		progressBar.setProgress(1.0F);
	}

	/**
	 * Returns early when the view is already in the requested state, so a repeated call does not
	 * replay the animation. Otherwise the prepare ring is hidden on both paths.
	 */
	public final void setEnabledAnimated(final View view, final boolean enabled, final boolean animate) {
		if(enabled == view.isEnabled()) {
			return;
		}
		final View prepareImageView = ((CircularProgressBar)view.findViewById(R.id.exercise_prepare_circle));
		prepareImageView.clearAnimation();
		prepareImageView.setVisibility(View.GONE);
		if(animate) {
			final View contentContainer = view.findViewById(R.id.exercise_item_content);
			final CircularProgressBar progressBar = (CircularProgressBar)view.findViewById(R.id.exercise_progress_circle);
			// The ring progress is saved and zeroed so the ring stays empty during the 600 ms
			// animation; ExerciseAnimationCallback refills it to this saved value at the end.
			final float progress = progressBar.getProgress();
			progressBar.setProgress(0.0F);
			YoYo.AnimationComposer animationComposer = YoYo.with(enabled ? new ShowAnimator() : new HideAnimator()).duration(600).interpolate(new FastOutSlowInInterpolator()).onStart(new FadeOutCallback(contentContainer)).onEnd(new ExerciseAnimationCallback(this, enabled, view, progressBar, progress, contentContainer));
			animationComposer.playOn(view);
		}
		else {
			// Without animation, the state is applied at once and the ring is left as it is.
			applyEnabledState(enabled, view);
		}
	}

	@Override
	public void destroyItem(@NonNull final ViewGroup container, final int position, @NonNull final Object object) {
		container.removeView((View)object);
	}

	@Override
	public int getCount() {
		// A null list gives zero pages.
		return exercises != null ? exercises.size() : 0;
	}

	@NonNull
	@Override
	public Object instantiateItem(@NonNull final ViewGroup container, final int position) {
		// Inflated with the container for its layout params but not attached; it is added at the
		// end, after all binding.
		final View exerciseView = LayoutInflater.from(container.getContext())
				.inflate(R.layout.recycle_exercise_coin, container, false);
		final ExerciseModel exercise = exercises.get(position);
		final boolean finish = exercise.finish;
		exerciseView.findViewById(R.id.exercise_progress_title).setVisibility(View.GONE);
		final ImageView completeImageView = (ImageView)exerciseView.findViewById(R.id.exercise_image);
		completeImageView.setVisibility(View.VISIBLE);
		final TextView title = (TextView)exerciseView.findViewById(R.id.exercise_title);
		final TextView description = (TextView)exerciseView.findViewById(R.id.exercise_description);
		description.setVisibility(finish ? View.GONE : View.VISIBLE);
		// A finish item gets the finish image and an empty ring: maximum 1, progress 0.
		if(finish) {
			completeImageView.setImageResource(R.drawable.vector_finish);
			CircularProgressBar progressBar = ((CircularProgressBar)exerciseView.findViewById(R.id.exercise_progress_circle));
			progressBar.setProgressMax(1.0f);
			progressBar.setProgress(0.0f);
		}
		else {
			ImageRequestType imageRequestType = ServiceLocator.get(ImageRequestType.class);
			// For example, a folder of arms and a resource of pushup give EXERCISE_IMAGE_PATH
			// followed by arms/pushup.png where the separator is a slash.
			String exerciseImagePath = new StringBuilder().append(AssetPaths.EXERCISE_IMAGE_PATH).append(exercise.folder).append(File.separator).append(exercise.resource).append(".png").toString();
			imageRequestType.load(completeImageView, exerciseImagePath);
			title.setText(exercise.title);
			description.setText(exercise.value);
		}
		final boolean complete = exercise.isCompleted();
		if(complete) {
			markComplete(exerciseView);
		}
		// Stored before updateProgress is called, because updateProgress looks the coin up in
		// views and would return without effect otherwise.
		this.views.put(position, exerciseView);
		if(!complete && !finish) {
			// Only in-progress exercises get their ring set up with CREATE. Because enabled is
			// passed as true, a coin that is already enabled skips the enable animation.
			updateProgress(ExerciseController.SaveMode.CREATE, position, true, exercise);
		}
		// The tag holds the page position, which code holding only the view can read back.
		exerciseView.setTag(position);
		UiUtils.setViewScale(exerciseView, 0.5f);
		container.addView(exerciseView);
		return exerciseView;
	}

	@Override
	public boolean isViewFromObject(@NonNull final View view, @NonNull final Object object) {
		return view == object;
	}

}
