package com.cybelio.homeworkouts.view.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.home.workouts.professional.R;

import app.home.MetricsAdapter;
import app.ui.util.UiUtils;
import app.ui.widget.AttributeLinearLayout;
import app.units.MetricsResources;
import app.util.ServiceLocator;
import app.view.SourcePagerAdapter;
import usersettings.UserSettings;

/**
 * The profile editor: the gender choice above the pages of the body metrics (weight, height and
 * age, built by the MetricsAdapter controller). Gender and values go to UserSettings as they are
 * picked.
 */
public class MetricsView extends AttributeLinearLayout {

	/**
	 * Told when a page is tapped; the setup screen then moves on as with its proceed button.
	 */
	public interface PageChangeCallback {
		void onClick(View view);
	}

	/**
	 * Set from the inlineMode attribute: the view is part of a screen that does not page through
	 * it.
	 */
	public boolean inlineMode;

	/**
	 * The page shown, 0 to 2.
	 */
	public int currentPage;

	public ViewPager pager;

	public MetricsAdapter controller;

	public View maleView;
	public View femaleView;

	public PageChangeCallback pageChangeCallback;

	public MetricsView(Context context) {
		super(context);
	}

	public MetricsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		setOrientation(VERTICAL);
		LayoutInflater.from(getContext()).inflate(R.layout.layout_metrics_view, this, true);

		maleView = findViewById(R.id.metrics_gender_male);
		femaleView = findViewById(R.id.metrics_gender_female);
		maleView.setOnClickListener(view -> selectGender(MetricsResources.MALE));
		femaleView.setOnClickListener(view -> selectGender(MetricsResources.FEMALE));
		bindGender(false);

		controller = new MetricsAdapter(getContext());
		pager = findViewById(R.id.metrics_pager);
		pager.setAdapter(new SourcePagerAdapter(controller, view -> {
			if (pageChangeCallback != null) {
				pageChangeCallback.onClick(view);
			}
		}));
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				currentPage = position;
			}
		});
	}

	@Override
	public void setupExtras(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		if (attrs == null) {
			return;
		}
		TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.MetricsView, defStyle, defStyleRes);
		inlineMode = attributes.getBoolean(R.styleable.MetricsView_inlineMode, false);
		attributes.recycle();
	}

	public void setPageChangeListener(PageChangeCallback callback) {
		this.pageChangeCallback = callback;
	}

	public void selectGender(MetricsResources gender) {
		ServiceLocator.get(UserSettings.class).setGender(gender);
		bindGender(true);
	}

	/**
	 * Dims the gender that is not chosen; both stay bright while none is.
	 */
	public void bindGender(boolean animate) {
		MetricsResources gender = ServiceLocator.get(UserSettings.class).getGender();
		UiUtils.setViewAlpha(gender != MetricsResources.FEMALE, animate, maleView);
		UiUtils.setViewAlpha(gender != MetricsResources.MALE, animate, femaleView);
	}
}
