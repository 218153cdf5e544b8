package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Firebase Realtime Database, which can't be had here: a small local replacement
 * that keeps one JSON tree in memory for the life of the process. Values are written under their
 * path (objects through Gson), read back from it, and every listener is called on the main thread.
 * There is no server and no error.
 */
public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    final Gson gson = new Gson();

    private final JsonObject root = new JsonObject();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /** The reference to the root of the tree. */
    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.emptyList());
    }

    /** A copy of the value under the path, or null when there is none. */
    synchronized JsonElement read(List<String> path) {
        JsonElement node = root;
        for (String key : path) {
            if (!(node instanceof JsonObject)) {
                return null;
            }
            node = ((JsonObject) node).get(key);
        }
        return node == null || node.isJsonNull() ? null : node.deepCopy();
    }

    /** Puts the value under the path; a null value removes the path, and parents left empty go too. */
    synchronized void write(List<String> path, JsonElement value) {
        if (path.isEmpty()) {
            for (String key : new ArrayList<>(root.keySet())) {
                root.remove(key);
            }
            if (value instanceof JsonObject) {
                for (String key : ((JsonObject) value).keySet()) {
                    root.add(key, ((JsonObject) value).get(key));
                }
            }
            return;
        }
        List<JsonObject> parents = new ArrayList<>();
        JsonObject node = root;
        for (String key : path.subList(0, path.size() - 1)) {
            parents.add(node);
            JsonElement next = node.get(key);
            if (!(next instanceof JsonObject)) {
                if (value == null) {
                    return;
                }
                next = new JsonObject();
                node.add(key, next);
            }
            node = (JsonObject) next;
        }
        String last = path.get(path.size() - 1);
        if (value != null) {
            node.add(last, value);
            return;
        }
        node.remove(last);
        for (int i = parents.size() - 1; i >= 0 && node.size() == 0; i--) {
            parents.get(i).remove(path.get(i));
            node = parents.get(i);
        }
    }

    void postToMain(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
