/*
 * Uploads an existing, non-empty file to Firebase Storage at AssetPaths.uploadPath. Success and
 * failure listeners both report to a VisibilityObserver for the same fragment. A null, missing or
 * empty file instead runs a UI-thread action on the fragment's activity, and no upload starts.
 */
package app.upload;

import android.net.Uri;

import androidx.lifecycle.Observer;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.io.File;
import java.util.Objects;

import app.storage.UploadFailureListener;
import app.storage.UploadSuccessListener;

import app.util.AssetPaths;

public final class VideoUploadObserver implements Observer {

    public final DebugFragment owner;

    public VideoUploadObserver(DebugFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object obj) {
        DebugFragment owner = this.owner;
        File it = (File) obj;
        String[] clickKeys = DebugFragment.clickKeys;
        Objects.requireNonNull(owner);
        // Zero-length files are treated like missing ones, so no empty object is uploaded.
        if (it != null && it.exists() && it.length() > 0) {
            String uploadPath = AssetPaths.uploadPath;

            VisibilityObserver visibilityObserver = new VisibilityObserver(owner);
            FirebaseStorage firebaseStorage = FirebaseStorage.getInstance();
            StorageReference storageRef = firebaseStorage.getReference();
            // The file is stored at uploadPath itself rather than under a name inside it.
            StorageReference folderRef = storageRef.child(uploadPath);
            // Builds a file URI from the local path, which putFile reads from.
            Uri file = Uri.fromFile(it);
            UploadTask uploadTask = folderRef.putFile(file);
            // A completion listener also fires on failure; it reports success only, and the
            // failure listener reports the failure.
            OnCompleteListener onCompleteListener = new UploadSuccessListener(visibilityObserver);
            uploadTask.addOnCompleteListener(onCompleteListener);
            OnFailureListener onFailureListener = new UploadFailureListener(visibilityObserver);
            uploadTask.addOnFailureListener(onFailureListener);

        } else {
            owner.getActivity().runOnUiThread(new androidx.core.widget.a_2(owner, 2));
        }
    }
}
