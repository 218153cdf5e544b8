package com.cybelio.homeworkouts.view.settings;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.home.workouts.professional.R;
import com.shawnlin.numberpicker.NumberPicker;

import org.greenrobot.eventbus.EventBus;

import app.analytics.events.ProfileEventSource;
import app.analytics.events.ProfileEventSource.ProfileEvent;
import app.ui.widget.AttributeLinearLayout;

/**
 * A number picker with a title above and its unit below. While listening, each value the user
 * picks is posted as a ProfileEventSource under the view's call result (none without one).
 */
public class ValueView extends AttributeLinearLayout {

	/**
	 * Range until setMin and setMax are called; the largest weight the setup pages allow.
	 */
	public static final int DEFAULT_MIN = 1;
	public static final int DEFAULT_MAX = 500;

	public TextView titleView;
	public NumberPicker picker;
	public TextView dimensionView;

	/**
	 * The call of the posted events, or null to post none.
	 */
	public ProfileEvent callResult;

	/**
	 * Whether picked values are posted.
	 */
	public boolean listening = true;

	public ValueView(Context context) {
		super(context);
	}

	public ValueView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		setOrientation(VERTICAL);
		LayoutInflater.from(getContext()).inflate(R.layout.layout_value_view, this, true);

		titleView = findViewById(R.id.value_view_title);
		picker = findViewById(R.id.value_view_picker);
		dimensionView = findViewById(R.id.value_view_dimension);

		picker.setMinValue(DEFAULT_MIN);
		picker.setMaxValue(DEFAULT_MAX);
		picker.setWrapSelectorWheel(false);
		picker.setOnValueChangedListener((view, oldValue, newValue) -> {
			if (listening && callResult != null) {
				EventBus.getDefault().post(new ProfileEventSource<>(callResult, newValue));
			}
		});
	}

	/**
	 * Shows the value; setting it posts nothing.
	 */
	public void setProgress(int value) {
		picker.setValue(value);
	}

	public int getExactValue() {
		return picker.getValue();
	}

	public void setMin(int min) {
		picker.setMinValue(min);
	}

	public void setMax(int max) {
		picker.setMaxValue(max);
	}

	/**
	 * An empty title hides the title line.
	 */
	public void setTitleText(String title) {
		titleView.setText(title);
		titleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
	}

	public void setDimensionText(String dimension) {
		dimensionView.setText(dimension);
	}

	public void setCallResult(ProfileEvent callResult) {
		this.callResult = callResult;
	}

	public void setListener(boolean listening) {
		this.listening = listening;
	}

	public void playEntranceAnimation() {
		YoYo.with(Techniques.FadeInUp).duration(400).playOn(picker);
	}
}
