/*
 * Inflates the rest result layout and keeps its value view, completed and next exercise texts,
 * completion tick and proceed view as public fields; it holds no logic of its own.
 */
package com.cybelio.homeworkouts.view.exercise;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cybelio.homeworkouts.extras.view.CompleteTickView;
import com.cybelio.homeworkouts.view.settings.ValueView;
import com.home.workouts.professional.R;

import app.ui.widget.AttributeFrameLayout;

public class RestResultView extends AttributeFrameLayout
{
	public static final int DEFAULT_STATE = 0;

	public ValueView valueView;
	public TextView completedExerciseText;
	public TextView nextExerciseText;
	public CompleteTickView completeTick;
	public View proceedView;

	public RestResultView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public void initAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		// The layout is attached to this frame, so the lookups below search its inflated children.
		LayoutInflater.from(getContext()).inflate(R.layout.layout_rest_result, this, true);

		this.valueView = findViewById(R.id.rest_value_view);
		this.completedExerciseText = findViewById(R.id.rest_completed_exercise_text);
		this.nextExerciseText = findViewById(R.id.rest_next_exercise_text);
		this.completeTick = findViewById(R.id.rest_complete_view);
		this.proceedView = findViewById(R.id.rest_proceed_view);
	}
}
