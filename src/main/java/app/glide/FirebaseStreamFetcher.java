/*
 * Fetches an InputStream for Glide from a Firebase StorageReference. loadData starts the
 * reference's stream download and keeps the task in task. On success, StreamSuccessListener stores
 * the snapshot's stream in stream and passes it to the callback; a failure goes straight to
 * callback.onLoadFailed. cancel acts only on a task still in progress, and cleanup closes and
 * clears the stream afterwards.
 */
package app.glide;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.StreamDownloadTask;

import java.io.IOException;
import java.io.InputStream;

import app.log.Log2;

public class FirebaseStreamFetcher implements DataFetcher<InputStream> {

    public final StorageReference reference;

    public InputStream stream;

    public StreamDownloadTask task;

    public FirebaseStreamFetcher(StorageReference reference) {
        this.reference = reference;
    }

    @NonNull
    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    public void cleanup() {
        if (stream != null) {
            try {
                stream.close();
                stream = null;
            } catch (IOException e) {
                e.printStackTrace();
                Log2.warn("Could not close stream.");
            }
        }
    }

    @Override
    public void cancel() {
        // Before loadData runs, task is null and cancel does nothing.
        if (task != null && task.isInProgress()) {
            task.cancel();
        }
    }

    @NonNull
    @Override
    public f0.a_2 getDataSource() {
        return f0.a_2.REMOTE;
    }

    @Override
    public void loadData(@NonNull Priority priority, @NonNull DataFetcher.DataCallback<? super InputStream> callback) {
        task = reference.getStream();
        task
            .addOnSuccessListener(new StreamSuccessListener(this, callback))
            .addOnFailureListener(callback::onLoadFailed);
    }


}
