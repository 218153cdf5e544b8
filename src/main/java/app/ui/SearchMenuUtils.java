/*
 * Sets up the toolbar search menu and routes its events to a SearchCallbacks host. setupSearchMenu
 * inflates the menu and shows the two filter items only when asked. It then either hides the
 * search item or configures its SearchView: host customization, query submit, collapse reporting
 * and the close button. clearSearchBackgrounds is a separate helper that makes the SearchView's
 * plate and submit area transparent.
 */
package app.ui;

import android.graphics.Color;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import app.analytics.AnalyticsTracker;
import app.info.ui.DispatchClickListener;
import app.log.Log2;
import app.util.ServiceLocator;

import androidx.appcompat.R;

public final class SearchMenuUtils {

    public static void clearSearchBackgrounds(SearchView searchView) {
        View searchPlate = searchView.findViewById(R.id.search_plate);
        View submitArea = searchView.findViewById(R.id.submit_area);
        // Backgrounds change only when both containers and the query text field are found, so
        // layouts without them are left as they are.
        if (searchPlate != null && submitArea != null
                && (TextView) searchPlate.findViewById(R.id.search_src_text) != null) {
            searchPlate.setBackgroundColor(Color.TRANSPARENT);
            submitArea.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public static void setupSearchMenu(SearchCallbacks callbacks,
                                       Menu menu, MenuInflater inflater, boolean showSearch, boolean showFilter) {
        inflater.inflate(com.home.workouts.professional.R.menu.menu_search, menu);
        MenuItem searchItem = menu.findItem(com.home.workouts.professional.R.id.action_search);
        MenuItem resetItem = menu.findItem(com.home.workouts.professional.R.id.action_filter);
        MenuItem categoryItem = menu.findItem(com.home.workouts.professional.R.id.action_filter_equipment);
        if (categoryItem != null && showFilter) {
            categoryItem.setVisible(true);
            // Alpha 255 makes the icon fully opaque.
            categoryItem.getIcon().setAlpha(255);
            categoryItem.setOnMenuItemClickListener(new MenuItemSelectListener(callbacks));
        }
        if (showFilter && resetItem != null) {
            resetItem.setVisible(true);
            resetItem.setOnMenuItemClickListener(new ResetMenuItemListener(callbacks));
        }
        if (searchItem != null) {
            // Hiding search returns early, after the filter items have already been set up.
            if (!showSearch) {
                searchItem.setVisible(false);
                return;
            }
            SearchView searchView = (SearchView) searchItem.getActionView();
            // Removes the default width cap so the expanded field can take the full toolbar width.
            searchView.setMaxWidth(Integer.MAX_VALUE);

            // A failing host customization is printed, reported to analytics and logged, and setup
            // of the listeners still continues.
            try {
                callbacks.configureSearchView(searchView);
            } catch (Exception exception) {
                exception.printStackTrace();
                ServiceLocator.get(
                        AnalyticsTracker.class).logException(exception);
                Log2.error("Not able to configure search view.");
            }

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    callbacks.onQuerySubmit(query);
                    // Returning false lets SearchView run its default submit handling after the
                    // host is notified.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Text changes are ignored; only submitted queries reach the host.
                    return false;
                }
            });

            searchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {
                    // Both handlers return true so expanding and collapsing go ahead; only
                    // collapse is reported to the host.
                    return true;
                }

                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    callbacks.onSearchCollapsed();
                    return true;
                }
            });

            // The close button gets its own icon and a click listener tied to the search view,
            // which replaces the default handler.
            ImageView closeBtn = (ImageView) searchView.findViewById(R.id.search_close_btn);
            closeBtn.setImageResource(com.home.workouts.professional.R.drawable.vector_close);
            closeBtn.setOnClickListener(new DispatchClickListener(searchView, 2));
        }
    }

}
