package com.google.firebase.storage;

/**
 * Stand-in for a Firebase Cloud Storage download into a local file, which can't be had here:
 * already finished when it is returned (see StorageTask).
 */
public class FileDownloadTask extends StorageTask<FileDownloadTask.TaskSnapshot> {

    FileDownloadTask(Exception failure) {
        super(failure == null ? new TaskSnapshot() : null, failure);
    }

    /** The state of a finished download. */
    public static final class TaskSnapshot {

        TaskSnapshot() {
        }
    }
}
