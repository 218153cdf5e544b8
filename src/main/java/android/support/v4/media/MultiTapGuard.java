package android.support.v4.media;

import android.os.SystemClock;

/**
 * Multi-tap guard shared by the app's click handlers: a tap that comes within a short window after
 * the last accepted tap is to be ignored.
 */
public final class MultiTapGuard {

    /**
     * Taps closer than this to the last accepted tap are dropped, in milliseconds.
     */
    private static final long TAP_WINDOW = 500L;

    private static long lastTap = -TAP_WINDOW;

    private MultiTapGuard() {
    }

    /**
     * @return true when the tap falls within the window of the last accepted one and must be
     * ignored; false when it is accepted, which starts a new window.
     */
    public static synchronized boolean isTooSoon() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastTap < TAP_WINDOW) {
            return true;
        }
        lastTap = now;
        return false;
    }
}
