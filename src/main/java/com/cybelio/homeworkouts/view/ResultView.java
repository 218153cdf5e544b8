/*
 * Shows a workout result in one of three modes chosen by ViewType: a single animated count, a pair
 * of reps and seconds counts, or an hours, minutes and seconds clock. initAttributes inflates the
 * layout and binds the child views. setupExtras needs those views: it reads the XML attributes,
 * applies the text sizes and calls setViewType to show the group for the chosen mode. Each animate
 * method acts only when the current viewType matches its mode, and it cancels the counter's
 * running animation before starting a new one. TimeFormat decides whether the hour counter and its
 * dot are shown and how minutes are worked out.
 */
package com.cybelio.homeworkouts.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cybelio.homeworkouts.extras.view.CountAnimationView;
import com.home.workouts.professional.R;

import java.util.Locale;

import app.analytics.AnalyticsTracker;
import app.util.ServiceLocator;
import app.ui.util.UiUtils;
import app.ui.widget.AttributeLinearLayout;

public class ResultView extends AttributeLinearLayout {

	/**
	 * Pixel sizes read in setupExtras and applied with COMPLEX_UNIT_PX, so they are not scaled a
	 * second time.
	 */
	public int headerTextSize, countTextSize, microTextSize;
	public int completeInfoTextSize, completeCountTextSize;
	public int timeTextSize;

	public ViewType viewType;
	public TimeFormat timeFormat;

	/**
	 * These only affect COUNT mode: dumText is pushed to countView when dumVisible is set, and
	 * dumEnabled becomes countView's animationLocked flag.
	 */
	public boolean dumVisible;
	public String dumText;
	public boolean dumEnabled;

	public ImageView indicator;
	public TextView headerText;
	public CountAnimationView countView;
	public TextView descriptionText;
	public TextView repsText;
	public TextView secText;
	public CountAnimationView repsCount;
	public CountAnimationView secCount;
	public TextView hourDot;
	public TextView minuteDot;
	public CountAnimationView hourCount;
	public CountAnimationView minuteCount;
	public CountAnimationView secondCount;

	public ResultView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		// Attaching to this view as root lets the findViewById calls below resolve the inflated
		// children.
		LayoutInflater.from(getContext()).inflate(R.layout.layout_result, this, true);

		indicator = findViewById(R.id.result_indicator);
		headerText = findViewById(R.id.result_header);
		descriptionText = findViewById(R.id.result_description);
		countView = findViewById(R.id.result_count);
		repsCount = findViewById(R.id.result_count_reps);
		secCount = findViewById(R.id.result_count_sec);
		secText = findViewById(R.id.result_text_sec);
		repsText = findViewById(R.id.result_text_reps);

		Resources resources = getResources();
		// Each label is its placeholder string filled with the localized unit word.
		repsText.setText(String.format(Locale.getDefault(), resources.getString(R.string.result_reps_placeholder),
				resources.getString(R.string.reps)));
		secText.setText(String.format(Locale.getDefault(), resources.getString(R.string.result_sec_placeholder),
				resources.getString(R.string.sec)));

		hourCount = findViewById(R.id.result_count_hour);
		minuteCount = findViewById(R.id.result_count_minute);
		secondCount = findViewById(R.id.result_count_second);
		hourDot = findViewById(R.id.result_hour_dot);
		minuteDot = findViewById(R.id.result_min_dot);

