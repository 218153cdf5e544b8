package app.screens2;

import android.view.View;

import androidx.core.view.ViewGroupKt;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Iterator;

import release.ReleaseHelper;
import views.Settings;

public final class ViewRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public ViewRunnable(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            // Posted from updateList so that the jump to the top runs after the adapter change has
            // been queued.
            case 0:
                ((LinearLayoutManager)
                        ((StatsFragment) this.target).recyclerView.getLayoutManager())
                        .scrollToPositionWithOffset(0, 0);
                return;
            case 1:
                FirebaseMessaging.c((FirebaseMessaging) this.target);
                return;
            default:
                Settings settings = (Settings) this.target;
                // Each child is released through the visitor while it is still attached;
                // removeAllViews then detaches them all.
                for (Iterator<View> iterator = ViewGroupKt.getChildren(settings).iterator(); iterator.hasNext();) {
                    View view = iterator.next();
                    ReleaseHelper.releaseView(settings.getReleaseViewVisitor$div_release(), view);
                }
                settings.removeAllViews();
        }
    }
}
