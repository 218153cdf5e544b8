/*
 * Hooks a host implements for the search menu: collapse, reset, view setup, submitted queries and
 * item selection.
 */
package app.ui;

import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;

public interface SearchCallbacks {

    void onSearchCollapsed();

    void onSearchReset();

    void configureSearchView(SearchView searchView);

    void onQuerySubmit(String query);

    void onItemSelected(MenuItem menuItem);

}
