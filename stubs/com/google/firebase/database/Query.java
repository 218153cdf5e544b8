package com.google.firebase.database;

import java.util.List;

/**
 * Stand-in for a Firebase Realtime Database query, which can't be had here: the whole value under
 * one path of the local replacement (see FirebaseDatabase).
 */
public class Query {

    final FirebaseDatabase database;
    final List<String> path;

    Query(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    /** Reads the value once and passes it to the listener on the main thread. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        DatabaseReference reference = new DatabaseReference(database, path);
        database.postToMain(() -> listener.onDataChange(new DataSnapshot(reference, database.read(path))));
    }

    /** Single-value listeners are not kept after their call, so there is nothing to remove. */
    public void removeEventListener(ValueEventListener listener) {
    }
}
