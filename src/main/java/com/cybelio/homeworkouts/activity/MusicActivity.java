/*
 * Drives a music player screen. It binds to MusicPlayerService, sends play, pause, skip and seek
 * requests to the MusicController from the ServiceLocator, and mirrors the binder's title,
 * position, duration and playing state in the views. Player events arrive on the main thread
 * through the event bus and refresh the controls, and the connection callback adds the music list
 * fragment. updateLayout puts the info, progress and control layouts in a row or a column
 * depending on orientation, and every read from the binder is skipped until isServiceConnected
 * reports true.
 */
package com.cybelio.homeworkouts.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.media.MultiTapGuard;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.log.Log2;
import app.music2.MusicPlayer;
import app.music3.MusicController;
import app.service.BoundServiceContext;
import app.service.ServiceConnectionCallback;
import app.tips.TipKey;
import app.ui.SnackbarHost;
import app.ui.util.UiUtils;
import app.util.ServiceLocator;
import ui.music.MusicFragment;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.cybelio.homeworkouts.music.MusicPlayerService;
import com.cybelio.homeworkouts.music.event.MusicPlayerEvent;
import com.google.android.material.snackbar.Snackbar;
import com.home.workouts.professional.R;

import exercise.activity.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MusicActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener, SnackbarHost, ServiceConnectionCallback {

    /**
     * Serves both as the context used to bind and as the holder of the connection state;
     * isServiceConnected reads its binder and connected fields.
     */
    public BoundServiceContext serviceConnection;

    /**
     * Is true only after bindService reported success, so onDestroy unbinds only a connection that
     * was actually requested.
     */
    private boolean bindRequested;

    public AppCompatSeekBar seekBar;
    public TextView leftCounter;
    public TextView rightCounter;

    public TextView titleView;
    public TextView descriptionView;

    public ImageButton playButton;

    public MusicController player;

    public LinearLayout rowLayout;
    public View infoView;
    public View progressBarView;
    public View controlBarView;

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.activity_music);

        final Toolbar toolbar = findViewById(R.id.music_toolbar);
        if (toolbar != null) setSupportActionBar(toolbar);

        updateToolbar(getString(R.string.music_player), null, true);

        EventBus.getDefault().register(this);

        // Commands go to this controller, while the values shown on screen are read from
        // serviceConnection.binder.
        player = ServiceLocator.get(MusicController.class);

        serviceConnection = new BoundServiceContext(this);

        // The inflated info, progress and control layouts are attached here, before the
        // findViewById lookups below.
        updateLayout();

        seekBar = findViewById(R.id.control_seek_bar);

        leftCounter = findViewById(R.id.control_left_counter);
        rightCounter = findViewById(R.id.control_right_counter);

        titleView = findViewById(R.id.music_title);
        descriptionView = findViewById(R.id.music_player_description);

        playButton = findViewById(R.id.control_play);

        final ImageButton previousButton = findViewById(R.id.control_previous);
        final ImageButton nextButton = findViewById(R.id.control_next);

        playButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        seekBar.setOnSeekBarChangeListener(this);

        Log2.info("Request of connection called.");
        // The returned flag is kept for onDestroy; BIND_AUTO_CREATE creates the service if it is
        // not already running.
        bindRequested = serviceConnection.bindService(new Intent(serviceConnection, MusicPlayerService.class), serviceConnection.connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        // unbindService on a connection that is not bound throws IllegalArgumentException, so it
        // is only called after a successful bind request.
        if (serviceConnection == null) return;

        // Clearing the flag first keeps a repeated call from unbinding twice.
        if (bindRequested) {
            bindRequested = false;
            serviceConnection.unbindService(serviceConnection.connection);
        } else {
            Log2.info("Disconnect called on unbound service.");
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log2.info("Config changed.");
        // The same view instances are moved, so texts and the seek position set earlier survive
        // the change.
        updateLayout();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioEventReceived(MusicPlayerEvent event) {
        Log2.info(new StringBuilder("Music event: ").append(event.toString()).toString());

        switch (event.type) {

            case MUSIC_LOADED:
                // Enabling clears texts only when the controls were disabled; updateTrackInfo then
                // fills them from the binder.
                setControlsEnabled(true);
                updateTrackInfo();
                break;

            case PROGRESS_CHANGED:
                // Passing false keeps the seek bar's max and only moves the left counter and,
                // unless the user is dragging, the thumb.
                updateProgress(false);
                break;

            case PLAYBACK_STARTED:
            case PLAYBACK_STOPPED:
                updatePlayButton();
                break;

            case ERROR:
                // Disabling also resets the title, the description and both counters to
                // placeholders.
                setControlsEnabled(false);
                break;


        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onConnected() {
        Log2.info("Connection callback received.");

        final FragmentManager fm = getSupportFragmentManager();
        // A fragment already in music_navigation, for example after recreation, is reused so a
        // second one is not added.
        Fragment fragment = fm == null ? null : (MusicFragment) fm.findFragmentById(R.id.music_navigation);

        if (fragment == null) {
            fragment = new MusicFragment();
            final Bundle arguments = new Bundle();
            arguments.putBoolean("is.music.list.player.style", true);
            fragment.setArguments(arguments);
        }

        showFragment(fragment, R.id.music_navigation, true, false);

        updateTrackInfo();

        showTip(TipKey.MUSIC);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Rapid repeated taps are dropped; returning false leaves the item unhandled.
        if (MultiTapGuard.isTooSoon()) return false;

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        if (MultiTapGuard.isTooSoon()) return;

        switch (v.getId()) {

            case R.id.control_play:

                if (player != null) {
                    player.togglePlayPause();
                }
                break;

            case R.id.control_previous:
                if (player != null) {
                    player.previous();
                }
                break;

            case R.id.control_next:
                if (player != null) {
                    player.next();
                }
                break;
        }

        // The 400 ms pulse runs on every clicked view after the switch, even when player is null.
        YoYo.with(Techniques.Pulse).duration(400).playOn(v);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The tag marks a drag in progress; updateProgress leaves the thumb alone while it is
        // TRUE.
        seekBar.setTag(true);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Clearing the tag lets PROGRESS_CHANGED events move the thumb again.
        seekBar.setTag(false);
        // Progress is in seconds, as set in updateProgress; the controller takes milliseconds.
        if (player != null) player.seekTo(seekBar.getProgress() * 1000);
    }

    public final void updateLayout() {
        // Each call first detaches the views from wherever the last call put them, because Android
        // refuses to add a view that still has a parent; the first call inflates them instead.
        final LinearLayout root = findViewById(R.id.music_content);

        if (rowLayout != null) {
            rowLayout.removeAllViews();
            root.removeView(rowLayout);

        } else {
            // The row is created once and reused; in landscape it holds the info and the controls
            // side by side.
            rowLayout = new LinearLayout(this);
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            rowLayout.setGravity(Gravity.CENTER);
        }

        if (infoView != null) {
            root.removeView(infoView);
            if (rowLayout != null) rowLayout.removeView(infoView);
        } else {
            // Inflating with root but without attaching gives these views
            // LinearLayout.LayoutParams, which the casts below depend on.
            infoView = LayoutInflater.from(this).inflate(R.layout.layout_music_info, root, false);
        }

        if (controlBarView != null) {
            root.removeView(controlBarView);
            if (rowLayout != null) rowLayout.removeView(controlBarView);
        } else {
            controlBarView = LayoutInflater.from(this).inflate(R.layout.layout_music_control_bar, root, false);
        }

        if (progressBarView != null) {
            root.removeView(progressBarView);
        } else {
            progressBarView = LayoutInflater.from(this).inflate(R.layout.layout_music_progress_bar, root, false);
        }

        // In landscape the progress bar goes on top, then one row with info and controls at weight
        // 1 each, splitting the width evenly. In portrait the three are stacked, with weights
        // reset to 0 and a top margin above the info.
        if (UiUtils.isLandscape(getResources())) {
            root.addView(progressBarView);

            rowLayout.addView(infoView);
            rowLayout.addView(controlBarView);

            ((LinearLayout.LayoutParams) infoView.getLayoutParams()).topMargin = 0;
            ((LinearLayout.LayoutParams) infoView.getLayoutParams()).weight = 1;
            ((LinearLayout.LayoutParams) infoView.getLayoutParams()).gravity = Gravity.CENTER;

            ((LinearLayout.LayoutParams) controlBarView.getLayoutParams()).weight = 1;
            ((LinearLayout.LayoutParams) controlBarView.getLayoutParams()).gravity = Gravity.CENTER;

            root.addView(rowLayout);

        } else {
            root.addView(infoView);
            root.addView(progressBarView);
            root.addView(controlBarView);

            ((LinearLayout.LayoutParams) infoView.getLayoutParams()).topMargin = getResources().getDimensionPixelSize(R.dimen.material_margin);
            ((LinearLayout.LayoutParams) infoView.getLayoutParams()).weight = 0;

            ((LinearLayout.LayoutParams) controlBarView.getLayoutParams()).weight = 0;

        }

        root.requestLayout();
    }

    @Override
    public MusicPlayer getBinder() {
        return serviceConnection.binder;
    }

    public final void setControlsEnabled(boolean isEnabled) {
        // Enabling controls that are already enabled returns early, so the shown track info is not
        // wiped. Every other call resets the texts to placeholders; for example, an ERROR after
        // playback blanks the title and the counters.
        if (playButton.isEnabled() && isEnabled) return;

        titleView.setText(R.string.no_text);
        descriptionView.setText(R.string.no_text);

        leftCounter.setText(R.string._00_00_00);
        rightCounter.setText(R.string._00_00_00);

        playButton.setEnabled(isEnabled);
        seekBar.setEnabled(isEnabled);

        // Disabled controls are drawn at 30% opacity.
        playButton.setAlpha(isEnabled ? 1.0F : 0.3F);
        seekBar.setAlpha(isEnabled ? 1.0F : 0.3F);
    }

    public final boolean isServiceConnected() {
        // All three must hold: a connection object, its connected flag set, and a non-null binder.
        final boolean result = serviceConnection != null && serviceConnection.connected && serviceConnection.binder != null;
        Log2.info("Check music service connection: " + result);

        return result;
    }

    /**
     * Binder times are in milliseconds and the seek bar counts whole seconds: a 185000 ms track
     * gives max 185, and a position of 61500 ms gives progress 61 after integer division.
     */
    public final void updateProgress(boolean isNewTrack) {
        if (!isServiceConnected()) return;

        leftCounter.setText(UiUtils.formatDuration(serviceConnection.binder.getCurrentPosition()));

        // A new track also sets the duration label and the max, and the thumb is reset to 0 below.
        if (isNewTrack) {
            rightCounter.setText(UiUtils.formatDuration(serviceConnection.binder.getDuration()));
            seekBar.setMax((int) serviceConnection.binder.getDuration() / 1000);
        }

        if (isNewTrack) {
            seekBar.setProgress(0);
        } else {
            // The tag is TRUE while the user drags the seek bar.
            final Object tag = seekBar.getTag();
            final boolean isTagNull = tag == null;
            final boolean tagIsLessThanFalse = tag instanceof Boolean && !(Boolean) tag;
            // The thumb moves only when the tag is unset or FALSE, that is, when no drag is in
            // progress.
            final boolean shouldUpdate = seekBar != null && (isTagNull || tagIsLessThanFalse);

            if (shouldUpdate) {
                final int position = (int) serviceConnection.binder.getCurrentPosition() / 1000;
                seekBar.setProgress(position);

                Log2.info("Request position: " + position);
            }
        }
    }

    public final void updateTrackInfo() {

        if (!isServiceConnected()) return;

        titleView.setText(serviceConnection.binder.getTitle());
        descriptionView.setText(serviceConnection.binder.getDescription());

        // Passing true resets the seek bar range for the track just shown.
        updateProgress(true);
        updatePlayButton();
    }

    public final void updatePlayButton() {

        if (!isServiceConnected()) return;

        // The icon shows pause while playing and play otherwise, so it always offers the opposite
        // action.
        playButton.setImageResource(serviceConnection.binder.isPlaying() ?
                R.drawable.vector_music_pause :
                R.drawable.vector_music_play);
    }

    @Override
    public View getRootView() {
        return findViewById(R.id.music_content);
    }

    @Override
    public Snackbar showSnackbar(String messageKey, int duration) {
        return buildSnackbar(getRootView(), messageKey, duration);
    }

    public Snackbar buildSnackbar(View rootView, String messageKey, int duration) {
        return androidx.core.view.accessibility.SnackbarMessages.make(this, messageKey, duration);
    }

    @Override
    public void showMessage(String message) {
        androidx.core.view.accessibility.SnackbarMessages.show(this, message);
    }

}
