package app.storage;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.storage.UploadTask;

/**
 * Reports a successful upload to the observer as true; a failed one is left to
 * UploadFailureListener, so the observer hears of each upload once.
 */
public final class UploadSuccessListener implements OnCompleteListener<UploadTask.TaskSnapshot> {

    public final Observer observer;

    public UploadSuccessListener(Observer observer) {
        this.observer = observer;
    }

    @Override
    public void onComplete(@NonNull Task<UploadTask.TaskSnapshot> task) {
        if (task.isSuccessful()) {
            observer.onChanged(Boolean.TRUE);
        }
    }
}
