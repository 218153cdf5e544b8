package app.info.ui;

import com.google.firebase.messaging.FirebaseMessaging;

import widget.RelayoutView;

public final class DispatchRunnable implements Runnable {

    public final int kind;
    public final Object target;

    public DispatchRunnable(Object object, int kind) {
        this.kind = kind;
        this.target = object;
    }

    @Override
    public final void run() {
        // Kind 0 sets up the DetailsFragment pagers, kind 1 passes the FirebaseMessaging target to
        // h, and any other kind relayouts a RelayoutView.
        switch (kind) {
            case 0:
                DetailsFragment fragment = (DetailsFragment) target;
                fragment.setupPagers();
                break;
            case 1:
                FirebaseMessaging.h((FirebaseMessaging) target);
                break;
            default:
                ((RelayoutView) target).requestLayout();
                break;
        }
    }
}
