package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for a Firebase Realtime Database reference, which can't be had here: a path in the
 * local replacement (see FirebaseDatabase). Writes take effect at once; their listeners are called
 * on the main thread.
 */
public class DatabaseReference extends Query {

    private static final AtomicLong PUSH_COUNTER = new AtomicLong();

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, Collections.unmodifiableList(new ArrayList<>(path)));
    }

    /** childPath may hold several keys separated by '/'. */
    public DatabaseReference child(String childPath) {
        List<String> childKeys = new ArrayList<>(path);
        for (String key : childPath.split("/")) {
            if (!key.isEmpty()) {
                childKeys.add(key);
            }
        }
        return new DatabaseReference(database, childKeys);
    }

    /** A child under a new unique key; keys made later sort after earlier ones. */
    public DatabaseReference push() {
        String key = String.format(Locale.US, "-%013d%07d", System.currentTimeMillis(),
                PUSH_COUNTER.incrementAndGet() % 10_000_000L);
        return child(key);
    }

    /** The last key of the path; null for the root. */
    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /** null for the root. */
    public DatabaseReference getParent() {
        return path.isEmpty() ? null : new DatabaseReference(database, path.subList(0, path.size() - 1));
    }

    /** Stores the value (an object as its Gson form; null removes the path). */
    public void setValue(Object value, CompletionListener listener) {
        database.write(path, value == null ? null : database.gson.toJsonTree(value));
        complete(listener);
    }

    public void removeValue(CompletionListener listener) {
        database.write(path, null);
        complete(listener);
    }

    private void complete(CompletionListener listener) {
        if (listener != null) {
            database.postToMain(() -> listener.onComplete(null, this));
        }
    }

    /** Told when a write has finished; error is null on success. */
    public interface CompletionListener {

        void onComplete(DatabaseError error, DatabaseReference ref);
    }
}
