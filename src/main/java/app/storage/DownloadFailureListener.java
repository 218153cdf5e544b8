/*
 * Firebase download failure callback: it logs the exception's message, then notifies the observer.
 */
package app.storage;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import com.google.android.gms.tasks.OnFailureListener;

import app.log.Log2;

/**
 * Reports a failed download to the observer as a null file.
 */
public final class DownloadFailureListener implements OnFailureListener {

    public final Observer observer;

    public DownloadFailureListener(Observer observer) {
        this.observer = observer;
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        Log2.error("Download failed: " + e.getMessage());
        // Null stands for failure; on success DownloadSuccessListener delivers the target's File
        // instead.
        observer.onChanged(null);
    }
}
