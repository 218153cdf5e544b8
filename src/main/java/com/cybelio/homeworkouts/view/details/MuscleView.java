/*
 * Shows a body figure as a background with one full-screen image layer for each selected muscle on
 * top, and can add a bottom panel with a grid of muscles to pick from. setMuscles compares the new
 * selection with imageViews, which is keyed by image URL. Layers still in use are kept, new ones
 * are added and faded in, and dropped ones fade out and are then removed. applySelection binds the
 * selection into the grid, but only when the last setMuscles changed it. Tapping a grid item
 * toggles that muscle and sends the updated array back through setMuscles. The bottom panel exists
 * only when bottomVisible is set, and applySelection and updateAdditionalInfo check that flag
 * first.
 */
package com.cybelio.homeworkouts.view.details;

import android.animation.Animator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.cybelio.homeworkouts.extras.view.FreeGridView;
import com.cybelio.homeworkouts.room.entity.core.Muscle;
import com.home.workouts.professional.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import app.home.fragments.CallbackAdapter;
import image.ImageRequestType;
import app.util.ServiceLocator;
import app.ui.util.AppUtils;
import app.ui.util.UiUtils;
import app.ui.widget.AttributeFrameLayout;

public class MuscleView extends AttributeFrameLayout implements FreeGridView.OnItemSelectListener {

	public static final int DEFAULT_VALUE = 0;

	/**
	 * The image layers on screen now, keyed by resolved image URL and rebuilt by each setMuscles
	 * that changes the selection.
	 */
	public final Map<String, ImageView> imageViews = new HashMap<>();

	public FrameLayout container;
	public ImageView backgroundImage;
	public boolean bottomVisible;

	public TextView additionalInfoText;
	public ImageView additionalImage;

	/**
	 * The last selection passed to setMuscles; null until a selection is set, or after null input.
	 */
	public Muscle[] selectedMuscles;

	public FreeGridView<Muscle> filterGrid;
	public FreeGridView.ItemBinder<Muscle> filterAdapter;
	/**
	 * Set by setMuscles and read by applySelection to decide whether the grid must be bound again.
	 */
	public boolean selectionChanged = false;

	public MuscleView(Context context) {
		super(context);
	}

	public MuscleView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		// Forces match_parent only if layout params already exist at this point.
		ViewGroup.LayoutParams params = getLayoutParams();
		if (params != null) {
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		}

		// Image layers go into this container, kept apart from the bottom panel that is inflated
		// into the view itself.
		container = new FrameLayout(getContext());
		addView(container);

		if (attrs != null) {
			TypedArray attributes = getContext().obtainStyledAttributes(attrs,
					com.cybelio.homeworkouts.R.styleable.MuscleView, defStyleAttr, defStyleRes);

			// The bottom panel is shown unless the attribute turns it off.
			bottomVisible = attributes.getBoolean(0, true);
			attributes.recycle();
		} else {
			bottomVisible = true;
		}

		if (!bottomVisible) {
			return;
		}

		LayoutInflater.from(getContext()).inflate(R.layout.layout_muscle_bottom, this, true);

		filterGrid = findViewById(R.id.muscle_filter_grid);
		filterAdapter = new CallbackAdapter(this);

		additionalInfoText = findViewById(R.id.muscle_additional_info_text);
		additionalImage = findViewById(R.id.muscle_additional_image);
		updateAdditionalInfo();

