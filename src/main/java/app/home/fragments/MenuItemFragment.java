/*
 * Builds one menu screen from the integer type that newInstance stores in the arguments. The type
 * picks a MenuEntry, whose raw() entries become rows in a list or a grid. The same type also picks
 * the toolbar state and the fragment id. Types 1 and 3 give no HomeState and id 0, and any type
 * outside 0 to 3 throws. Premium status is recorded in onCreate and updated in onResume.
 */
package app.home.fragments;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ui.adapter.ItemAdapter;
import ui.adapter.ViewHolderRegistry;

import app.workout.BaseStateFragment;

import com.cybelio.homeworkouts.model.home.HomeState;
import com.home.workouts.professional.R;

import app.ui.holder.MenuItemViewHolder;

import ui.adapter.ItemWrapper;

import app.menu.CenteredAnchor;
import app.menu.DebugTab;
import app.menu.HelpTab;
import app.menu.MenuEntry;
import app.menu.SettingsTab;
import app.menu.StatisticsTab;

import app.ui.util.PremiumUtils;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import java.util.LinkedList;
import java.util.List;

/**
 * Item types: 0 help, 1 settings, 2 statistics, 3 debug.
 */
public class MenuItemFragment extends BaseStateFragment {

    public boolean wasPremium = false;

    /**
     * Must be used to create this fragment, because getItemType reads the arguments and fails if
     * none were set.
     */
    public static MenuItemFragment newInstance(int type) {
        MenuItemFragment menuItemFragment = new MenuItemFragment();
        Bundle args = new Bundle();
        args.putInt("com.home.workouts.professional.menu.item.type.key", type);
        menuItemFragment.setArguments(args);
        return menuItemFragment;
    }

    @Override
    public HomeState getHomeState() {
        // For example, type 2 gives the achievements title with this fragment's view id.
        switch (getItemType()) {
            case 2:
                return new HomeState(getString(R.string.achievements), null, false, getId());
            case 0:
                return new HomeState(getString(R.string.information), null, false, getId());
            case 1:
            case 3:
                return null;
        }
        throw new RuntimeException("Type undefined.");
    }

    @Override
    public int getFragmentId2() {
        // Same cases as getHomeState. Types without a screen entry return 0 instead of an id.
        switch (getItemType()) {
            case 2:
                return R.id.achievements_fragment;
            case 0:
                return R.id.info_fragment;
            case 1:
            case 3:
                return 0;
        }
        throw new RuntimeException("Type undefined.");
    }

    public int getItemType() {
        // Bundle.getInt returns 0 when the key is absent, and 0 selects the help screen.
        return getArguments().getInt("com.home.workouts.professional.menu.item.type.key");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wasPremium = PremiumUtils.isPremium();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Reading the type before inflating makes missing arguments fail before any view work is
        // done.
        getItemType();
        View clientView = inflater.inflate(R.layout.layout_settings_recycle, container, false);
        RecyclerView menuRecycle = clientView.findViewById(R.id.universal_recycle);
        int columns = getResources().getInteger(R.integer.item_span_count);

        FragmentActivity activity = getActivity();
        // A span count of 2, for example, gives a two-column grid, and 1 gives a plain vertical
        // list.
        RecyclerView.LayoutManager layoutManager = columns > 1
                ? new GridLayoutManager(activity, columns)
                : new LinearLayoutManager(activity);
        menuRecycle.setLayoutManager(layoutManager);
        OverScrollDecoratorHelper.setUpOverScroll(menuRecycle, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);

        MenuEntry menu;
        // Each type maps to one MenuEntry constant whose raw() supplies all the rows.
        switch (getItemType()) {
            case 2:
                menu = StatisticsTab.WORKOUT;
                break;
            case 1:
                menu = SettingsTab.GENERAL;
                break;
            case 3:
                menu = DebugTab.COMMON;
                break;
            case 0:
                menu = HelpTab.EXERCISES;
                break;
            default:
                throw new RuntimeException("Item type undefined.");
        }

        List<CenteredAnchor> menuItemViews = new LinkedList<>();
        MenuEntry[] values = menu.raw();

        // Entries keep the order of raw(). SettingsTab.DEBUG shows only in a debuggable build.
        for (MenuEntry item : values) {
            if (item == SettingsTab.DEBUG && (requireContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0) {
                continue;
            }
            CenteredAnchor menuItemView = new CenteredAnchor(item);
            menuItemViews.add(menuItemView);
        }

        // Type 16 matches the single registry entry below, so every row uses MenuItemViewHolder.
        List<ItemWrapper> wrappedItems = ItemWrapper.wrapAll(16, menuItemViews);
        ViewHolderRegistry viewHolderRegistry = ViewHolderRegistry.of(16, MenuItemViewHolder.class, R.layout.recycle_item);
        // The list and adapter are rebuilt on each view creation and not kept as fields.
        ItemAdapter<ItemWrapper, MenuItemViewHolder> adapter = new ItemAdapter<>(getActivity(), wrappedItems, viewHolderRegistry);

        menuRecycle.setAdapter(adapter);

        return clientView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the stored status changes here; the screen is not rebuilt.
        if (wasPremium != PremiumUtils.isPremium()) {
            wasPremium = PremiumUtils.isPremium();
        }
    }
}
