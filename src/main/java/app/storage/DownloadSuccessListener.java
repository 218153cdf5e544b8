/*
 * Firebase download success callback: it logs the target's storage path and passes the target's
 * local File to the observer.
 */
package app.storage;

import androidx.lifecycle.Observer;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FileDownloadTask;

import app.log.Log2;

/**
 * Hands the downloaded local file of the target to the observer.
 */
public final class DownloadSuccessListener implements OnSuccessListener<FileDownloadTask.TaskSnapshot> {

    public final StorageTarget target;
    public final Observer observer;

    public DownloadSuccessListener(StorageTarget target, Observer observer) {
        this.target = target;
        this.observer = observer;
    }

    @Override
    public void onSuccess(FileDownloadTask.TaskSnapshot snapshot) {
        Log2.info("Downloaded: " + target.path);
        // The File sent is the one given at construction; the task snapshot is not read.
        observer.onChanged(target.file);
    }
}
