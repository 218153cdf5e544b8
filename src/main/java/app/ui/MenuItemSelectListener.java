/*
 * Menu click listener that forwards the clicked item to the host's onItemSelected.
 */
package app.ui;

import android.view.MenuItem;

public final class MenuItemSelectListener implements MenuItem.OnMenuItemClickListener {
    public final SearchCallbacks host;

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        host.onItemSelected(menuItem);
        // false leaves the click unconsumed, so Android's normal menu handling still runs.
        return false;
    }

    public MenuItemSelectListener(SearchCallbacks host) {
        this.host = host;
    }
}
