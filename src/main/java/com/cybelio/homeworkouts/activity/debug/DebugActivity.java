/*
 * Hosts a debug screen: on first creation it puts a menu fragment into the base_navigator
 * container, and while started it listens on the default EventBus for CenteredAnchor events.
 * Events carrying a DebugTab item either swap the container to a debug or locale page or launch
 * TestActivity. Events with any other item are ignored. Back from a debug page brings the menu
 * back instead of leaving. Because the bus registration is tied to onStart and onStop, taps are
 * handled only while the activity is visible.
 */
package com.cybelio.homeworkouts.activity.debug;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import exercise.activity.BaseActivity;

import com.home.workouts.professional.R;

import app.home.fragments.MenuItemFragment;

import app.menu.CenteredAnchor;
import app.menu.DebugTab;
import app.menu.MenuEntry;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.upload.DebugFragment;
import app.upload.LocaleFragment;

public class DebugActivity extends BaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        updateToolbar(getString(R.string.debug), null, true);

        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager != null ? fragmentManager.findFragmentById(R.id.base_navigator) : null;

        // A restored container keeps its fragment, so the menu is added only when the container is
        // empty, as on a first launch.
        if (fragment == null) {
            showFragment(MenuItemFragment.newInstance(3), R.id.base_navigator, true, false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemCall(CenteredAnchor event) {
        MenuEntry item = event.item;
        // Entries of other MenuEntry kinds posted on the same bus fall through here untouched.
        if (!(item instanceof DebugTab)) {
            return;
        }
        // The cast item is switched on by its constant, and a constant with no case does nothing.
        switch (DebugTab.class.cast(item)) {
            case COMMON:
                showFragment(new DebugFragment(), R.id.base_navigator, true, false);
                break;
            case LANGUAGE:
                showFragment(new LocaleFragment(), R.id.base_navigator, true, false);
                break;
            case TEST_ACTIVITY:
                startActivity(new Intent(this, TestActivity.class));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager != null ? fragmentManager.findFragmentById(R.id.base_navigator) : null;

        // A debug page in the container is replaced by a fresh menu; with the menu (or nothing)
        // in the container, finish() runs.
        if (fragment != null && !(fragment instanceof MenuItemFragment)) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
            showFragment(MenuItemFragment.newInstance(3), R.id.base_navigator, true, false);
        } else {
            finish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // This is paired with the unregister in onStop, so the bus drops its reference to a
        // stopped activity.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

}
