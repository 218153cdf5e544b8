package app.workout;

import android.view.View;

import com.cybelio.homeworkouts.extras.view.manager.CenterLayoutManager;
import com.google.android.exoplayer2.drm.DefaultDrmSession;
import com.yandex.mobile.ads.impl.ht0;

import java.util.WeakHashMap;

import tracking.ViewTracker;
import tracking.ViewTrackerOwner;
import visibility.ViewState;

/**
 * One Runnable for several targets. code chooses both the action and the type target is cast to,
 * so a mismatched target throws ClassCastException.
 */
public final class DispatchRunnable implements Runnable {
    public final int code;
    public final Object target;

    public DispatchRunnable(Object target, int code) {
        this.code = code;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (code) {
            // Posted by LayoutAnimationListener after the recycler's layout animation ends.
            case 0:
                ((LayoutAnimationListener) target).fragment.onAfterLayout();
                return;
            case 1:
                ((CenterLayoutManager) target).scrollEnabled = false;
                return;
            case 2:
                ((DefaultDrmSession) target).b(null);
                return;
            case 3: {
                ViewTrackerOwner this_ = (ViewTrackerOwner) target;
                ViewTracker tracker = this_.tracker;
                WeakHashMap<View, ViewState> visibleViews = this_.visibleViews;
                tracker.listener.report(visibleViews);
                this_.dispatchPending = false;
                return;
            }
            // Every code other than 0 to 3 ends up here.
            default:
                ht0.f((ht0) target);
                return;
        }
    }
}
