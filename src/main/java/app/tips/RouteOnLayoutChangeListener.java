package app.tips;

import android.view.View;

/**
 * Waits for the next layout pass of a tip's container, then shows the tip group once more. The
 * second attempt does not route again: tips whose anchor is still missing are dropped.
 */
public class RouteOnLayoutChangeListener implements View.OnLayoutChangeListener {
    public final TipPresenter presenter;
    public final TipKey tipKey;

    public RouteOnLayoutChangeListener(TipPresenter presenter, TipKey tipKey) {
        this.presenter = presenter;
        this.tipKey = tipKey;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Removed first, so the group is shown only on the first layout pass after registration.
        view.removeOnLayoutChangeListener(this);
        presenter.showTips(tipKey, true);
    }
}
