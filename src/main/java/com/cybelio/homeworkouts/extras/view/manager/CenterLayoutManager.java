/*
 * Lays out a RecyclerView linearly, lets callers switch user scrolling off, and makes
 * smoothScrollToPosition glide the target item until its center lines up with the list's center.
 * smoothScrollToPosition builds a CenterSmoothScroller. Its calculateDtToFit picks the centering
 * offset and its calculateSpeedPerPixel sets a fixed pace.
 */
package com.cybelio.homeworkouts.extras.view.manager;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class CenterLayoutManager extends LinearLayoutManager {

    /**
     * Read by both canScroll methods. When false, the layout reports no scrolling on either axis,
     * whatever the orientation.
     */
    public boolean scrollEnabled = true;

    public CenterLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public CenterLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean canScrollHorizontally() {
        return scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller smoothScroll = new CenterSmoothScroller(recyclerView.getContext());
        smoothScroll.setTargetPosition(position);
        startSmoothScroll(smoothScroll);
    }

    public static class CenterSmoothScroller extends LinearSmoothScroller {

        public CenterSmoothScroller(Context context) {
            super(context);
        }

        /**
         * Returns the shift that moves the child's center onto the list's center, ignoring
         * snapPreference. Box 0..1000 and child 700..900 give 500 - 800 = -300. Halving is integer
         * division, so a 101 px child's center is taken 50 px from its start.
         */
        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // child view width
            int childWidth = viewEnd - viewStart;

            // rv width
            int rvWidth = boxEnd - boxStart;

            // rv center
            int rvCenter = (int)(rvWidth / 2) + boxStart;

            // child view center
            int viewCenter = (int)(childWidth / 2) + viewStart;

            return rvCenter - viewCenter;
        }

        /**
         * Milliseconds per pixel, 40 per inch of screen: at 400 dpi each pixel takes 0.1 ms, so a
         * 1000 px scroll takes about 100 ms.
         */
        @Override
        public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            return 40f / displayMetrics.densityDpi;
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            return super.computeScrollVectorForPosition(targetPosition);
        }
    }

}
