package android.support.v4.media;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.ui.MessageCallback;

/**
 * Main-thread posting shared by the app's MessageCallback owners (fragments, dialogs and the tip
 * presenter). Each post goes through a main-looper Handler that has the owner as its callback.
 */
public final class MainThreadPoster {

    private MainThreadPoster() {
    }

    /**
     * Posts the runnable to the main thread; it runs later even when called on the main thread.
     */
    public static void post(MessageCallback owner, Runnable runnable) {
        new Handler(Looper.getMainLooper(), owner).post(runnable);
    }

    /**
     * Posts the runnable to the main thread, to run after the given delay in milliseconds.
     */
    public static void postDelayed(MessageCallback owner, Runnable runnable, long delay) {
        new Handler(Looper.getMainLooper(), owner).postDelayed(runnable, delay);
    }

    /**
     * Default message handling of an owner: the message is not handled.
     */
    public static boolean ignoreMessage(Message message) {
        return false;
    }
}
