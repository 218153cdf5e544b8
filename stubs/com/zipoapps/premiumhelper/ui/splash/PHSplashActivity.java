package com.zipoapps.premiumhelper.ui.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.home.workouts.professional.R;
import com.zipoapps.premiumhelper.PremiumHelper;

import app.offers.ResultEvent;

/**
 * Stand-in for the monetization helper's splash activity, which can't be had here. It shows a logo
 * view (id ph_splash_logo_image) and, as the helper has nothing to start here, ends its start-up
 * right after onCreate: m() is called with a Success, which opens the main screen (n()) and
 * closes the splash.
 */
public class PHSplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout root = new FrameLayout(this);
        ImageView logo = new ImageView(this);
        logo.setId(R.id.ph_splash_logo_image);
        root.addView(logo, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);

        // Posted, so that a subclass finishes its own onCreate first.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!isFinishing()) {
                m(new ResultEvent.Success<>(null));
            }
        });
    }

    /** Called when the start-up has ended: opens the main screen and closes the splash. */
    public void m(ResultEvent<?> result) {
        n();
        finish();
    }

    /** Opens the main activity of the configuration. */
    public void n() {
        startActivity(new Intent(this, PremiumHelper.getInstance().mainActivityClass));
    }
}
