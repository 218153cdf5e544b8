/*
 * Holds the configuration and per-attachment state for GravitySnapHelper and does the
 * edge-snapping geometry. Given a linear or grid layout manager and an OrientationHelper, it picks
 * the view to snap to from how much of the edge item is visible. It also computes the signed pixel
 * distance between that view's edge and the padded edge of the list, swapping start and end for
 * right-to-left layouts. A scroll listener works with the pendingSnap flag to report the
 * completely visible edge position once a snap finishes.
 */
package app.snap;

import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

public class SnapPositionFinder {
    public final int gravity;
    public final GravitySnapHelper.SnapPositionListener listener;
    public OrientationHelper horizontalHelper;
    public OrientationHelper verticalHelper;
    public boolean reversed;
    public boolean snapToEdge;
    public boolean pendingSnap;

    public SnapPositionFinder(int gravity, boolean snapToEdge, GravitySnapHelper.SnapPositionListener listener) {
        // Any other gravity, such as CENTER, is rejected, so later branches can assume one of
        // these four.
        if (gravity == Gravity.START || gravity == Gravity.END || gravity == Gravity.BOTTOM || gravity == Gravity.TOP) {
            this.snapToEdge = snapToEdge;
            this.gravity = gravity;
            this.listener = listener;
        } else {
            throw new IllegalArgumentException("Invalid gravity value. Use START | END | BOTTOM | TOP " +
                    "constants");
        }
    }

    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Entering SETTLING clears the flag, so the next IDLE reports a position only if
            // findSnapView sets the flag again after that point.
            if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                pendingSnap = false;
            }
            if (newState == RecyclerView.SCROLL_STATE_IDLE && pendingSnap) {
                if (listener != null) {
                    int snapPosition = RecyclerView.NO_POSITION;
                    final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        // START and TOP report the first completely visible item, END and BOTTOM
                        // the last, matching the edge the view was aligned to; NO_POSITION (-1) is
                        // never reported.
                        if (gravity == Gravity.START || gravity == Gravity.TOP) {
                            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                            snapPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                        } else if (gravity == Gravity.END || gravity == Gravity.BOTTOM) {
                            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                            snapPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                        }
                    }
                    if (snapPosition != RecyclerView.NO_POSITION) {
                        listener.onSnapPosition(snapPosition);
                    }
                    // Clearing the flag after reporting keeps later IDLE transitions from
                    // reporting the same snap again.
                    pendingSnap = false;
                }
            }
        }
    };

    // Public Methods
    public final View findStartSnapView(RecyclerView.LayoutManager layoutManager, OrientationHelper orientationHelper) {
        View startView = null;
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int firstChild = linearLayoutManager.findFirstVisibleItemPosition();
            // True when the final adapter item is fully shown, so the list cannot scroll further
            // toward the end.
            boolean isLastItem = linearLayoutManager.findLastCompletelyVisibleItemPosition() ==
                    (layoutManager.getItemCount() - 1);

            // In a grid the next row starts spanCount positions later, so the step is the span
            // count instead of 1.
            int offset = 1;
            if (layoutManager instanceof GridLayoutManager) {
                offset = ((GridLayoutManager) layoutManager).getSpanCount();
            }
            // The visible share of the first visible view decides whether to snap
            // to that view or to the next one
            if (firstChild == RecyclerView.NO_POSITION) {
                return null;
            }
            View child = layoutManager.findViewByPosition(firstChild);
            float visibleWidthPercent;
            if (reversed) {
                visibleWidthPercent = (float) (orientationHelper.getTotalSpace() - orientationHelper.getDecoratedStart(child)) / orientationHelper.getDecoratedMeasurement(child);
            } else {
                // Normal direction: end divided by size is the share still on screen past the
                // start edge; a 200 px item whose end sits at 130 is 0.65 visible and is kept.
                visibleWidthPercent = (float) orientationHelper.getDecoratedEnd(child) / orientationHelper.getDecoratedMeasurement(child);
            }
            // More than half visible snaps to this view. Otherwise the next row's view is chosen,
            // unless the list is already at its end, where nothing snaps, or the first visible
            // view snaps when snapToEdge is set.
            if (visibleWidthPercent > 0.5 && !isLastItem) {
                startView = child;
            } else if (snapToEdge && isLastItem) {
                startView = child;
            } else if (isLastItem) {
                startView = null;
            } else {
                // findViewByPosition returns null if that position is not laid out, and then no
                // snap happens.
                startView = layoutManager.findViewByPosition(firstChild + offset);
            }
        }
        return startView;
    }

    public final View findEndSnapView(RecyclerView.LayoutManager layoutManager, OrientationHelper orientationHelper) {
        View endView = null;
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int lastChild = linearLayoutManager.findLastVisibleItemPosition();
            // Mirror of findStartSnapView: true when adapter item 0 is fully visible, so the list
            // cannot scroll further toward the start.
            boolean isFirstItem = linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0;
            int offset = 1;
            if (layoutManager instanceof GridLayoutManager) {
                // (span - 1) + 1 equals the span count, for example 3 in a three-column grid, so
                // the step goes back one row.
                offset = (((GridLayoutManager) layoutManager).getSpanCount() - 1) + 1;
            }
            if (lastChild == RecyclerView.NO_POSITION) {
                return null;
            }

            View child = layoutManager.findViewByPosition(lastChild);
            float visibleWidthPercent;
            if (reversed) {
                visibleWidthPercent = (float) (orientationHelper.getDecoratedEnd(child)) / orientationHelper.getDecoratedMeasurement(child);
            } else {
                // Normal direction: with a total space of 1000, a start of 900 and a size of 200,
                // the share is 0.5, which is not above half, so the previous row is chosen.
                visibleWidthPercent = (float) (orientationHelper.getTotalSpace() - orientationHelper.getDecoratedStart(child)) / orientationHelper.getDecoratedMeasurement(child);
            }
            if (visibleWidthPercent > 0.5 && !isFirstItem) {
                endView = child;
            } else if (snapToEdge && isFirstItem) {
                endView = child;
            } else if (isFirstItem) {
                endView = null;
            } else {
                endView = layoutManager.findViewByPosition(lastChild - offset);
            }
        }
        return endView;
    }

    public final int distanceFromStart(View targetView, OrientationHelper helper, boolean isReverse) {
        // In right-to-left layouts a start distance is measured at the end and the reverse; the
        // isReverse flag marks the delegated call so the two methods do not keep calling each
        // other.
        if (reversed && !isReverse) {
            return distanceFromEnd(targetView, helper, true);
        }
        // Positive when the view's start lies past the padded start, so scrolling by this amount
        // brings it flush with that edge.
        return helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
    }

    public final int distanceFromEnd(View targetView, OrientationHelper helper, boolean isReverse) {
        if (reversed && !isReverse) {
            return distanceFromStart(targetView, helper, true);
        }
        // Negative when the view's end falls short of the padded end: an end of 900 against 984
        // gives -84, a backward scroll of 84 px.
        return helper.getDecoratedEnd(targetView) - helper.getEndAfterPadding();
    }
}
