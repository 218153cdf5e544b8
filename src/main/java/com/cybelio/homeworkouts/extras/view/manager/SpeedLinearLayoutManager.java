/*
 * Linear layout whose smoothScrollToPosition uses a scroller with a caller-chosen pace. For
 * vertical scrolls, that scroller stops with the target item's top at the list's top.
 */
package com.cybelio.homeworkouts.extras.view.manager;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class SpeedLinearLayoutManager extends LinearLayoutManager {

    /**
     * Milliseconds per inch of screen, since it is divided by densityDpi to get milliseconds per
     * pixel. For example, 100 at 400 dpi is 0.25 ms per pixel.
     */
    public final float speed;

    public SpeedLinearLayoutManager(Context context, float speed) {
        super(context);
        this.speed = speed;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller smoothScroll = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return speed / displayMetrics.densityDpi;
            }

            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return SpeedLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }

            // -1 is LinearSmoothScroller.SNAP_TO_START, so the target's top edge is aligned with
            // the list's top.
            @Override
            public int getVerticalSnapPreference() {
                return -1;
            }
        };
        smoothScroll.setTargetPosition(position);
        startSmoothScroll(smoothScroll);
    }

}
