/*
 * Shows the details of one muscle, exercise or equipment entity in two linked pagers: a top pager
 * with media or muscle content, and a bottom pager with descriptions and the related collection
 * list. onCreate obtains a DetailsController, either one already bound or one built from the
 * fragment arguments. onCreateView starts a background job that loads the related collection into
 * the controller, unless the controller already holds it, and setupPagers then builds both
 * adapters from the controller. Page changes on either pager keep both pagers on the same index
 * and keep model.selectedTab in step. DetailsInfo events received between onStart and onStop move
 * the collection selection and refresh the shown views.
 */
package app.info.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.cybelio.homeworkouts.activity.DetailsActivity;
import me.relex.circleindicator.CircleIndicator;
import com.cybelio.homeworkouts.extras.view.common.HomePager;
import com.cybelio.homeworkouts.model.details.DetailsInfo;
import com.cybelio.homeworkouts.room.entity.base.BaseEntity;
import com.cybelio.homeworkouts.room.entity.core.Equipment;
import com.cybelio.homeworkouts.room.entity.core.Exercise;
import com.cybelio.homeworkouts.room.entity.core.Muscle;
import com.cybelio.homeworkouts.view.details.MuscleView;
import com.google.android.material.appbar.AppBarLayout;
import com.home.workouts.professional.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.ThreadMode;

import app.workout.BaseFragment;
import app.viewmodel2.ViewModelBinding;
import ui.details.DetailsController;
import ui.details.ListSelectionObserver;
import report.LoadErrorReporter;
import types.Difficulty;
import app.task.ExerciseSearchTask;
import app.task.MuscleTreeTask;
import app.util.ServiceLocator;
import app.model.EntityItem;
import app.model.ItemType;
import app.model.RecordType;
import app.model.Section;
import app.screens2.ChangeObserver;
import app.view.DetailPagerAdapter;
import exercise.media.PlayerView;
import task.ListJob;
import app.tips.TipKey;
import app.ui.util.AppUtils;
import app.ui.util.UiUtils;
import ui.adapter.ItemWrapper;

/**
 * Registers itself as the app bar offset listener in portrait, so it can rotate the info control
 * as the bar collapses and expands.
 */
