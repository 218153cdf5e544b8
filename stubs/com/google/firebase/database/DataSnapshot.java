package com.google.firebase.database;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * Stand-in for a Firebase Realtime Database snapshot, which can't be had here: the value read from
 * one path of the local replacement.
 */
public class DataSnapshot {

    private final DatabaseReference reference;
    private final JsonElement value;

    DataSnapshot(DatabaseReference reference, JsonElement value) {
        this.reference = reference;
        this.value = value;
    }

    public DatabaseReference getRef() {
        return reference;
    }

    /** The children in key order; none when the value is not an object. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof JsonObject) {
            JsonObject object = (JsonObject) value;
            for (String key : new TreeSet<>(object.keySet())) {
                children.add(new DataSnapshot(reference.child(key), object.get(key)));
            }
        }
        return children;
    }

    /** The value read back through Gson; null when there is none. */
    public <T> T getValue(Class<T> valueType) {
        return value == null ? null : reference.database.gson.fromJson(value, valueType);
    }
}
