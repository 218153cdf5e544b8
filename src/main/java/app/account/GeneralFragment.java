package app.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybelio.homeworkouts.model.home.HomeState;
import com.home.workouts.professional.R;

import java.util.List;

import app.menu.MenuEntry;
import app.menu.SettingsTab;
import app.settings.SettingsApi;
import app.util.ServiceLocator;
import app.workout.BaseStateFragment;
import items.SettingsItem;
import q1.SettingsViewHolder;
import ui.adapter.ItemAdapter;
import ui.adapter.ItemWrapper;
import ui.adapter.ViewHolderRegistry;

/**
 * The general settings tab: the rows of SettingsApi.build() (type 28), each shown by
 * SettingsViewHolder, which stores a toggled option at once.
 */
public class GeneralFragment extends BaseStateFragment {

    /**
     * Settings tabs have no home state; their host is SettingsActivity.
     */
    @Override
    public HomeState getHomeState() {
        return null;
    }

    @Override
    public int getFragmentId2() {
        return getTab().getId();
    }

    /**
     * The tab this screen stands for; its title heads the screen.
     */
    public SettingsTab getTab() {
        return SettingsTab.GENERAL;
    }

    /**
     * The rows of the list, wrapped as type 28.
     */
    public List<ItemWrapper> buildItems() {
        return ServiceLocator.get(SettingsApi.class).build();
    }

    /**
     * A BUTTON row with the menu entry's title and icon.
     */
    public static SettingsItem createButton(MenuEntry entry, int descriptionRes, View.OnClickListener listener) {
        SettingsItem item = new SettingsItem(SettingsItem.ItemType.BUTTON);
        item.titleRes = entry.getTitle();
        item.iconRes = entry.getIcon();
        item.descriptionRes = descriptionRes;
        item.clickListener = listener;
        return item;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_settings_recycle, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.universal_recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        setLayoutAnimation(recyclerView);

        ViewHolderRegistry registry = ViewHolderRegistry.of(28, SettingsViewHolder.class, R.layout.recycle_settings);
        recyclerView.setAdapter(new ItemAdapter<>(getActivity(), buildItems(), registry));
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateToolbar(getString(getTab().getTitle()), null, true);
    }
}
