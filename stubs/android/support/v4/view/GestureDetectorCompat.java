package android.support.v4.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Shim of the old support library's GestureDetectorCompat, which is not on the class path: the
 * served CompactCalendarView 3.0.0 still creates one. Has only the members that library calls and
 * hands them to AndroidX's GestureDetectorCompat.
 */
public final class GestureDetectorCompat {

    private final androidx.core.view.GestureDetectorCompat detector;

    public GestureDetectorCompat(Context context, GestureDetector.OnGestureListener listener) {
        detector = new androidx.core.view.GestureDetectorCompat(context, listener);
    }

    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}
