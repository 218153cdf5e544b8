/*
 * Shows the body-metrics page for the HelpTab stored in the arguments. The page has a centered
 * MetricsView, a toolbar whose subtitle and icon come from the MetricsResources returned by
 * UserSettings.getGender, and a RecyclerView fed by a Metric query that runs once per view model.
 * In portrait, a toolbar scroll listener is attached to the collapsing app bar and removed again
 * in onDestroyView. onStart activates the view's controller and registers on the default EventBus,
 * and onStop undoes both. Body-metric events received while started update the view and refresh
 * the adapter.
 */
package app.info.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybelio.homeworkouts.model.home.HomeState;
import com.cybelio.homeworkouts.room.entity.core.Metric;
import com.cybelio.homeworkouts.view.settings.MetricsView;
import com.google.android.material.appbar.AppBarLayout;
import com.home.workouts.professional.R;

import app.home.SettingsCache;
import app.menu.HelpTab;
import app.ui.HomeStateSource;
import ui.adapter.ItemAdapter;
import app.ui.util.AppUtils;
import app.ui.util.UiUtils;
import app.util.ServiceLocator;
import app.workout.BaseStateFragment;
import app.screens2.ChallengeObserver;
import app.analytics.events.ProfileEventSource;
import database.task.QueryTask;
import report.LoadErrorReporter;
import viewmodels.MetricsViewModel;
import usersettings.UserSettings;
import app.units.MetricsResources;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class MetricsFragment extends BaseStateFragment
        implements HomeStateSource {

    public static final int DEFAULT_INT = 0;

    public MetricsView metricsView;
    public RecyclerView metricsRecycler;
    /**
     * Body-metric events are ignored while this is null.
     */
    public ItemAdapter<?, ?> metricsAdapter;

    @Nullable
    public AppBarLayout appBarLayout;
    @Nullable
    public AppBarLayout.OnOffsetChangedListener offsetListener;

    public MetricsResources metricsInfo;

    @Override
    public HomeState getHomeState() {
        // The arguments must hold a HelpTab under this key, since both this method and
        // getFragmentId2 cast and dereference it without a check.
        return new HomeState(getString(((HelpTab) getArguments()
                .getSerializable("com.home.workouts.professional.menu.item.type.key")).getTitle()),
                getString(R.string.information), true, getFragmentId2());
    }

    @Override
    public int getFragmentId2() {
        return ((HelpTab) getArguments().getSerializable("com.home.workouts.professional.menu.item.type.key")).getId();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the shared SettingsCache values on every creation, before the user settings are
        // read.
        SettingsCache.Holder.instance.values.clear();

        UserSettings settings = ServiceLocator.get(UserSettings.class);
        // Kept for onCreateView, which reads its subtitle resource and icon for the toolbar.
        metricsInfo = settings.getGender();
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        // The menu is cleared and nothing is added, so this page shows no option items.
        menu.clear();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_metrics, container, false);

        metricsView = view.findViewById(R.id.metrics_view);
        UiUtils.setupCenteredView(getBaseActivity(),
                metricsView, UiUtils.getFloatResource(getResources(), R.dimen.metrics_view_scale), 0);

        Toolbar toolbar = view.findViewById(R.id.metrics_toolbar);
        toolbar.setSubtitle(metricsInfo.getResource());
        toolbar.setNavigationIcon(metricsInfo.getIcon());

        if (!isLandscape()) {
            appBarLayout = view.findViewById(R.id.metrics_collapsing_app_bar);
            offsetListener = UiUtils.attachToolbarScrollColor(getBaseActivity(),
                    appBarLayout, toolbar);
        }
        metricsRecycler = view.findViewById(R.id.metrics_recycle);
        metricsRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The view model is scoped to this fragment and survives view re-creation, so the null
        // check below keeps the query from running again; a new view only re-observes the same
        // live data.
        MetricsViewModel model = new ViewModelProvider(this).get(MetricsViewModel.class);
        // load the metrics only once per view model
        if (model.liveData == null) {
            MutableLiveData data = model.liveData = new MutableLiveData<>();
            QueryTask<?> task = new QueryTask<>(null, data, Metric.class, null);
            ServiceLocator.get(LoadErrorReporter.class).execute(task);
        }
        // Bound to the view's lifecycle, so the observer is dropped with each view and a new
        // observer receives the latest loaded value.
        model.liveData.observe(getViewLifecycleOwner(), new ChallengeObserver(this, 1));

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (appBarLayout != null && offsetListener != null) {
            appBarLayout.removeOnOffsetChangedListener(offsetListener);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The controller may be null; metricsView itself is set in onCreateView, which runs before
        // onStart.
        if (AppUtils.isNotNull(metricsView.controller)) {
            metricsView.controller.setActive(true);
        }
        // Registering in onStart and unregistering in onStop keeps exactly one EventBus
        // registration while the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (AppUtils.isNotNull(metricsView.controller)) {
            metricsView.controller.setActive(false);
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN delivery runs the handler on the UI thread, which the view and adapter calls need.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onValueReceived(ProfileEventSource<?> eventSource) {
        // Events that are not body metrics, or that arrive before an adapter exists, change
        // nothing.
        if (eventSource.isBodyMetric() && metricsAdapter != null) {
            if (AppUtils.isNotNull(metricsView.controller)) {
                metricsView.controller.updateMetricsView(eventSource);
            }
            // Rebinds every row, as the event does not say which one changed.
            metricsAdapter.notifyDataSetChanged();
        }
    }

}