		// Every counter animates over one second.
		countView.animator.setDuration(1000L);
		repsCount.animator.setDuration(1000L);
		secCount.animator.setDuration(1000L);
		hourCount.animator.setDuration(1000L);
		minuteCount.animator.setDuration(1000L);
		secondCount.animator.setDuration(1000L);
	}

	@Override
	public void setupExtras(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		// With no XML attributes nothing is read, the sizes stay 0 and setViewType is not called,
		// so visibility stays as the layout defines it.
		if (attrs == null) {
			return;
		}

		TypedArray attributes = context.obtainStyledAttributes(attrs,
				com.cybelio.homeworkouts.R.styleable.ResultView, defStyleAttr, defStyleRes);

		// These are set before the try block: an empty or null header hides the header, and a null
		// description leaves the description view as it was.
		setHeader(attributes.getString(5));
		setDescription(attributes.getString(3));

		try {
			// Each size falls back to a dimension resource when its attribute is absent.
			headerTextSize = attributes.getDimensionPixelSize(6,
					getResources().getDimensionPixelSize(R.dimen.result_header_ts));
			countTextSize = attributes.getDimensionPixelSize(2,
					getResources().getDimensionPixelSize(R.dimen.result_count_ts));
			completeInfoTextSize = attributes.getDimensionPixelSize(1,
					getResources().getDimensionPixelSize(R.dimen.result_complete_info_ts));
			completeCountTextSize = attributes.getDimensionPixelSize(0,
					getResources().getDimensionPixelSize(R.dimen.result_complete_count_ts));
			timeTextSize = attributes.getDimensionPixelSize(10,
					getResources().getDimensionPixelSize(R.dimen.result_time_ts));
			// define throws for a value it does not know, for example 3. The catch below then
			// falls back to COUNT and HOUR.
			viewType = ViewType.define(attributes.getInt(12, ViewType.COUNT.type));
			timeFormat = TimeFormat.define(attributes.getInt(9, TimeFormat.HOUR.format));
			dumVisible = attributes.getBoolean(11, false);
			microTextSize = attributes.getDimensionPixelSize(4,
					getResources().getDimensionPixelSize(R.dimen.micro_ts));
			String text = attributes.getString(7);
			// A missing attribute becomes an empty string, so setDumText never receives null.
			dumText = text == null ? "" : text;
			dumEnabled = attributes.getBoolean(8, false);
		} catch (Exception e) {
			// Fallback sizes are given in dp and converted to pixels for this screen.
			Context viewContext = getContext();
			headerTextSize = (int) UiUtils.dpToPx(viewContext.getResources(), 10f);
			microTextSize = (int) UiUtils.dpToPx(viewContext.getResources(), 10f);
			countTextSize = (int) UiUtils.dpToPx(viewContext.getResources(), 20f);
			completeInfoTextSize = (int) UiUtils.dpToPx(viewContext.getResources(), 12f);
			completeCountTextSize = (int) UiUtils.dpToPx(viewContext.getResources(), 20f);
			timeTextSize = (int) UiUtils.dpToPx(viewContext.getResources(), 20f);
			viewType = ViewType.COUNT;
			timeFormat = TimeFormat.HOUR;
			dumVisible = false;
			dumText = "";
			e.printStackTrace();
			// The failure is reported through the AnalyticsTracker found in ServiceLocator, and
			// layout continues with the defaults above.
			ServiceLocator.get(AnalyticsTracker.class).logException(e);
		}

		// Recycled only after every read, because TypedArray must not be used once it is recycled.
		attributes.recycle();

		// Each size is applied only to children the layout actually contained.
		if (headerText != null) {
			headerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, headerTextSize);
		}
		if (countView != null) {
			countView.setTextSize(TypedValue.COMPLEX_UNIT_PX, countTextSize);
		}
		if (descriptionText != null) {
			descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, microTextSize);
		}
		if (repsCount != null) {
			repsCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, completeCountTextSize);
		}
		if (secCount != null) {
			secCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, completeCountTextSize);
		}
		if (secText != null) {
			secText.setTextSize(TypedValue.COMPLEX_UNIT_PX, completeInfoTextSize);
		}
		if (repsText != null) {
			repsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, completeInfoTextSize);
		}
		if (hourDot != null) {
			hourDot.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeTextSize);
		}
		if (minuteDot != null) {
			minuteDot.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeTextSize);
		}
		if (hourCount != null) {
			hourCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeTextSize);
		}
		if (minuteCount != null) {
			minuteCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeTextSize);
		}
		if (secondCount != null) {
			secondCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeTextSize);
		}

		// Applies the visibility for the mode just read, or for COUNT after a failure.
		setViewType(viewType);
	}

	/**
	 * Sets the header's top margin and zeroes the other three margins, for Frame, Linear or
	 * Relative layout params. Any other params type is left unchanged.
	 */
	public void setHeaderTopMargin(int topMargin) {
		ViewGroup.LayoutParams params = headerText.getLayoutParams();

		if (params instanceof FrameLayout.LayoutParams) {
			((FrameLayout.LayoutParams) params).setMargins(0, topMargin, 0, 0);
		}
		if (params instanceof LinearLayout.LayoutParams) {
			((LinearLayout.LayoutParams) params).setMargins(0, topMargin, 0, 0);
		}
		if (params instanceof RelativeLayout.LayoutParams) {
			((RelativeLayout.LayoutParams) params).setMargins(0, topMargin, 0, 0);
		}
	}

	/**
	 * Runs only in COMPLETE mode with both counters present. Cancelling first lets each animation
	 * start cleanly from the given from values.
	 */
	public void animateComplete(int repsFrom, int repsTo, int secFrom, int secTo) {
		if (viewType == ViewType.COMPLETE) {
			if (repsCount != null && secCount != null) {
				repsCount.animator.cancel();
				secCount.animator.cancel();
				repsCount.animateInt(repsFrom, repsTo);
				secCount.animateInt(secFrom, secTo);
			}
		}
	}

	/**
	 * Does nothing outside COUNT mode. A running count animation is cancelled before the new range
	 * starts.
	 */
	public void animateFloatCount(float from, float to) {
		if (viewType == ViewType.COUNT) {
			if (countView != null) {
				countView.animator.cancel();
				countView.animateFloat(from, to);
			}
		}
	}

	/**
	 * Integer twin of animateFloatCount, with the same mode check and cancel.
	 */
	public void animateIntCount(int from, int to) {
		if (viewType == ViewType.COUNT) {
			if (countView != null) {
				countView.animator.cancel();
				countView.animateInt(from, to);
			}
		}
	}

	/**
	 * HOUR animates the hours and then falls through to minutes and seconds. MINUTES skips the
	 * hours. Any other format returns without touching a counter.
	 */
	public void animateTime(long fromMillis, long toMillis) {
		if (viewType == ViewType.TIME && hourCount != null && minuteCount != null && secondCount != null) {
			switch (timeFormat) {
				case HOUR:
					hourCount.animator.cancel();
					// Whole hours from milliseconds: 7,200,000 ms is 7200 s, which gives 2.
					int fromHours = (int) fromMillis / 1000 / 3600;
					int toHours = (int) toMillis / 1000 / 3600;
					hourCount.zeroPadded = true;
					hourCount.animateInt(fromHours, toHours);
					break;
				case MINUTES:
					break;
				default:
					return;
			}

			minuteCount.animator.cancel();
			secondCount.animator.cancel();

			// Total seconds shared by the minute and second counters below; 3,725,000 ms gives
			// 3725.
			int fromSeconds = (int) fromMillis / 1000;
			int toSeconds = (int) toMillis / 1000;

			minuteCount.zeroPadded = true;
			// In the HOUR format minutes exclude whole hours, so 3725 s gives 3725 % 3600 / 60 = 2, not 62.
			if (timeFormat == TimeFormat.HOUR) {
				minuteCount.animateInt(fromSeconds % 3600 / 60, toSeconds % 3600 / 60);
			} else {
				// In MINUTES format hours are folded into the minutes: 3725 s gives 3725 / 60 =
				// 62.
				minuteCount.animateInt(fromSeconds / 60, toSeconds / 60);
			}

			secondCount.zeroPadded = true;
			// Seconds within the current minute: 3725 % 60 = 5.
			secondCount.animateInt(fromSeconds % 60, toSeconds % 60);
		}
	}

	/**
	 * A null description keeps the current text and visibility. Any other value shows the view,
	 * even an empty one.
	 */
	public void setDescription(String description) {
		if (description == null) {
			return;
		}

		descriptionText.setVisibility(VISIBLE);
		descriptionText.setText(description);
	}

	/**
	 * The visibility follows the text, so an empty or null header takes up no space.
	 */
	public void setHeader(String header) {
		headerText.setText(header);

		if (TextUtils.isEmpty(header)) {
			headerText.setVisibility(GONE);
		} else {
			headerText.setVisibility(VISIBLE);
		}
	}

	/**
	 * Shows the indicator every time it is called; nothing here hides it again.
	 */
	public void setIndicator(int resId) {
		indicator.setVisibility(VISIBLE);
		indicator.setImageResource(resId);
	}

	/**
	 * Stores the mode and shows only its group of views. The two group containers are looked up
	 * again on each call.
	 */
	public void setViewType(ViewType viewType) {
		this.viewType = viewType;

		View completeCounter = findViewById(R.id.result_complete_counter);
		View timeCounter = findViewById(R.id.result_time_counter);

		switch (this.viewType) {
			case COUNT:
				countView.setVisibility(VISIBLE);
				// The dum text stands in for the count when visible; while enabled, counts are
				// ignored and it stays.
				if (dumVisible) {
					countView.setDumText(dumText);
				}
				countView.animationLocked = dumEnabled;
				completeCounter.setVisibility(GONE);
				timeCounter.setVisibility(GONE);
				// Returns early, so the hour visibility at the end is applied only for COMPLETE
				// and TIME.
				return;
			case COMPLETE:
				countView.setVisibility(GONE);
				completeCounter.setVisibility(VISIBLE);
				timeCounter.setVisibility(GONE);
				break;
			case TIME:
				countView.setVisibility(GONE);
				completeCounter.setVisibility(GONE);
				timeCounter.setVisibility(VISIBLE);
				// Choosing TIME resets the clock to 00 until animateTime runs.
				hourCount.setText("00");
				minuteCount.setText("00");
				secondCount.setText("00");
				break;
			default:
				break;
		}

		// Hours are shown only for the hour time format
		hourCount.setVisibility(timeFormat == TimeFormat.HOUR ? VISIBLE : GONE);
		hourDot.setVisibility(timeFormat == TimeFormat.HOUR ? VISIBLE : GONE);
	}

	/**
	 * Maps the integer XML attribute to a mode. define throws a RuntimeException for an unknown
	 * value.
	 */
	public enum ViewType {
		COUNT(0), COMPLETE(1), TIME(2);

		private final int type;

		ViewType(int type) {
			this.type = type;
		}

		public static ViewType define(int type) {
			for (ViewType viewType : values()) {
				if (viewType.type == type) {
					return viewType;
				}
			}

			throw new RuntimeException("Undefined view type.");
		}
	}

	/**
	 * Maps the integer XML attribute to a time format. define throws for any value other than 0 or
	 * 1.
	 */
	public enum TimeFormat {
		HOUR(0), MINUTES(1);

		private final int format;

		TimeFormat(int format) {
			this.format = format;
		}

		public static TimeFormat define(int format) {
			for (TimeFormat timeFormat : values()) {
				if (timeFormat.format == format) {
					return timeFormat;
				}
			}

			throw new RuntimeException("Undefined time format type.");
		}
	}
}
