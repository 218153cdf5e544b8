/*
 * Snap helper for RecyclerView that aligns the settled item with one edge (start, end, top or
 * bottom) instead of the center used by LinearSnapHelper. All mutable state lives in a
 * SnapPositionFinder: the gravity, the lazily created orientation helpers, the right-to-left flag
 * and the pending-snap flag. attachToRecyclerView sets the direction flag and, when a listener
 * exists, the scroll listener. findSnapView picks the target view and marks a snap as pending, and
 * calculateDistanceToFinalSnap turns that view into per-axis scroll offsets.
 */
package app.snap;

import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

public class GravitySnapHelper extends LinearSnapHelper {

    public final SnapPositionFinder state;

    public GravitySnapHelper(int gravity) {
        // No position listener is given, so attachToRecyclerView skips the scroll listener;
        // snapToEdge starts false.
        state = new SnapPositionFinder(gravity, false, null);
    }

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) throws IllegalStateException {
        SnapPositionFinder state = this.state;
        Objects.requireNonNull(state);
        if (recyclerView != null) {
            // Clearing any existing fling listener first avoids the IllegalStateException that
            // SnapHelper throws when the view already has one.
            recyclerView.setOnFlingListener(null);
            // Only horizontal gravities depend on layout direction; a layout direction of 1
            // (View.LAYOUT_DIRECTION_RTL) marks right-to-left, which swaps start and end in the
            // finder's measurements.
            if (state.gravity == Gravity.START || state.gravity == Gravity.END) {
                int layoutDirectionMode = recyclerView.getContext().getResources().getConfiguration().getLayoutDirection();
                state.reversed = layoutDirectionMode == 1;
            }
            if (state.listener != null) {
                recyclerView.addOnScrollListener(state.scrollListener);
            }
        }
        // A null view still reaches super, which detaches from any previous view.
        super.attachToRecyclerView(recyclerView);
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        SnapPositionFinder state = this.state;
        Objects.requireNonNull(state);
        View snapView = null;
        if (layoutManager instanceof LinearLayoutManager) {
            // Vertical gravities use the vertical helper and horizontal gravities use the
            // horizontal helper; each is created on first need from the layout manager passed in
            // and reused afterwards.
            if (state.gravity == Gravity.TOP) {
                if (state.verticalHelper == null) {
                    state.verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
                }
                snapView = state.findStartSnapView(layoutManager, state.verticalHelper);
            } else if (state.gravity == Gravity.BOTTOM) {
                if (state.verticalHelper == null) {
                    state.verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
                }
                snapView = state.findEndSnapView(layoutManager, state.verticalHelper);
            } else if (state.gravity == Gravity.START) {
                if (state.horizontalHelper == null) {
                    state.horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
                }
                snapView = state.findStartSnapView(layoutManager, state.horizontalHelper);
            } else if (state.gravity == Gravity.END) {
                if (state.horizontalHelper == null) {
                    state.horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
                }
                snapView = state.findEndSnapView(layoutManager, state.horizontalHelper);
            }
        }
        // A non-null result arms the pending-snap flag that the scroll listener checks at idle; a
        // non-linear layout manager yields null and no snap.
        state.pendingSnap = snapView != null;
        return snapView;
    }

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        SnapPositionFinder state = this.state;
        Objects.requireNonNull(state);
        int[] out = new int[2];
        // Each axis is computed only if the layout manager scrolls along it, otherwise 0. On the
        // horizontal axis any gravity other than START measures from the end, so TOP or BOTTOM
        // there align the item's end edge.
        if (layoutManager.canScrollHorizontally()) {
            if (state.gravity == Gravity.START) {
                if (state.horizontalHelper == null) {
                    state.horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
                }
                // Example: a target whose decorated start is 120 with a start padding of 16 gives
                // a horizontal scroll of 104 px.
                out[0] = state.distanceFromStart(targetView, state.horizontalHelper, false);
            } else {
                if (state.horizontalHelper == null) {
                    state.horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
                }
                out[0] = state.distanceFromEnd(targetView, state.horizontalHelper, false);
            }
        } else {
            out[0] = 0;
        }
        if (layoutManager.canScrollVertically()) {
            if (state.gravity == Gravity.TOP) {
                if (state.verticalHelper == null)
                    state.verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
                out[1] = state.distanceFromStart(targetView, state.verticalHelper, false);
            } else {
                if (state.verticalHelper == null)
                    state.verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
                out[1] = state.distanceFromEnd(targetView, state.verticalHelper, false);
            }
        } else {
            out[1] = 0;
        }
        return out;
    }

    /**
     * Callback that receives the adapter position the list settled on after a snap.
     */
    public interface SnapPositionListener {
        void onSnapPosition(int snapPosition);
    }
}
