/*
 * Sandbox screen that plays one exercise clip in a PlayerView and gives a floating action button a
 * ShowDialogClickListener. The player is started in onCreate, reset in onPause and destroyed in
 * onDestroy, so it must not be used after onDestroy. The button is what getAnchorView reports to
 * BaseActivity, and createSnackbar builds a short, recoloured snackbar on the debug_content view.
 */
package com.cybelio.homeworkouts.activity.debug;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import exercise.activity.BaseActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.home.workouts.professional.R;

import ui.listeners.ResultObserver;
import ui.listeners.ShowDialogClickListener;

import exercise.media.PlayerView;

public class TestActivity extends BaseActivity {

    public Snackbar snackbar;

    public PlayerView videoPlayer;

    public FloatingActionButton fab;

    @Override
    public View getAnchorView() {
        return fab;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        videoPlayer = findViewById(R.id.video_player);
        videoPlayer.playSource("abs", "alternate_crossing_of_the_feet", 1.0f, new ResultObserver(this, 0));
        // Playback is resumed straight after the source is set, so the clip starts as soon as the
        // screen is created.
        videoPlayer.resume();

        fab = findViewById(R.id.debug_fab_test);
        fab.setOnClickListener(new ShowDialogClickListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        videoPlayer.destroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        videoPlayer.reset();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_debug_test;
    }

    public final Snackbar createSnackbar() {
        // Colours go on the snackbar's own view and its snackbar_text child, giving accent text on
        // a primary background. The snackbar is returned without being shown, so the caller must
        // call show().
        Snackbar snackbar = Snackbar.make(findViewById(R.id.debug_content), "TEST", Snackbar.LENGTH_SHORT);
        snackbar.setAnimationMode(BaseTransientBottomBar.ANIMATION_MODE_SLIDE);
        View v = snackbar.getView();
        Context context = v.getContext();
        TextView tv = v.findViewById(R.id.snackbar_text);
        int color = ContextCompat.getColor(context, R.color.colorAccent);
        tv.setTextColor(color);
        v.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
        return snackbar;
    }

}
