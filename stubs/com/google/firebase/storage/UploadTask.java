package com.google.firebase.storage;

/**
 * Stand-in for a Firebase Cloud Storage upload, which can't be had here: already finished when it
 * is returned (see StorageTask).
 */
public class UploadTask extends StorageTask<UploadTask.TaskSnapshot> {

    UploadTask(Exception failure) {
        super(failure == null ? new TaskSnapshot() : null, failure);
    }

    /** The state of a finished upload. */
    public static final class TaskSnapshot {

        TaskSnapshot() {
        }
    }
}
