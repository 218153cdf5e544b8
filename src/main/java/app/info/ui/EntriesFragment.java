/*
 * Lists the exercises, muscles or equipment chosen by the HelpTab in the arguments, and narrows
 * exercise lists with a search query and a grid of filter options. onCreate reads the arguments
 * and obtains the EntityListViewModel. onCreateView builds the recycler, then either observes
 * entities the view model already holds or starts a background job that fills its LiveData. A
 * DispatchObserver of kind 0 passes each delivered list to setEntries, which rebuilds the entries
 * list the adapter reads. Search and filter callbacks rerun onQuerySubmit over the full held list.
 */
package app.info.ui;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.applovin.exoplayer2.FilterOptionBinder;
import com.cybelio.homeworkouts.extras.view.FreeGridView;
import com.cybelio.homeworkouts.model.home.HomeState;
import com.cybelio.homeworkouts.room.entity.base.BaseEntity;
import com.cybelio.homeworkouts.room.entity.core.Equipment;
import com.cybelio.homeworkouts.room.entity.core.Exercise;
import com.home.workouts.professional.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import ui.adapter.ItemAdapter;
import ui.adapter.ViewHolderRegistry;
import app.ui.holder.NativeAdViewHolder;
import app.workout.BaseStateFragment;
import callbacks.LiveDataCallback;
import action.ChangeAction;
import app.holder.ExerciseHolder;
import app.holder.MuscleHolder;
import report.LoadErrorReporter;
import listeners.ViewModelCallback;
import app.task.MuscleTreeTask;
import app.util.ServiceLocator;
import app.log.Log2;
import app.menu.HelpTab;
import options.FilterOption;
import database.task.QueryTask;
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;
import task.BaseJob;
import app.tips.TipKey;
import app.ui.HomeStateSource;
import app.ui.SearchCallbacks;
import app.ui.SearchMenuUtils;
import app.ui.util.AppUtils;
import app.ui.util.PremiumUtils;
import viewmodels.EntityListViewModel;
import ui.adapter.ItemWrapper;

/**
 * Shows a list of exercises, muscles or equipment with search and filter support.
 */