		// Toggles the grid and then refreshes the label and eye icon to match.
		findViewById(R.id.muscle_additional_info_layout).setOnClickListener(view -> {
			filterGrid.setVisibility(filterGrid.getVisibility() == GONE ? VISIBLE : GONE);
			updateAdditionalInfo();
		});
	}

	private String getMusclesBackground() {
		return AppUtils.getImageUrl(getContext(), "human_background.png");
	}

	/**
	 * Accepts a List, a Muscle array or a single Muscle. Null or any other type clears
	 * selectedMuscles without touching the image layers.
	 */
	public void setMuscles(Object data) {
		Muscle[] muscles = null;

		if (data != null) {
			if (data instanceof List) {
				List list = (List) data;
				// Every element must be a Muscle, or toArray throws an ArrayStoreException.
				muscles = (Muscle[]) list.toArray(new Muscle[list.size()]);
			} else if (data instanceof Muscle[]) {
				muscles = (Muscle[]) data;
			} else if (data instanceof Muscle) {
				muscles = new Muscle[]{(Muscle) data};
			} else {
				muscles = null;
			}
		}

		// The same selection again returns with the flag false. A null selection also leaves it
		// false.
		selectionChanged = muscles != null;

		// The same selection is kept as it is
		if (muscles != null && selectedMuscles != null && selectedMuscles.length > 0 &&
				Arrays.equals(selectedMuscles, muscles)) {
			selectionChanged = false;
			return;
		}

		// Stored before the null check, so null input clears the field but leaves the current
		// layers on screen.
		selectedMuscles = muscles;

		if (muscles == null) {
			return;
		}

		ImageRequestType requestType = ServiceLocator.get(ImageRequestType.class);

		// The background layer is created once, on the first non-null selection, and sits under
		// the muscle layers.
		if (backgroundImage == null) {
			backgroundImage = UiUtils.addFullScreenImageView(container);
			requestType.load(backgroundImage, getMusclesBackground(),
					ImageRequestType.ImageOption.FADE, ImageRequestType.ImageOption.CENTER_INSIDE);
		}

		List<String> nonExistingViews = new ArrayList<>();
		Map<String, ImageView> newImageViews = new HashMap<>();

		for (Muscle muscle : muscles) {
			String image = AppUtils.getImageUrl(getContext(), muscle.getImage());

			// A layer that is already shown moves to the new map. After the loop, imageViews holds
			// only the layers that were dropped.
			if (imageViews.containsKey(image)) {
				newImageViews.put(image, imageViews.get(image));
				imageViews.remove(image);
				continue;
			}

			ImageView imageView = UiUtils.addFullScreenImageView(container);
			requestType.load(imageView, image, ImageRequestType.ImageOption.FADE,
					ImageRequestType.ImageOption.CENTER_INSIDE);
			newImageViews.put(image, imageView);
			nonExistingViews.add(image);
		}

		// Views of muscles that are no longer selected fade out and are removed
		for (String key: imageViews.keySet()) {
			final ImageView view = imageViews.get(key);

			// Each dropped layer leaves the container only when its fade-out ends.
			YoYo.with(Techniques.FadeOut)
					.duration(400)
					.onEnd(new YoYo.AnimatorCallback() {
						@Override
						public void call(Animator animator) {
							container.removeView(view);
						}
					})
					.playOn(view);
		}

		imageViews.clear();
		imageViews.putAll(newImageViews);

		// Only the layers created in this call fade in; reused ones stay as they are.
		for (String key: nonExistingViews) {
			ImageView view = imageViews.get(key);
			YoYo.with(Techniques.FadeIn)
					.duration(400)
					.playOn(view);
		}
	}

	/**
	 * Marks each selected Muscle object as selected, which changes those objects, and then binds
	 * them into the grid after a fade-in.
	 */
	public void applySelection() {
		if (selectionChanged && bottomVisible) {
			filterGrid.setOnSelectListener(this);
			YoYo.with(Techniques.FadeIn)
					.duration(400)
					.playOn(filterGrid);

			List<Muscle> muscles = Arrays.asList(selectedMuscles);
			for (Muscle muscle : muscles) {
				muscle.setSelected(true);
			}

			filterGrid.bindItems(muscles, filterAdapter, true);
		}
	}

	/**
	 * When the grid is hidden the label offers to show the extra info, and when it is shown the
	 * label offers to hide it.
	 */
	public final void updateAdditionalInfo() {
		if (!bottomVisible) {
			return;
		}

		boolean show = filterGrid.getVisibility() == GONE;

		additionalInfoText.setText(getResources().getString(
				show ? R.string.show_additional_info : R.string.hide_additional_info
		));

		additionalImage.setImageResource(show ? R.drawable.vector_eye_show : R.drawable.vector_eye_hide);

		YoYo.with(Techniques.FadeIn)
				.duration(600)
				.playOn(additionalInfoText);
		YoYo.with(Techniques.FadeIn)
				.duration(600)
				.playOn(additionalImage);
	}

	/**
	 * Toggles the tapped muscle, then adds it to or removes it from a copy of the selection. For
	 * example, a newly selected muscle that is not in the list is added, and the new array is
	 * passed to setMuscles.
	 */
	@Override
	public void onItemSelected(int position, Object item, boolean callback) {
		Muscle muscle = (Muscle) item;
		muscle.setSelected(!muscle.isSelected());

		LinkedList<Muscle> list = new LinkedList<>(Arrays.asList(selectedMuscles));

		boolean selected = muscle.isSelected();
		boolean contains = list.contains(muscle);

		if (selected && !contains) {
			list.add(muscle);
		} else if (!selected && contains) {
			list.remove(muscle);
		}

		setMuscles(list.toArray(new Muscle[list.size()]));
	}
}
