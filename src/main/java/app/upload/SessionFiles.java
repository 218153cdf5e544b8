/*
 * Holds the context used to read session asset files and the fixed list of their names, plus the
 * two shapes the parsed text goes into: a session is a queue of named items.
 */
package app.upload;

import android.content.Context;

import java.util.LinkedList;
import java.util.Queue;

public class SessionFiles {

    /**
     * Each name is read from assets under sessions/ and uploaded to the same path in remote
     * storage.
     */
    public static final String[] fileNames = new String[]{
            "fullBody_easy.txt",
            "fullBody_medium.txt",
            "fullBody_hard.txt",
            "abs_easy.txt",
            "abs_hard.txt",
            "abs_medium.txt",
            "buttAndLegs_easy.txt",
            "buttAndLegs_hard.txt",
            "buttAndLegs_medium.txt",
            "chestAndArms.txt"
    };

    public static class SessionItem {
        public String name;
    }

    public static class SessionData {
        public Queue<SessionItem> items = new LinkedList<>();
    }

    public final Context context;

    public SessionFiles(Context context) {
        this.context = context;
    }
}
