/*
 * Extends the premium helper's splash screen so that on a fresh start it runs the app's LoadJob
 * before handing over. The override of m records whether a user id exists, submits the job and
 * keeps the callback. When the LOAD_DONE event arrives through the event bus, a failed job is
 * noted and the kept callback is passed to the parent's m. The override of n starts LoadActivity
 * with the job outcome as an extra.
 */
package com.cybelio.homeworkouts.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.log.Log2;
import app.offers.ResultEvent;
import app.util.ServiceLocator;

import com.home.workouts.professional.R;
import com.zipoapps.premiumhelper.PremiumHelper;
import com.zipoapps.premiumhelper.ui.splash.PHSplashActivity;

import events.SetupEvent;

import report.LoadErrorReporter;

import loader.LoadJob;

import usersettings.UserSettings;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import task.BaseJob;

public class SplashActivity extends PHSplashActivity {

    public static final int INITIAL_STATE = 0;

    public boolean isFirstLaunch = true;
    public boolean jobFailed = false;

    public ResultEvent<?> setupCallback;

    @Override
    public void onCreate(@Nullable Bundle savedInstance) {
        super.onCreate(savedInstance);
        EventBus.getDefault().register(this);

        // A restored instance has saved state, so m skips the load and hands the callback straight
        // to the parent.
        this.isFirstLaunch = savedInstance == null;

        final Resources resources = getResources();
        final ImageView logoView = findViewById(R.id.ph_splash_logo_image);

        // If the size or the drawable cannot be found, the logo keeps its layout values and the
        // stack trace is printed.
        try {
            logoView.getLayoutParams().width = (int) resources.getDimension(R.dimen.error_load_splash);
            logoView.getLayoutParams().height = (int) resources.getDimension(R.dimen.error_load_splash);
            logoView.setImageResource(R.drawable.vector_splash);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void m(@NonNull ResultEvent<?> callback) {
        final boolean isIntroComplete = !TextUtils.isEmpty(ServiceLocator.get(UserSettings.class).getUserId());
        // An empty or missing user id stores false.
        PremiumHelper.getInstance().preferences.edit().putBoolean("intro_complete", isIntroComplete).apply();

        if (isFirstLaunch) {
            setupCallback = callback;
            ServiceLocator.get(LoadErrorReporter.class).execute(new LoadJob(getApplicationContext()));
        } else {
            super.m(callback);
        }
    }

    @Override
    public void n() {
        final Intent intent = new Intent(this, LoadActivity.class);
        intent.putExtra("from_splash", true);
        // LoadActivity shows its error screen when this is true.
        intent.putExtra("is_job_failed", jobFailed);

        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSetupFinished(SetupEvent<?> eventObj) {
        if (isFinishing()) {
            return;
        }

        // Only the instance that submitted the job holds a callback; after a recreation the flow
        // was already handed on in m().
        if (eventObj.call == SetupEvent.EventType.LOAD_DONE && setupCallback != null) {
            final BaseJob job = (BaseJob) eventObj.first();
            Log2.infoFormatted("Load finish received. Status: %s", job.status);

            // A failed load also clears intro_complete, overriding the value written in m.
            if (job.status == BaseJob.JobStatus.FAIL) {
                jobFailed = true;
                PremiumHelper.getInstance().preferences.edit().putBoolean("intro_complete", false).apply();
            }

            super.m(setupCallback);
        }
    }

}
