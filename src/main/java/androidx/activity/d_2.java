package androidx.activity;

import app.upload.DebugFragment;

/**
 * Runnable whose body kind selects. Kind 2 runs on a DebugFragment when the upload of the
 * decrypted log failed.
 */
public final class d_2 implements Runnable {
    public final Object target;
    public final int kind;

    public d_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2:
                androidx.core.view.accessibility.SnackbarMessages.show((DebugFragment) target, "Error at uploading.");
                return;
            default:
                return;
        }
    }
}
