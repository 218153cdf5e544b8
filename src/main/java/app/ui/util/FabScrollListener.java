/*
 * Keeps a floating action button in step with a list's vertical scroll: each scroll step with a
 * positive dy hides a visible button, each with a negative dy shows a hidden one, and a step with
 * dy of 0 leaves it alone.
 */
package app.ui.util;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

// ~~~~~ ~~~~~ ~~~~~ ~~~~~ ~~~~~ ~~~~~
//       Scrolling List View Helpers
// ~~~~~ ~~~~~ ~~~~~ ~~~~~ ~~~~~ ~~~~~

/**
 * Hides FAB when scrolling down an recyclerview and shows when scrolling up.
 */
public class FabScrollListener extends RecyclerView.OnScrollListener {
    public final FloatingActionButton fab;

    public FabScrollListener(FloatingActionButton fab) {
        this.fab = fab;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // The visibility checks stop hide or show from being called again on every scroll step in
        // the same direction.
        if (dy > 0 && fab.getVisibility() == View.VISIBLE) {
            fab.hide();
        } else if (dy < 0 && fab.getVisibility() != View.VISIBLE) {
            fab.show();
        }
    }
}
