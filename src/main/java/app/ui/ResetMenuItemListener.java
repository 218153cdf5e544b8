/*
 * Menu click listener that tells the host to reset its search.
 */
package app.ui;

import android.view.MenuItem;

public final class ResetMenuItemListener implements MenuItem.OnMenuItemClickListener {
    public final SearchCallbacks host;

    @Override
    public final boolean onMenuItemClick(MenuItem it) {
        host.onSearchReset();
        // false leaves the click unconsumed, so default menu handling continues.
        return false;
    }

    public ResetMenuItemListener(SearchCallbacks host) {
        this.host = host;
    }
}
