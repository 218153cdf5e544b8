package com.google.firebase.storage;

import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;

/**
 * Stand-in for a Firebase Cloud Storage reference, which can't be had here: a path in the local
 * replacement (see FirebaseStorage). Uploads and downloads complete at once; their listeners are
 * called on the main thread.
 */
public class StorageReference {

    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    /** childPath may hold several names separated by '/'. */
    public StorageReference child(String childPath) {
        StringBuilder joined = new StringBuilder(path);
        for (String name : childPath.split("/")) {
            if (!name.isEmpty()) {
                if (joined.length() > 0) joined.append('/');
                joined.append(name);
            }
        }
        return new StorageReference(storage, joined.toString());
    }

    public UploadTask putBytes(byte[] bytes) {
        storage.put(path, bytes);
        return new UploadTask(null);
    }

    /** Uploads a local file (a file: Uri). */
    public UploadTask putFile(Uri uri) {
        try (InputStream in = new FileInputStream(uri.getPath())) {
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) != -1; ) {
                content.write(buffer, 0, read);
            }
            storage.put(path, content.toByteArray());
            return new UploadTask(null);
        } catch (IOException e) {
            return new UploadTask(e);
        }
    }

    /** Writes the stored file into the local file; fails when nothing is stored under the path. */
    public FileDownloadTask getFile(File destination) {
        byte[] content = storage.get(path);
        if (content == null) {
            return new FileDownloadTask(new FileNotFoundException("Nothing stored at " + path));
        }
        try (FileOutputStream out = new FileOutputStream(destination)) {
            out.write(content);
            return new FileDownloadTask(null);
        } catch (IOException e) {
            return new FileDownloadTask(e);
        }
    }
}
