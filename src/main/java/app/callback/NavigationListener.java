/*
 * Serves two callers through one untyped target. As an Rx Consumer it handles a result event for a
 * finish fragment, and as a bottom navigation listener it switches the tabs of a home activity.
 * Each method casts the target to its own type, so an instance works only in the role that matches
 * the object it was built with. Tab switching reuses a fragment id remembered per menu item in the
 * activity's home state map, and falls back to a fixed fragment per menu item when no id is
 * stored.
 */
package app.callback;

import android.view.MenuItem;

import androidx.recyclerview.widget.RecyclerView;

import app.finish.ui.FinishFragment;
import app.offers.ResultEvent;
import app.workout.BaseStateFragment;
import com.cybelio.homeworkouts.activity.HomeActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.home.workouts.professional.R;
import io.reactivex.functions.Consumer;
import ui.adapter.ItemWrapper;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.List;
import java.util.Objects;

public final class NavigationListener implements BottomNavigationView.OnNavigationItemSelectedListener, Consumer<Object> {

    public final Object target;

    public NavigationListener(Object target) {
        this.target = target;
    }

    @Override
    public void accept(Object obj) {
        FinishFragment fragment = (FinishFragment) this.target;
        int i = FinishFragment.NO_FLAG;
        Objects.requireNonNull(fragment);
        ResultEvent resultEvent = (ResultEvent) obj;
        // A success appends the returned native ad as the last row; any other result reloads the
        // whole fragment.
        if (resultEvent instanceof ResultEvent.Success) {
            // The result list is changed in place, and the adapter is then told about the new last
            // row.
            List<ItemWrapper> items = (List) fragment.finishController.getResultItems();
            ResultEvent.Success success = (ResultEvent.Success) resultEvent;
            NativeAd nativeAd = (NativeAd) success.data;
            ItemWrapper itemWrapper = new ItemWrapper(nativeAd, 56);
            items.add(itemWrapper);
            RecyclerView.Adapter<?> adapter = fragment.adapter;
            // With no adapter, the ad row stays in the list and no notification is sent.
            if (adapter != null) {
                // Example: with 3 rows before the add, the ad sits at index 3, and rows 0 to 3 are
                // then rebound.
                adapter.notifyItemInserted(items.size() - 1);
                fragment.adapter.notifyItemRangeChanged(0, items.size());
                return;
            }
            return;
        }
        fragment.refresh();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        HomeActivity homeActivity = (HomeActivity) this.target;
        int i = HomeActivity.defaultValue;
        Objects.requireNonNull(homeActivity);
        int itemId = item.getItemId();
        // Reselecting the current tab returns false, so the view does not treat it as a new
        // selection and the shown fragment is kept.
        if (homeActivity.bottomNavigation.getSelectedItemId() == itemId) {
            return false;
        }
        // A menu item that was opened before maps to the id its last fragment reported, and that
        // id is recreated instead of the default one.
        Integer fragmentId = homeActivity.homeState.tabCounts.get(itemId);
        BaseStateFragment fragment;
        if (fragmentId != null) {
            fragment = homeActivity.createFragment(fragmentId);
        } else if (itemId == R.id.action_home) {
            fragment = homeActivity.createFragment(R.id.home_fragment);
        } else if (itemId == R.id.action_custom_workouts) {
            fragment = homeActivity.createFragment(R.id.custom_workouts_fragment);
        } else if (itemId == R.id.action_achievements) {
            fragment = homeActivity.createFragment(R.id.achievements_fragment);
        } else if (itemId == R.id.action_info) {
            fragment = homeActivity.createFragment(R.id.info_fragment);
        } else if (itemId == R.id.action_music) {
            fragment = homeActivity.createFragment(R.id.music_fragment);
        } else {
            // A menu item with no stored id and no default case cannot be shown.
            throw new RuntimeException("Fragment was not defined.");
        }
        // Stores the id reported by the new fragment under this menu item, so the next visit to
        // the tab takes the first branch above.
        homeActivity.homeState.tabCounts.put(itemId, fragment.getFragmentId2());
        homeActivity.showFragment(fragment, R.id.home_navigation_content, true, false);
        return true;
    }
}