public class EntriesFragment extends BaseStateFragment implements
        HomeStateSource, SearchCallbacks, FreeGridView.OnItemSelectListener {

    /**
     * This is the adapter's backing list: it is changed in place and followed by
     * notifyDataSetChanged, and it is never reassigned.
     */
    public final List<ItemWrapper> entries = new LinkedList<>();

    public RecyclerView recyclerView;
    public View searchFeedback;

    public EntityListViewModel viewModel;
    public FreeGridView<FilterOption<String>> filterGrid;
    public static final int DEFAULT_SPAN = 0;
    public FreeGridView.ItemBinder<FilterOption<String>> filterListener;

    /** Set when the list is opened to select an exercise. */
    @Nullable
    public ChangeAction customSelection = null;

    @Override
    public HomeState getHomeState() {
        // No home state is reported while the list is used to pick an exercise; otherwise the
        // title comes from the entry type.
        HomeState state = null;
        if (customSelection == null) {
            final String title = getString(getEntryType().getTitle());
            final String name = getString(R.string.information);
            state = new HomeState(title, name, true, getFragmentId2());
        }
        return state;
    }

    @Override
    public int getFragmentId2() {
        return getEntryType().getId();
    }

    /** Replaces the shown entries with the given entities. */
    public final void setEntries(List<? extends BaseEntity> list) {
        // A null list, such as LiveData that has no value yet, leaves the shown entries unchanged.
        if (list == null) {
            return;
        }
        entries.clear();
        // Only the first element is checked to decide whether the list holds exercises.
        if (!list.isEmpty() && list.get(0) instanceof Exercise) {
            final List<ItemWrapper> local = ItemWrapper.wrapAll(26, list);
            // exercise lists get an ad item after every fifth exercise
            final List<ItemWrapper> target = entries;
            // Non-premium users get ad items of view type 56 placed between the entity items of
            // type 26. The index walks down from the end, so an insertion never shifts a position
            // that is still to be checked. For example, 12 exercises get ads inserted at 10 and
            // then at 5, giving one after the 5th exercise and one after the 10th. Three exercises
            // get a single ad appended at the end, and an empty list gets none.
            if (!PremiumUtils.isPremium() && !local.isEmpty()) {
                final int period = 5;
                int index = local.size();
                final ItemWrapper wrapper = new ItemWrapper(null, 56);
                if (index < period) {
                    local.add(wrapper);
                } else while (index > 0) { // place holders starting from the last
                    if (index % period == 0) {
                        local.add(index, wrapper);
                    }
                    index --;
                }
            }
            target.addAll(local);
        } else {
            final List<ItemWrapper> wrappers = ItemWrapper.wrapAll(26, list);
            entries.addAll(wrappers);
        }
        // The adapter is attached in onCreateView, so this must run after that.
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
    }

    public HelpTab getEntryType() {
        final Bundle arguments = getArguments();
        // Arguments are required here. The HelpTab stored under this key picks the title, the id
        // and the entity type that is loaded.
        return (HelpTab) arguments.getSerializable("com.home.workouts.professional.menu.item.type.key");
    }

    public final boolean isExerciseList() {
        return getEntryType() == HelpTab.EXERCISES;
    }

    /**
     * Inflate views. Assign {@link #entries} to recycler adapter.
     * List layouts may have different span size.
     */
    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // When onCreate marked the data missing, no view is built and null is returned.
        if (checkMissingData()) return null;

        final View list = inflater.inflate(R.layout.fragment_entries, container, false);
        filterGrid = list.findViewById(R.id.entries_filter_grid);
        recyclerView = list.findViewById(R.id.universal_recycle);
        searchFeedback = list.findViewById(R.id.entries_search_feedback);
        final FrameLayout banner = list.findViewById(R.id.banner_frame);
        final Resources resources = getResources();

        final boolean exerciseList = isExerciseList();
        final int span;
        // Exercise and entity lists take their column counts from separate integer resources, so
        // the layouts can give them different spans.
        if (exerciseList) {
            span = resources.getInteger(R.integer.exercise_span_count);
        } else {
            span = resources.getInteger(R.integer.entity_span_count);
        }

        if (exerciseList) {
            // exercise lists show ad items instead of the banner
            banner.setVisibility(View.GONE);
        }

        final RecyclerView.LayoutManager manager;
        // More than one column uses a vertical staggered grid; one column uses a plain linear
        // list.
        if (span > 1) {
            final int orientation = StaggeredGridLayoutManager.VERTICAL;
            manager = new StaggeredGridLayoutManager(span, orientation);
        } else {
            manager = new LinearLayoutManager(getContext());
        }
        recyclerView.setLayoutManager(manager);
        OverScrollDecoratorHelper.setUpOverScroll(recyclerView, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);

        if (exerciseList) {
            setLayoutAnimation(recyclerView);
        }

        final Class<?> viewHolder;
        final int itemViewId;
        if (exerciseList) {
            viewHolder = ExerciseHolder.class;
            itemViewId = R.layout.recycle_exercise_info;
        } else {
            viewHolder = MuscleHolder.class;
            itemViewId = R.layout.recycle_entity_info;
        }
        // View type 26, used for every entity item in setEntries, maps to the exercise or entity
        // holder, and view type 56 maps to the native ad holder.
        final ViewHolderRegistry registry = ViewHolderRegistry.of(26, viewHolder, itemViewId,
                56, NativeAdViewHolder.class, R.layout.recycle_native_ad_grid);
        final FragmentActivity context = getActivity();
        final ItemAdapter adapter = new ItemAdapter<>(context, entries, registry);
        recyclerView.setAdapter(adapter);

        filterListener = FilterOptionBinder.INSTANCE;

        final EntityListViewModel model = viewModel;
        final HelpTab type = getEntryType();
        final DispatchObserver observer = new DispatchObserver(this, 0);
        // This is the same reset that onSearchCollapsed runs, so each new view starts with an
        // empty query.
        model.markCallbacksDone();
        model.query = "";

        LiveData<List<BaseEntity>> liveData = model.entities;
        // The view model comes from ViewModelProvider, so on a recreated view it may already hold
        // entities; in that case no job runs.
        if (liveData != null) { // the view model already holds the entities
            // The held value and any later posted result are delivered through the observer.
            liveData.observe(getViewLifecycleOwner(), observer);
        } else { // this is first query of the entity view model
            // On the first load, the LiveData is created and observed before the job starts, so
            // the job's callback has a target to deliver into.
            liveData = model.entities = new MutableLiveData<>();
            liveData.observe(this, observer);

            BaseJob job = null;
            // Each tab fills the same LiveData through a different callback: exercises through
            // ViewModelCallback, muscles through LiveDataCallback with the muscle tree job, and
            // equipment through postValue, which may be called off the main thread and delivers on
            // it. Other tabs build no job.
            switch (type) {
                case EXERCISES: {
                    final ViewModelCallback source = new ViewModelCallback(model, 2);
                    job = new QueryTask<>(source, Exercise.class);
                    break;
                }

                case MUSCLES: {
                    final MutableLiveData<List<BaseEntity>> entities = model.entities;
                    final LiveDataCallback muscleSource = new LiveDataCallback(entities, 1);
                    job = new MuscleTreeTask(muscleSource);
                    break;
                }

                case EQUIPMENT: {
                    final Observer<List> source = model.entities::postValue;
                    job = new QueryTask(source, Equipment.class);
                    break;
                }

                default: {
                    break;
                }
            }
            final LoadErrorReporter errors = ServiceLocator.get(LoadErrorReporter.class);
            errors.execute(job);
        }

        // show the tip of filtered exercises view mode
        if (isExerciseList()) {
            showTipDelayed(TipKey.FILTER_LIST);
        }

        // show select exercise hint
        if (customSelection != null) {
            // In exercise-selection mode, the toolbar shows the selection hint instead of the
            // normal title.
            final String title = getString(R.string.custom_select_exercise);
            final String info = getString(R.string.custom_select_exercise_info);
            updateToolbar(title, info, true);
        }
        return list;
    }

    @Override
    public void configureSearchView(SearchView searchView) {
        SearchMenuUtils.clearSearchBackgrounds(searchView);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The options menu carries the search and filter items of exercise lists.
        setHasOptionsMenu(true);

        final Bundle args = getArguments();
        if (args != null) {
            final Class<ChangeAction> type = ChangeAction.class;
            final String key = type.getCanonicalName();
            // The ChangeAction is stored under its canonical class name. A key that is present but
            // holds null counts as missing data, and the method returns before any view model is
            // created.
            if (args.containsKey(key)) { // is currently selecting an exercise
                final Object object = args.getSerializable(key);
                if (object == null) {
                    markDataMissing();
                    return;
                } else {
                    customSelection = (ChangeAction) object;
                }
            }

            viewModel = new ViewModelProvider(this).get(EntityListViewModel.class);
        } else {
            markDataMissing();
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The menu is cleared first, and only exercise lists get the search menu.
        menu.clear();
        if (isExerciseList()) {
            final boolean list = true;
            final boolean invert = true;
            SearchMenuUtils.setupSearchMenu(this, menu, inflater, list, invert);
        }
    }

    /**
     * Toggles the filter grid. When shown, the grid is bound to the view model filter options
     * and reports changes to {@link #onItemSelected(int, Object, boolean)}.
     */
    @Override
    public void onSearchReset() {
        // A second call while the grid is open hides it and detaches the listener, so hidden
        // options report no changes.
        if (filterGrid.getVisibility() == View.VISIBLE) {
            // hide filter when it was already opened
            filterGrid.setOnSelectListener(null);
            filterGrid.setVisibility(View.GONE);
        } else {
            final boolean manual = false;
            filterGrid.setOnSelectListener(this);
            // The grid is bound to the view model's filter options, so the checks made here
            // persist in the view model and are read by onQuerySubmit.
            filterGrid.bindItems(viewModel.callbacks, filterListener, manual);
            filterGrid.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemSelected(int position, Object wrapper, boolean checked) {
        final FilterOption callback = (FilterOption) wrapper;
        // The checked flag is written onto the shared option, then the current query runs again so
        // the list reflects the new filter at once.
        callback.checked = checked;
        final String query = viewModel.query;
        onQuerySubmit(query);
    }

    public final void updateEmptyState(boolean empty) {
        searchFeedback.setVisibility(empty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onSearchCollapsed() {
        // collapse filter view immediately
        filterGrid.setOnSelectListener(null);
        filterGrid.setVisibility(View.GONE);
        viewModel.markCallbacksDone();
        viewModel.query = "";

        // show the full list again
        updateEmptyState(false); // show list, hide hint label
        // Shows the full held list again, undoing any filtering.
        final List<? extends BaseEntity> data = viewModel.entities.getValue();
        setEntries(data);
    }

    @Override
    public void onQuerySubmit(String query) {
        viewModel.query = query;
        final List<? extends BaseEntity> data = viewModel.entities.getValue();
        // There is nothing to filter before the first load delivers.
        if (data == null) return;
        final LinkedList<BaseEntity> list = new LinkedList<>();
        list.clear();

        final boolean autoplay = viewModel.autoRefresh;
        final String format = "Query with a filter. Equipment: %s";
        Log2.infoFormatted(format, viewModel.autoRefresh);
        // Every held entity is cast to Exercise, so this filtering applies to exercise lists only.
        // An item first passes when the query is empty or its name contains the query, ignoring
        // case. It is kept only if autoRefresh is on or it needs no equipment, and one of its
        // muscle values equals a checked option value, ignoring case. For example, query push with
        // Chest checked keeps a no-equipment Push Up whose muscles include chest, while with no
        // option checked nothing passes.
        for (BaseEntity item : data) {
            final Exercise exercise = (Exercise) item;
            final String name = exercise.getName();
            boolean contains = TextUtils.isEmpty(query) || AppUtils.containsIgnoreCase(name, query);
            if (contains) { // contains query name.
                // the exercise must also target one of the checked filter names
                boolean entityMatch = false;
                final ArrayList<String> equipmentNames = new ArrayList<>();
                if (autoplay || exercise.noEquipment()) {
                    final List<FilterOption<String>> dataList = viewModel.callbacks;
                    for (FilterOption<String> wrapper : dataList) {
                        final boolean checked = wrapper.checked; // current filter element
                        if (checked) {
                            final String instance = wrapper.value;
                            equipmentNames.add(instance);
                        }
                    }

                    for (String muscle : exercise.getMuscle().values) {
                        for (String name2 : equipmentNames) {
                            if (name2.equalsIgnoreCase(muscle)) {
                                entityMatch = true;
                                break;
                            }
                        }
                    }
                }
                if (entityMatch) {
                    list.add(item);
                }
            }
        }

        // show appropriate label/empty state
        updateEmptyState(list.isEmpty());
        setEntries(list);
    }

    @Override
    public void onItemSelected(MenuItem menuItem) {
        // XOR with true flips autoRefresh and stores it. The icon is fully opaque when the flag is
        // on and dimmed to alpha 99 when it is off, and the current query reruns under the new
        // setting.
        final boolean flag = viewModel.autoRefresh ^= true;
        final int alpha = flag ? 255 : 99;
        menuItem.getIcon().setAlpha(alpha);
        onQuerySubmit(viewModel.query); // run current query
    }
}
