/*
 * Hosts the settings screens in base_navigator. When started through launch with a SettingsTab
 * extra, it opens that one tab directly and reports the tab's code as its result. When started
 * without one, it shows the settings menu, and going back from a sub-screen reached from that menu
 * returns to it. While started, it takes event bus posts that open a tab from a menu anchor, open
 * the system text-to-speech settings, or start DetailsActivity.
 */
package com.cybelio.homeworkouts.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.account.AccountFragment;
import app.account.GeneralFragment;
import app.account.HelpFragment;
import app.account.PrivacyFragment;
import app.account.ReminderFragment;
import app.analytics.events.TtsEventSource;
import app.log.Log2;
import app.home.fragments.MenuItemFragment;
import app.menu.CenteredAnchor;
import app.menu.SettingsTab;
import app.ui.SnackbarHost;
import app.ui.TransitionType;
import app.ui.util.AppUtils;
import app.ui.util.UiUtils;
import app.workout.BaseFragment;

import com.cybelio.homeworkouts.activity.debug.DebugActivity;
import com.cybelio.homeworkouts.model.data.RevealData;
import com.cybelio.homeworkouts.model.details.DetailsInfo;
import com.google.android.material.snackbar.Snackbar;
import com.home.workouts.professional.R;

import base.ThemedActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingsActivity extends ThemedActivity implements SnackbarHost {

    public static void launch(Activity activity, SettingsTab tab) {
        final Intent intent = new Intent(activity, SettingsActivity.class);
        // launch uses the tab code as the request code and onCreate sets the same code as the
        // result, so the caller gets the same value in both.
        intent.putExtra("com.home.workouts.professional.menu.item.type.key", tab);

        activity.startActivityForResult(intent, tab.getCode());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstance) {
        super.onCreate(savedInstance);

        if (hasMenuItemExtra()) {
            final SettingsTab tab = (SettingsTab) getIntent().getSerializableExtra("com.home.workouts.professional.menu.item.type.key");
            setResult(tab.getCode());

            final Display display = getWindowManager().getDefaultDisplay();
            final DisplayMetrics metrics = new DisplayMetrics();

            display.getMetrics(metrics);

            // The screen center is the reveal origin; for example, a 1080 x 1920 screen gives
            // (540, 960).
            final Pair<Integer, Integer> center = new Pair<>(metrics.widthPixels / 2, metrics.heightPixels / 2);
            // After recreation the fragment manager restores the shown item, so it is added only once.
            if (savedInstance == null) {
                showMenuItem(tab, center);
            }
        } else {
            final FragmentManager fm = getSupportFragmentManager();
            final Fragment fragment = fm == null ? null : fm.findFragmentById(R.id.base_navigator);

            // An existing fragment in base_navigator means the state was restored, so the menu is
            // not added again.
            if (fragment == null) {
                showSettingsFragment(false);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Events are received only between onStart and onStop, so posts made while the screen is
        // stopped are not handled here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        final FragmentManager fm = getSupportFragmentManager();
        final Fragment fragment = fm == null ? null : fm.findFragmentById(R.id.base_navigator);

        // Back from one of these five screens returns to the menu only when the activity was
        // started without a tab extra; otherwise the default back handling runs, which can close
        // the activity.
        if (!hasMenuItemExtra() && (
                fragment instanceof GeneralFragment ||
                fragment instanceof ReminderFragment ||
                fragment instanceof AccountFragment ||
                fragment instanceof PrivacyFragment ||
                fragment instanceof HelpFragment
        )) {
            showSettingsFragment(true);
        } else {
            super.onBackPressed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemCall(CenteredAnchor anchor) {
        // Anchors whose item is not a SettingsTab are ignored.
        if (!(anchor.item instanceof SettingsTab)) return;

        showMenuItem((SettingsTab) SettingsTab.class.cast(anchor.item), anchor.center);
    }

    /**
     * The general tab's TTS-engine row opens the system's text-to-speech settings.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTtsCall(TtsEventSource<?> event) {
        if (event.call != TtsEventSource.TtsEvent.OPEN_TTS_ENGINE_SETTINGS) return;

        try {
            startActivity(new Intent("com.android.settings.TTS_SETTINGS"));
        } catch (ActivityNotFoundException e) {
            Log2.error("No text-to-speech settings screen.");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDetailsCall(DetailsInfo info) {
        DetailsActivity.start(this, info, TransitionType.SLIDE);
    }

    public final void showMenuItem(SettingsTab tab, Pair<Integer, Integer> center) {
        // DEBUG opens its own activity instead of a fragment in base_navigator.
        if (tab == SettingsTab.DEBUG) {
            startActivity(new Intent(this, DebugActivity.class));
        } else {
            final RevealData data = createRevealData(center.first, center.second);
            final Class cls = tab.getCls();
            final BaseFragment fragment;
            try {
                // The tab's class is created through its public no-argument constructor, so it
                // must be a BaseFragment that has one; any failure is rethrown as an unchecked
                // exception.
                fragment = (BaseFragment) cls.getConstructor().newInstance();
                UiUtils.putRevealData(fragment, data);
            } catch (Exception e) {
                e.printStackTrace();
                throw new RuntimeException("Error while creating base fragment.");
            }

            showFragment(fragment, R.id.base_navigator, AppUtils.isLowApiDebugEnabled(), false);
        }
    }

    public final void showSettingsFragment(boolean isBack) {
        updateToolbar(getString(R.string.settings), null, true);
        showFragment(MenuItemFragment.newInstance(1), R.id.base_navigator, isBack, false);
    }

    public final boolean hasMenuItemExtra() {
        // A missing intent counts the same as a missing extra.
        return getIntent() != null && getIntent().hasExtra("com.home.workouts.professional.menu.item.type.key");
    }

    @Override
    public View getRootView() {
        return findViewById(R.id.common_content);
    }

    @Override
    public Snackbar showSnackbar(String message, int duration) {
        return androidx.core.view.accessibility.SnackbarMessages.make(this, message, duration);
    }

    @Override
    public void showMessage(String message) {
        androidx.core.view.accessibility.SnackbarMessages.show(this, message);
    }

}
