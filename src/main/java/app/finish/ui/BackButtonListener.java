/*
 * Handles a tap on the finish screen's done button by passing it to the host activity's back
 * handling.
 */
package app.finish.ui;

import android.view.View;

import app.ui.util.AppUtils;
import app.workout.BaseFragment;

import java.util.Objects;

public final class BackButtonListener implements View.OnClickListener {

    public final FinishFragment fragment;

    public BackButtonListener(FinishFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        BaseFragment baseFragment = this.fragment;
        int noFlag = FinishFragment.NO_FLAG;
        Objects.requireNonNull(baseFragment);
        // Taps that MultiTapGuard reports as too soon are dropped, and nothing happens when the
        // fragment has no activity.
        if (!android.support.v4.media.MultiTapGuard.isTooSoon() && AppUtils.isNotNull(baseFragment.getBaseActivity())) {
            baseFragment.getBaseActivity().onBackPressed();
        }
    }
}
