package androidx.core.widget;

import app.upload.DebugFragment;

/**
 * Runnable whose body kind selects. Kind 2 runs on a DebugFragment when the decrypted log is
 * missing or empty, so there is nothing to upload.
 */
public final class a_2 implements Runnable {
    public final Object target;
    public final int kind;

    public a_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2:
                androidx.core.view.accessibility.SnackbarMessages.show((DebugFragment) target, "Error at decrypting.");
                return;
            default:
                return;
        }
    }
}
