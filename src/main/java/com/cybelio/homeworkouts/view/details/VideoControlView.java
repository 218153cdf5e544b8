/*
 * Controls for a PlayerView: a play and pause button, a seek bar that only shows progress, labels
 * for position and total time, an overlay that dims while paused, and a progress indicator. The
 * player field is assigned from outside; while it is null, updatePlayButton and button clicks do
 * nothing. Each click copies the total and position from the player into the seek bar and labels,
 * pauses or resumes, flips playing, and then updates the button and the progress indicator to
 * match.
 */
package com.cybelio.homeworkouts.view.details;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.ContextCompat;

import com.home.workouts.professional.R;

import exercise.media.PlayerCallback;
import exercise.media.PlayerView;
import app.ui.util.UiUtils;
import app.ui.widget.AttributeLinearLayout;

public class VideoControlView extends AttributeLinearLayout implements PlayerCallback, View.OnClickListener {

	public static final int INITIAL_VALUE = 0;

	public AppCompatSeekBar seekBar;
	public TextView leftCounter;
	public TextView rightCounter;
	public ImageButton playButton;
	public View overlay;
	public PlayerView player;

	public boolean playing;

	public VideoControlView(Context context) {
		super(context);
	}

	public VideoControlView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public void initAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		setOrientation(VERTICAL);

		LayoutInflater.from(getContext()).inflate(R.layout.layout_detail_video_control, this, true);

		seekBar = findViewById(R.id.control_seek_bar);
		// The seek bar only shows the progress, touches are consumed
		seekBar.setOnTouchListener((view, event) -> true);
		// Removing the thumb leaves a plain progress line.
		seekBar.setThumb(null);

		leftCounter = findViewById(R.id.control_left_counter);
		rightCounter = findViewById(R.id.control_right_counter);

		playButton = findViewById(R.id.video_control_play);
		playButton.setOnClickListener(this);
		overlay = findViewById(R.id.video_control_overlay);
		updatePlayButton();
	}

	public final boolean hasNoPlayer() {
		return player == null;
	}

	/**
	 * Visibility changes only when it differs from the requested state.
	 */
	public final void setProgressVisible(boolean visible) {
		View progress = findViewById(R.id.control_progress_bar);

		if (visible) {
			if (progress.getVisibility() == GONE) {
				progress.setVisibility(VISIBLE);
			}
		}

		if (!visible) {
			if (progress.getVisibility() == VISIBLE) {
				progress.setVisibility(GONE);
			}
		}
	}

	public final void updatePlayButton() {
		if (hasNoPlayer()) {
			return;
		}

		// While playing, the pause icon shows faded and the overlay is clear. While paused, the
		// play icon shows at full opacity over a grey tint.
		playButton.setImageResource(playing ? R.drawable.vector_music_pause : R.drawable.vector_music_play);
		playButton.setAlpha(playing ? 0.4f : 1f);
		overlay.setBackgroundColor(ContextCompat.getColor(getContext(),
				playing ? android.R.color.transparent : R.color.grayTrans30));
	}

	@SuppressLint("NonConstantResourceId")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.video_control_play:
				if (hasNoPlayer()) {
					return;
				}

				if (!hasNoPlayer()) {
					// The seek bar maximum is the player's total cast to int, and the labels show
					// the state before the toggle.
					seekBar.setMax((int) player.getTotal());
					leftCounter.setText(UiUtils.formatDuration(player.getPosition()));
					rightCounter.setText(UiUtils.formatDuration(player.getTotal()));
				}

				if (playing) {
					player.pause();
				} else {
					player.resume();
				}
				playing = !playing;
				updatePlayButton();
				// The progress indicator is shown only while playing.
				setProgressVisible(playing);
				break;
		}
	}
}
