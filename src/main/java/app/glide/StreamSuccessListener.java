/*
 * Success handler for the download started in FirebaseStreamFetcher.loadData: it takes the stream
 * from the snapshot, stores it on the fetcher and only then passes it to Glide's callback.
 */
package app.glide;

import com.bumptech.glide.load.data.DataFetcher;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.StreamDownloadTask;

import java.util.Objects;

public final class StreamSuccessListener implements OnSuccessListener {
    public final FirebaseStreamFetcher fetcher;
    public final DataFetcher.DataCallback callback;

    public StreamSuccessListener(FirebaseStreamFetcher firebaseStreamFetcher, DataFetcher.DataCallback dataCallback) {
        this.fetcher = firebaseStreamFetcher;
        this.callback = dataCallback;
    }

    @Override
    public final void onSuccess(Object obj) {
        FirebaseStreamFetcher firebaseStreamFetcher = this.fetcher;
        DataFetcher.DataCallback dataCallback = this.callback;
        // The cast assumes the task reports a StreamDownloadTask.TaskSnapshot; any other result
        // throws ClassCastException.
        StreamDownloadTask.TaskSnapshot taskSnapshot = (StreamDownloadTask.TaskSnapshot) obj;
        Objects.requireNonNull(firebaseStreamFetcher);
        // Stored first so that FirebaseStreamFetcher.cleanup can later close this same stream.
        firebaseStreamFetcher.stream = taskSnapshot.getStream();
        dataCallback.onDataReady(firebaseStreamFetcher.stream);
    }
}
