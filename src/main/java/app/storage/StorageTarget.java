package app.storage;

import java.io.File;

/**
 * A file in storage and the local file it is downloaded into.
 */
public final class StorageTarget {

    public final String path;
    public final File file;

    public StorageTarget(String path, File file) {
        this.path = path;
        this.file = file;
    }
}