public class DetailsFragment extends BaseFragment implements
        AppBarLayout.OnOffsetChangedListener {

    /**
     * Holds the state both pagers read: the entity, its record type, the loaded collection, the
     * selected collection entity and item set, the tab titles and the selected tab index.
     */
    public DetailsController model;
    /**
     * Built in setupPagers, so both adapters stay null until then. Their views lists are indexed
     * by ItemType index and are looked up when the selection changes and on resume.
     */
    public DetailPagerAdapter topAdapter;
    public DetailPagerAdapter bottomAdapter;

    public HomePager topPager;
    public HomePager bottomPager;
    public AppBarLayout appBar;
    public Toolbar toolbar;
    public CircleIndicator circleIndicator;
    public ImageView switchControl;
    public TextView switchTitle;
    public View infoControl;
    public View switchPack;

    /**
     * True while the info control is turned to 90 degrees. It lets onOffsetChanged start a
     * rotation only when the visible bar height crosses the toolbar height, not on every offset
     * event.
     */
    public boolean infoExpanded;

    public static final int DEFAULT_PAGE = 0;

    public final View.OnClickListener infoClickListener = new DispatchClickListener(this, 0);
    public final View.OnClickListener switchClickListener = new ActionClickListener(this, 0);

    /**
     * Added only in portrait. Centring and scaling the top pager needs its measured size, so this
     * waits until the view has real dimensions and only then wires the info clicks.
     */
    public final View.OnLayoutChangeListener layoutChangeListener = new UiUtils.ViewLayoutCallbackListener() {
        @Override
        public void onLayoutReady(View v) {
            // the viewpager has been inflated and has proper dimensions now
            final float scale = UiUtils.getFloatResource(getResources(), R.dimen.details_view_scale);
            UiUtils.setupCenteredView(getActivity(), topPager, scale, 0);
            infoControl.setOnClickListener(infoClickListener);
            toolbar.setOnClickListener(infoClickListener);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // try to resolve the controller, otherwise create a new one from the arguments
        model = (DetailsController) ViewModelBinding.resolve(this, DetailsController.DetailsViewModel.class);
        // A controller found through ViewModelBinding already carries the screen state, so the
        // arguments are read only when none is bound.
        if (model == null) {
            final Bundle args = getArguments();
            if (args != null) {
                args.setClassLoader(DetailsInfo.class.getClassLoader()); // set class loader on bundle
                // The class loader must be set before getParcelable so the bundle can find the
                // DetailsInfo class when unparcelling.
                final DetailsInfo info = args.getParcelable("com.home.workouts.professional.details.info.key");
                model = new DetailsController(getResources(), info);
                model.bindFragment(this); // bind controller view model to fragment
            } else {
                // Arguments are required, since without them there is no entity to show, so
                // creation fails here.
                throw new RuntimeException("Fatal error!");
            }
        }
    }

    /**
     * Inflate view and request the collection entities that complete the pagers setup.
     */
    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_details, container, false);

        topPager = view.findViewById(R.id.details_top_pager);
        bottomPager = view.findViewById(R.id.details_bottom_pager);
        toolbar = view.findViewById(R.id.details_info_toolbar);
        infoControl = view.findViewById(R.id.details_toolbar_info_control);
        switchPack = view.findViewById(R.id.details_toolbar_switch_pack);
        switchTitle = view.findViewById(R.id.details_toolbar_switch_title);
        switchControl = view.findViewById(R.id.details_toolbar_switch_control);
        circleIndicator = view.findViewById(R.id.details_toolbar_circle_indicator);

        // listen to app bar offset to rotate the info control
        if (!isLandscape()) {
            // Only the portrait layout has the collapsing app bar. In landscape appBar stays null,
            // and onDestroyView then skips removing the listener.
            appBar = view.findViewById(R.id.details_collapsing_app_bar);
            appBar.addOnOffsetChangedListener(this);
            // scale the top pager once the layout is ready
            view.addOnLayoutChangeListener(layoutChangeListener);
        } else {
            // Landscape has no collapsing bar to toggle, so the control is hidden.
            infoControl.setVisibility(View.GONE);
        }

        // request the collection entities. the observer is notified at once when they are known
        final DetailsController model = this.model;
        final ChangeObserver observer = new ChangeObserver(this, 1);
        ListJob job = null;
        // A non-null collection means the controller already holds it, so no job runs and the
        // observer is told at once with a null value.
        if (model.entities != null) {
            observer.onChanged(null);
        } else {
            final ListSelectionObserver selectionObserver = new ListSelectionObserver(model, observer);
            // The job depends on the record type. Muscles and equipment search for exercises by
            // their own uuid, while an exercise loads the muscle tree under its muscle uuid. Any
            // other type builds no job, so job stays null.
            switch (model.type) {
                case MUSCLE: {
                    final BaseEntity muscle = (Muscle) model.entity;
                    job = new ExerciseSearchTask(selectionObserver, ExerciseSearchTask.FilterType.MUSCLE_ID,
                            muscle.getUuid());
                    break;
                }

                case EXERCISE: {
                    final Exercise exercise = (Exercise) model.entity;
                    job = new MuscleTreeTask(selectionObserver, exercise.getMuscleUuid());
                    break;
                }

                case EQUIPMENT: {
                    final BaseEntity equipment = (Equipment) model.entity;
                    job = new ExerciseSearchTask(selectionObserver, ExerciseSearchTask.FilterType.EQUIPMENT_ID,
                            equipment.getUuid());
                    break;
                }

                default: {
                    break;
                }
            }
            ServiceLocator.get(LoadErrorReporter.class).execute(job);
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // update toolbar section title
        final String primaryTitle = model.entity.getName();
        // selectedTab indexes tabTitles, so it must stay within that array; setupPagers also
        // restores it to both pagers.
        final String secondaryTitle = model.tabTitles[model.selectedTab];
        updateToolbar(primaryTitle, secondaryTitle, true);
    }

    /**
     * Builds the top and bottom pager sections and wires the page switching.
     */
    public final void setupPagers() {
        // call in UI thread
        if (Looper.getMainLooper() != Looper.myLooper()) {
            // Pagers and adapters may only be touched on the main thread. A call from another
            // thread is therefore handed to the main-thread poster and returns here without
            // building anything.
            android.support.v4.media.MainThreadPoster.post(this, new DispatchRunnable(this, 0));
            return;
        }

        topPager.setScrollDurationFactor(3.0); // 3x slower scroll
        final List<Section<?>> topItems = new ArrayList<>();
        // The first top page always shows the entity's own content, and resolveContent supplies
        // both its item type and its data.
        final Pair pair = model.resolveContent(model.type, model.entity);
        final Section section = new Section<>();
        section.viewType = (ItemType) pair.first;
        section.data = pair.second;
        topItems.add(section);
        if (model.hasContent()) {
            // the second top page shows the other record type of the selected collection entity
            final RecordType otherType = model.type == RecordType.EXERCISE ? RecordType.MUSCLE : RecordType.EXERCISE;
            // An exercise's second page shows a muscle, while a muscle or equipment entity's
            // second page shows an exercise. In each case the page is built from selectedEntity,
            // not from the entity itself.
            final Pair collectionPair = model.resolveContent(otherType, model.selectedEntity);
            final Section collectionSection = new Section<>();
            collectionSection.viewType = (ItemType) collectionPair.first;
            collectionSection.data = collectionPair.second;
            topItems.add(collectionSection);
        }
        topAdapter = new DetailPagerAdapter(topItems, switchClickListener);

        bottomPager.setScrollDurationFactor(3.0); // 3x slower scroll
        final List<Section<?>> bottomItems = new ArrayList<>();
        final Section infoSection = new Section<>();
        infoSection.viewType = ItemType.INFO;
        infoSection.data = AppUtils.getDescription(model.entity);
        bottomItems.add(infoSection);
        if (model.hasContent()) {
            final Section collectionSection = new Section<>();
            collectionSection.viewType = ItemType.INFO_COLLECTION;
            collectionSection.data = AppUtils.getDescription(model.selectedEntity);
            // selectedItems is built only once per controller, so a rebuilt view reuses the same
            // set and keeps its selection flags.
            Set<EntityItem> items = model.selectedItems;
            if (items == null) {
                // wrap the collection once, marking the selected entity
                model.selectedItems = new LinkedHashSet<>();
                // The LinkedHashSet keeps the collection order, and each entity equal to
                // selectedEntity starts flagged as selected.
                for (BaseEntity entity : model.entities) {
                    final boolean selected = entity.equals(model.selectedEntity);
                    model.selectedItems.add(new EntityItem(entity, selected));
                }
                items = model.selectedItems;
            }
            // The items are wrapped with view type 12 for the list inside the bottom collection
            // page.
            collectionSection.items = ItemWrapper.wrapAll(12, items);
            bottomItems.add(collectionSection);
        }
        bottomAdapter = new DetailPagerAdapter(bottomItems, infoClickListener);

        topPager.setAdapter(topAdapter);
        bottomPager.setAdapter(bottomAdapter);

        // Both pagers open on the saved tab, so a rebuilt view shows the same page as before; the
        // switch label is set without animation here.
        topPager.setCurrentItem(model.selectedTab);
        bottomPager.setCurrentItem(model.selectedTab);
        updateSwitchTitle(false);

        boolean hasContent = model.hasContent();
        // The switch, its click handler and the page dots only matter when there is a second page
        // to switch to.
        switchPack.setVisibility(hasContent ? View.VISIBLE : View.GONE);
        switchPack.setOnClickListener(switchClickListener);
        if (hasContent) {
            circleIndicator.setViewPager(topPager);
        } else {
            circleIndicator.setVisibility(View.GONE);
        }

        // Selecting a top page records it as selectedTab and moves the bottom pager along with it.
        // The bottom listener moves the top pager in turn, so either pager drives the other.
        topPager.addOnPageChangeListener(new UiUtils.PageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                model.selectedTab = position;
                bottomPager.setCurrentItem(position);
                updateSwitchTitle(true);

                // update toolbar section subtitle
                final String sectionTitle = model.tabTitles[model.selectedTab];
                updateSubtitle(sectionTitle);

                maybeOpenExerciseDetails(position);
            }
        });
        bottomPager.addOnPageChangeListener(new UiUtils.PageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // keep both pagers on the same page
                topPager.setCurrentItem(position);
            }
        });
    }

    /** @param animate animate label. used for page transitions */
    public final void updateSwitchTitle(boolean animate) {
        if (!model.hasContent()) {
            return; // nothing to update
        }
        // With two tabs, the label names the tab that is not shown: on tab 0 it shows the last
        // title, and on any other tab the first. The arrow points right on tab 0 and is turned
        // -180 degrees otherwise.
        final int index = model.selectedTab == 0 ? model.tabTitles.length - 1 : 0;
        final String text = model.tabTitles[index];
        switchTitle.setText(text);
        switchControl.setRotation(model.selectedTab == 0 ? 0f : -180f);
        if (animate) {
            YoYo.with(Techniques.SlideInRight).duration(400).playOn(switchPack);
        }
    }

    /** Shows the exercise details tip when the exercise page is reached. */
    public final void maybeOpenExerciseDetails(int tabIndex) {
        // onStart calls this with -1, which matches only the muscle case, so muscle details show
        // the tip on start. Exercise details show it when page 1 is selected, and equipment never
        // matches.
        final RecordType tab = model.type;
        final boolean isExerciseDetails = tab == RecordType.MUSCLE && tabIndex == -1
                || tab == RecordType.EXERCISE && tabIndex == 1;
        if (isExerciseDetails) {
            showTipDelayed(TipKey.EXERCISE_DETAILS_VIEW);
        }
    }

    /**
     * Central click handler for the bottom info view.
     * Information items open new details, exercise and muscle items move the collection selection.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectionChoose(DetailsInfo info) {
        // Called on the main thread, and only while the fragment is registered between onStart and
        // onStop.
        switch (info.infoType) {
            case INFORMATION: {
                final Context context = getContext();
                DetailsActivity.start(context, info, null);
                break;
            }

            case EXERCISE:
            case MUSCLE: {
                final EntityItem wrapper = info.wrapper;
                if (wrapper != null) {
                    // move the selection from the currently selected item to the chosen one
                    EntityItem current = null;
                    // If more than one item is flagged, the last flagged one in set order is taken
                    // as current.
                    for (EntityItem item : model.selectedItems) {
                        if (item.selected) {
                            current = item;
                        }
                    }
                    boolean updated = true;
                    // This is an identity comparison: clicking the wrapper that is already
                    // selected changes nothing and skips every view update.
                    if (current == wrapper) {
                        updated = false; // repeating click at the same item
                    } else {
                        if (current != null) {
                            current.selected = false;
                            wrapper.selected = true;
                            // The previous item's count is kept in wrapper.position so the old row
                            // can be refreshed below, while wrapper.count gives the new row.
                            wrapper.position = current.count;
                        } else {
                            // With no current item only the chosen one is flagged. A position of
                            // -1 means there is no previous row to refresh.
                            wrapper.selected = true;
                            wrapper.position = -1;
                        }
                        // setupPagers reads selectedEntity for the second top page, so a rebuilt
                        // view shows the chosen entity.
                        model.selectedEntity = wrapper.entity;
                    }
                    if (updated) {
                        // update pager view tree
                        final BaseEntity entity = wrapper.entity;

                        final DetailPagerAdapter topAdapter = this.topAdapter;
                        // The views lists hold null for pages that have not been created, so each
                        // view is checked before use. A chosen muscle resets the muscle view to
                        // its children; a chosen exercise reloads the player with its folder, its
                        // resource and its speed for the easy difficulty.
                        final MuscleView muscleView = (MuscleView) topAdapter.views.get(ItemType.MUSCLE.getIndex());
                        if (muscleView != null && entity instanceof Muscle) {
                            final Muscle muscle = (Muscle) entity;
                            muscleView.setMuscles(muscle.getChildren());
                            muscleView.applySelection();
                        }

                        final PlayerView playerView = (PlayerView) topAdapter.views.get(ItemType.EXERCISE.getIndex());
                        if (playerView != null && entity instanceof Exercise) {
                            final Exercise exercise = (Exercise) entity;
                            final String fileName = exercise.getFolder();
                            final String dataName = exercise.getResource();
                            final float speed = exercise.getPredefinedSpeedValue(Difficulty.EASY);
                            playerView.loadMedia(fileName, dataName, speed);
                        }

                        final View infoView = bottomAdapter.views.get(ItemType.INFO_COLLECTION.getIndex());
                        if (infoView != null) {
                            final RecyclerView recyclerView = infoView.findViewById(R.id.universal_recycle);
                            final RecyclerView.Adapter adapter = recyclerView.getAdapter();

                            // switch list items selection
                            final int previous = wrapper.position;
                            // For example, previous 2 and selected 5 refresh rows 2 and 5, while a
                            // previous of -1 refreshes only the new row.
                            final int selected = wrapper.count;
                            if (adapter != null) {
                                if (previous >= 0) adapter.notifyItemChanged(previous);
                                if (selected >= 0) adapter.notifyItemChanged(selected);
                            }

                            // The description is replaced with the chosen entity's text and faded
                            // in.
                            final TextView infoText = infoView.findViewById(R.id.info_text);
                            if (infoText != null) {
                                final CharSequence description = AppUtils.getDescription(entity);
                                infoText.setText(description);
                                YoYo.with(Techniques.FadeInUp).duration(400).playOn(infoText);
                            }
                        }
                        // This break leaves the switch once the views are refreshed. With no
                        // wrapper, or no change, the outer break below is reached instead.
                        break;
                    }
                }

                break;
            }

            default: {
                break;
            }
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // verticalOffset is 0 when the bar is fully open and negative as it collapses, so
        // visibleHeight is the part of the bar still showing. For example, a range of 600, a
        // toolbar of 150 and an offset of -500 give 100, which is below the toolbar, so the
        // control is flagged expanded and turns to 90 degrees. An offset of -300 gives 300, which
        // turns it back to -90.
        final int toolbarHeight = toolbar.getHeight();
        final int visibleHeight = appBarLayout.getTotalScrollRange() + verticalOffset;
        // A bar whose scroll range is no larger than the toolbar never toggles the control.
        if (appBarLayout.getTotalScrollRange() > toolbarHeight) {
            if (visibleHeight > toolbarHeight && infoExpanded) {
                infoExpanded = false;
                infoControl.animate().rotation(-90f).start();
            } else if (visibleHeight < toolbarHeight && !infoExpanded) {
                infoExpanded = true;
                infoControl.animate().rotation(90f).start();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop limits when onCollectionChoose receives
        // DetailsInfo events.
        EventBus.getDefault().register(this);
        maybeOpenExerciseDetails(-1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The top adapter exists only after setupPagers has run, and the exercise page view exists
        // only once that page has been created.
        if (topAdapter != null) {
            final View view = topAdapter.views.get(ItemType.EXERCISE.getIndex());
            if (view instanceof PlayerView) {
                final PlayerView playerView = (PlayerView) view;
                playerView.setLooping(true);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // the adapters release their views
        if (topAdapter != null) topAdapter.destroy();

        if (bottomAdapter != null) bottomAdapter.destroy();

        // Removing the listener drops the app bar's reference to this fragment; appBar is null in
        // landscape.
        if (appBar != null) appBar.removeOnOffsetChangedListener(this);
    }
}
