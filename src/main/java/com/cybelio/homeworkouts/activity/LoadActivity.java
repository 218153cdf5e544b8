/*
 * Routes the user once loading is over: a failed load shows an error screen, a stored user id goes
 * straight to HomeActivity, and otherwise the setup screen is shown, followed by the account
 * screen when setup reports completion. SetupEvent posts arrive on the main thread through the
 * event bus and drive the fragment swaps in base_navigator. Snackbar and message requests are
 * passed on to SnackbarMessages.
 */
package com.cybelio.homeworkouts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.account.AccountFragment;
import app.screens.ErrorLoadFragment;
import app.screens.SetupFragment;
import app.ui.SnackbarHost;
import app.util.ServiceLocator;

import com.google.android.material.snackbar.Snackbar;
import com.home.workouts.professional.R;

import events.SetupEvent;

import exercise.activity.BaseActivity;

import usersettings.UserSettings;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoadActivity extends BaseActivity implements SnackbarHost {

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_load);

        // Registering before the branches lets any SetupEvent posted while this activity lives
        // reach onSetupFinished; onDestroy undoes it.
        EventBus.getDefault().register(this);

        // SplashActivity sets this flag when its load job ended with FAIL; with no extra it
        // defaults to false.
        if (getIntent().getBooleanExtra("is_job_failed", false)) {
            showFragment(new ErrorLoadFragment(), R.id.base_navigator, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
        } else if (!TextUtils.isEmpty(ServiceLocator.get(UserSettings.class).getUserId())) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        } else {
            // Calling the subscriber directly with a SETUP event reuses its switch to show the
            // setup screen, with no bus post.
            onSetupFinished(new SetupEvent<>(SetupEvent.EventType.SETUP));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSetupFinished(SetupEvent<?> eventObj) {
        // After finish(), as in the stored-user branch, the activity stays registered until
        // onDestroy, so late events are dropped here.
        if (isFinishing()) {
            return;
        }

        // Event types other than SETUP and SETUP_FINISHED fall through with no effect.
        switch (eventObj.call) {

            case SETUP:
                showFragment(new SetupFragment(), R.id.base_navigator, R.anim.fade_in_long, R.anim.fade_out_long);
                break;

            case SETUP_FINISHED:
                final Fragment fragment = new AccountFragment();
                final Bundle args = new Bundle();
                args.putBoolean("com.home.workouts.professional.account.view.type", true);
                fragment.setArguments(args);

                showFragment(fragment, R.id.base_navigator, R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                break;
        }

    }

    @Override
    public View getRootView() {
        return findViewById(R.id.common_content);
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
