/*
 * Shows one information page, opened either from a HelpTab stored in the arguments or from
 * explicit title, content and content-type arguments. The content is either read from an asset
 * file or taken as given text. When it holds both <chunk> and <header> markers, it is split into
 * chunks shown in a RecyclerView with a filter grid above it; otherwise it is rendered as HTML in
 * a single TextView. An options-menu item toggles the filter grid, and the menu is only inflated
 * once that grid exists. Every tab-dependent decision re-reads the arguments through getMenuItem.
 */
package app.info.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.ItemBinder;

import com.cybelio.homeworkouts.extras.view.FreeGridView;
import com.cybelio.homeworkouts.extras.view.manager.SpeedLinearLayoutManager;
import com.cybelio.homeworkouts.model.home.HomeState;
import com.cybelio.homeworkouts.model.info.InfoData;
import com.home.workouts.professional.R;

import app.asset.AssetReader;
import app.holder.TextHolder;
import app.info.model.InfoChunk;
import app.log.Log2;
import app.menu.HelpTab;
import app.screens2.ViewCallbacks;
import app.ui.HomeStateSource;
import ui.adapter.ItemAdapter;
import ui.adapter.ViewHolderRegistry;
import app.ui.util.AppUtils;
import app.ui.util.UiUtils;
import app.workout.BaseStateFragment;
import ui.adapter.ItemWrapper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InfoFragment extends BaseStateFragment
        implements HomeStateSource {

    public static final int DEFAULT_INT = 0;

    /**
     * Created in onCreate; onCreateView relies on that order when it reads FILE content.
     */
    public AssetReader assetReader;
    /**
     * Set only when the chunked layout is built; for plain text it stays null, which keeps the
     * menu empty and makes the toggle do nothing.
     */
    public FreeGridView<InfoChunk> filterGrid;

    @Override
    public HomeState getHomeState() {
        // Only tab-opened pages report a HomeState; other pages get null here and set the toolbar
        // themselves in onCreateView.
        if (hasMenuItem()) {
            return new HomeState(getTitleText(), getString(R.string.information), true, getFragmentId2());
        }
        return null;
    }

    @Override
    public int getFragmentId2() {
        // -1 marks a page with no tab.
        return hasMenuItem() ? getMenuItem().getId() : -1;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        assetReader = new AssetReader(getActivity());
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        // Items that others added to the shared menu are dropped before this fragment adds its
        // own.
        menu.clear();
        if (filterGrid != null) {
            menuInflater.inflate(R.menu.menu_info, menu);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (!hasMenuItem()) {
            updateToolbar(getTitleText(), getString(R.string.information), true);
        }
        String content = null;
        Bundle bundle = getArguments();
        if (hasMenuItem()) {
            // A tab page always loads an asset whose path comes from AppUtils.buildUrl; the type
            // is forced to FILE below to match.
            content = AppUtils.buildUrl(getMenuItem().getPath());
        } else {
            // Arguments must be set: hasMenuItem above already dereferences them, so a null bundle
            // fails before this line.
            content = bundle.getString("info.content");
        }
        InfoData.ContentType infoData = null;
        if (hasMenuItem()) {
            infoData = InfoData.ContentType.FILE;
        } else {
            infoData = (InfoData.ContentType) bundle.getSerializable("info.like");
        }
        // Having neither a tab nor an info.like type means the fragment was created without the
        // arguments it needs.
        if (infoData == null) {
            throw new RuntimeException("Wrong init!");
        }
        // FILE replaces the path with the asset text, TEXT keeps the string as given, and any
        // other type clears it so that no view is shown.
        switch (infoData) {
            case FILE:
                content = assetReader.readAsset(content);
                break;
            case TEXT:
                break;
            default:
                content = null;
                break;
        }
        // Null or empty content, including an empty asset, returns no view.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        if (content.contains("<chunk>") && content.contains("<header>")) {
            View view = inflater.inflate(R.layout.fragment_entries, container, false);
            List<InfoChunk> data = new ArrayList<>();
            int counter = 0;
            // Example: "Intro<chunk>Body<header>Title" splits into "Intro", which has no <header>
            // and is logged and skipped, and "Body<header>Title", which gives a chunk with header
            // Title and content Body. "Body<header>" also fails, since split drops trailing empty
            // strings.
            for (String item : content.split("<chunk>")) {
                String[] entry = item.split("<header>");
                if (entry.length != 2) {
                    Log2.error("Wrong formatted info data.");
                } else {
                    data.add(new InfoChunk(entry[1], entry[0], counter));
                    // Counts only accepted chunks, so indices stay consecutive after a skipped
                    // piece.
                    counter++;
                }
            }
            RecyclerView recycle = view.findViewById(R.id.universal_recycle);
            recycle.setLayoutManager(new SpeedLinearLayoutManager(getActivity(), 100.0F));
            filterGrid = view.findViewById(R.id.entries_filter_grid);
            filterGrid.setVisibility(View.VISIBLE);
            filterGrid.setSelectionMode(FreeGridView.SelectionMode.NONE);
            filterGrid.setUseForeground(true);
            filterGrid.setOnSelectListener(new ViewCallbacks(recycle, 1));
            // The grid and the adapter get the same list, so a grid entry and a list row share one
            // position.
            filterGrid.bindItems(data, ItemBinder.VARIANT_0, false);
            // the registry and the wrapped items share view type 30
            ViewHolderRegistry registry = ViewHolderRegistry.of(30,
                    TextHolder.class,
                    R.layout.layout_text_info);
            ItemAdapter<?, ?> adapter = new ItemAdapter<>(
                    getActivity(),
                    ItemWrapper.wrapAll(30, data),
                    registry
            );
            recycle.setAdapter(adapter);
            return view;
        }
        TextView entry = (TextView) inflater.inflate(R.layout.layout_text_info, container, false);
        UiUtils.setHtmlText(getActivity(), entry, content, true);
        return entry;
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_table_of_content:
                if (filterGrid != null) {
                    // Each press flips the grid between shown and gone.
                    int visibility = filterGrid.getVisibility() == View.VISIBLE ?
                            View.GONE : View.VISIBLE;
                    filterGrid.setVisibility(visibility);
                }
                // The item is consumed even when there is no grid.
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public HelpTab getMenuItem() {
        // Returns null for a missing key or a value of another type; the arguments themselves must
        // not be null.
        Serializable item = getArguments().getSerializable("com.home.workouts.professional.menu.item.type.key");
        if (item instanceof HelpTab) {
            return (HelpTab) item;
        }
        return null;
    }

    public final String getTitleText() {
        // Tab pages take the title from the tab's string resource, others from the info.title
        // argument.
        return hasMenuItem() ? getString(getMenuItem().getTitle()) :
                getArguments().getString("info.title");
    }

    public final boolean hasMenuItem() {
        return getMenuItem() != null;
    }

}
