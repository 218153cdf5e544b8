/*
 * Firebase upload failure callback: it logs the exception message and notifies the observer with
 * Boolean.FALSE, the counterpart of the TRUE that UploadSuccessListener sends on a successful
 * completion.
 */
package app.storage;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import com.google.android.gms.tasks.OnFailureListener;

import app.log.Log2;

/**
 * Reports a failed upload to the observer as false.
 */
public final class UploadFailureListener implements OnFailureListener {

    public final Observer observer;

    public UploadFailureListener(Observer observer) {
        this.observer = observer;
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        Log2.error("Upload failed: " + e.getMessage());
        observer.onChanged(Boolean.FALSE);
    }
}
