package com.google.firebase.storage;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Cloud Storage, which can't be had here: a small local replacement that
 * keeps the uploaded files in memory, by path, for the life of the process.
 */
public class FirebaseStorage {

    private static FirebaseStorage instance;

    private final Map<String, byte[]> files = new HashMap<>();

    private FirebaseStorage() {
    }

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            instance = new FirebaseStorage();
        }
        return instance;
    }

    /** The reference to the root. */
    public StorageReference getReference() {
        return new StorageReference(this, "");
    }

    synchronized void put(String path, byte[] content) {
        files.put(path, content.clone());
    }

    /** null when nothing is stored under the path. */
    synchronized byte[] get(String path) {
        byte[] content = files.get(path);
        return content == null ? null : content.clone();
    }
}
