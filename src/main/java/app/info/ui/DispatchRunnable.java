/*
 * Holds a target and a kind so the call can run later as a Runnable; any kind other than 0 does
 * nothing when run.
 */
package app.info.ui;

public final class DispatchRunnable implements Runnable {

    public final int kind;
    public final Object target;

    public DispatchRunnable(Object object, int kind) {
        this.kind = kind;
        this.target = object;
    }

    @Override
    public final void run() {
        // Kind 0 sets up the DetailsFragment pagers; no other kind is used.
        switch (kind) {
            case 0:
                DetailsFragment fragment = (DetailsFragment) target;
                fragment.setupPagers();
                break;
            default:
                break;
        }
    }
}
