/*
 * Holds the state a countdown text view works with: a Handler with a tick Runnable, a YoYo
 * animation handle, the current count, a listener and a stopped flag. The constructor reads three
 * text sizes once from dimension resources.
 */
package com.cybelio.homeworkouts.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import com.daimajia.androidanimations.library.YoYo;
import com.cybelio.homeworkouts.extras.view.common.HomeTextView;
import com.home.workouts.professional.R;

public class CountDownView extends HomeTextView {

	public static final int INITIAL_VALUE = 0;

	public interface CountListener {
	}

	public Handler handler = new Handler();
	public Runnable countRunnable;
	public YoYo.YoYoString animator;

	public int count;

	public CountListener listener;
	/**
	 * True while no countdown runs; ticks posted meanwhile do nothing.
	 */
	public boolean stopped = true;

	public float countTextSize;
	public float startTextSize;
	public float finishTextSize;

	public CountDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// getDimension returns pixels as floats, already scaled for the screen density, so these
		// sizes are ready to pass to the view.
		countTextSize = getContext().getResources().getDimension(R.dimen.exercise_countdown_count_ts);
		startTextSize = getContext().getResources().getDimension(R.dimen.exercise_countdown_start_ts);
		finishTextSize = getContext().getResources().getDimension(R.dimen.exercise_countdown_finish_ts);
	}
}
