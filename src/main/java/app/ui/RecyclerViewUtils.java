/*
 * Asks a RecyclerView's adapter to rebind every item. Does nothing when the view is null, not
 * attached to a window, or has no adapter.
 */
package app.ui;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerViewUtils {
    public static void refreshAdapter(RecyclerView recyclerView) {
        if(recyclerView != null && recyclerView.isAttachedToWindow()) {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if(adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
