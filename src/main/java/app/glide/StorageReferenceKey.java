/*
 * Lets a StorageReference act as a cache key: only the reference's path is fed to the digest, so
 * references with equal paths produce equal digests.
 */
package app.glide;

import androidx.annotation.NonNull;

import com.google.firebase.storage.StorageReference;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class StorageReferenceKey implements f0.e_2 {

    public final StorageReference storageReference;

    public StorageReferenceKey(StorageReference storageReference) {
        this.storageReference = storageReference;
    }

    @Override
    public void b(@NonNull MessageDigest messageDigest) {
        messageDigest.update(storageReference.getPath().getBytes(Charset.defaultCharset()));
    }

}
