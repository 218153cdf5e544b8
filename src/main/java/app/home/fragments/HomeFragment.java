/*
 * Home screen fragment that shows today's totals (calories, completed count, time), a horizontal
 * strip of daily sessions and a staggered grid of workouts. A HomeController holds all the data.
 * It is restored or created in onCreate and must exist before onCreateView. Query tasks run
 * through the LoadErrorReporter from ServiceLocator and report back through onChanged with a
 * HomeSection, which posts the matching view refresh. EventBus events change reminders,
 * completions and totals in the controller. Changes in premium status either strip native ad rows
 * or subscribe to billing so an ad row can be added.
 */
package app.home.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import ui.adapter.ItemAdapter;
import ui.adapter.ViewHolderRegistry;

import app.workout.BaseStateFragment;
import app.workout.DispatchRunnable;
import app.workout2.CategoryGroup;

import bus.BusEvent;

import action.ChangeAction;

import com.cybelio.homeworkouts.controller.home.DailyQueryTask;
import com.cybelio.homeworkouts.controller.home.HomeController;
import com.cybelio.homeworkouts.controller.home.WorkoutsQueryTask;
import com.cybelio.homeworkouts.extras.view.manager.CenterLayoutManager;
import com.cybelio.homeworkouts.model.home.DailyModel;
import com.cybelio.homeworkouts.model.home.DailyResults;
import com.cybelio.homeworkouts.model.home.HomeState;
import com.cybelio.homeworkouts.room.entity.core.Category;
import com.cybelio.homeworkouts.room.entity.mutable.Complete;
import com.cybelio.homeworkouts.room.entity.mutable.Reminder;
import com.cybelio.homeworkouts.room.entity.mutable.Result;
import com.cybelio.homeworkouts.view.ResultView;
import com.home.workouts.professional.R;

import io.reactivex.disposables.CompositeDisposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.ui.holder.DailyViewHolder;
import app.ui.holder.NativeAdViewHolder;
import app.ui.holder.WorkoutHeaderViewHolder;
import app.ui.holder.WorkoutViewHolder;

import ui.adapter.ItemWrapper;

import app.log.Log2;

import app.home.observers.HomeObserver;

import app.util.AssetPaths;
import app.util.ServiceLocator;

import app.task.DailyResultsTask;

import types.CategoryType;

import app.ui.util.NativeAdCleaner;
import app.ui.util.PremiumUtils;
import app.ui.util.UiUtils;

import app.offers.ResultEvent;

import report.LoadErrorReporter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseStateFragment implements Observer<Object> {

    public static final int defaultIndex = 0;

    public ResultView caloriesResult;
    public ResultView completeResult;
    public ResultView timeResult;
    /**
     * Both lists back their adapters and are only changed in place with clear, addAll and add, so
     * each change must be followed by a notify call on the adapter.
     */
    public final List<ItemWrapper> workoutItems = new ArrayList<>();
    public final List<ItemWrapper> dailyItems = new ArrayList<>();

    @Nullable
    public ItemAdapter<?, ?> workoutAdapter;
    @Nullable
    public ItemAdapter<ItemWrapper, DailyViewHolder> dailyAdapter;

    public RecyclerView dailySessionList;
    public RecyclerView workoutList;

    public final AtomicBoolean loaded = new AtomicBoolean(false);
    /**
     * Emptied once in onDestroy. A CompositeDisposable that is already disposed also disposes
     * anything added to it later.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    public HomeController controller;
    /**
     * Last premium status seen. onResume compares it with the current one to decide whether ads go
     * or come.
     */
    public boolean subscribed = false;

    @Override
    public HomeState getHomeState() {
        return new HomeState(getString(R.string.home), null, false, R.id.home_fragment);
    }

    public final void refreshAdapter() {
        // Native ad rows are removed before the full refresh. This runs on WORKOUTS updates, when
        // premium is gained, and on a billing error through CallbackAdapter.
        if (workoutList != null) {
            NativeAdCleaner.removeNativeAds(workoutItems, workoutList);
        }
        if (workoutAdapter != null) {
            workoutAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Added to disposables so onDestroy ends the subscription. A loaded native ad joins the end of
     * the workout list; errors go to CallbackAdapter, which refreshes the workout list.
     */
    public final void subscribeToBilling() {
        disposables.add(PremiumUtils.getPremiumStatusAsync().subscribe(
                result -> {
                    if (result instanceof ResultEvent.Success) {
                        // Type 56 maps to NativeAdViewHolder in the registry built in
                        // onCreateView. Each Success appends one more row.
                        workoutItems.add(new ItemWrapper<>(((ResultEvent.Success<?>) result).data, 56));
                        if (workoutAdapter != null) {
                            // The new row is last, so with five items the inserted position is 4.
                            workoutAdapter.notifyItemInserted(workoutItems.size() - 1);
                        }
                    }
                },
                new CallbackAdapter(this)
        ));
    }

    /**
     * Regular workouts are full-width cards (type 2); the bodyweight workouts share one group row
     * with a horizontal list (type 52).
     */
    public final void fillWorkouts() {
        // Clearing first keeps repeated WORKOUTS updates from duplicating rows, and it also drops
        // any ad row.
        workoutItems.clear();
        // Needs regularWorkouts to be non-null. onCreateView only posts WORKOUTS directly when
        // both controller lists are set.
        workoutItems.addAll(ItemWrapper.wrapAll(2, controller.regularWorkouts));
        if (!controller.bodyweightWorkouts.isEmpty()) {
            CategoryGroup group = new CategoryGroup(getString(R.string.bodyweight_group_title),
                    getString(R.string.bodyweight_group_description));
            group.categories = controller.bodyweightWorkouts;
            workoutItems.add(new ItemWrapper<>(group, 52));
        }
    }

    public final void refreshDaily() {
        // The fade runs even while dailyAdapter is still null, because that adapter only exists
        // after the layout callback in onCreateView.
        dailySessionList.animate().alpha(1.0f).setDuration(400).start();
        if (dailyAdapter != null) {
            dailyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Needs controller.results to be non-null. Each call counts up from 0, so after a
     * RESULTS_UPDATE the totals count again from zero to the new sum.
     */
    public final void updateDailyResults() {
        DailyResults results = controller.results;
        caloriesResult.animateFloatCount(0, results.calories);
        completeResult.animateIntCount(0, results.count);
        timeResult.animateTime(0, results.duration);
    }

    @Override
    public void onChanged(final @Nullable Object o) {
        // Callbacks that arrive after the fragment has left its activity are dropped, because
        // getString and the views would not be usable.
        if (!isAdded() || getActivity() == null) {
            return;
        }

        // Any value that is not a HomeSection fails here with ClassCastException. A null value is
        // ignored.
        final HomeController.HomeSection section = (HomeController.HomeSection) o;
        if (section == null) { // if no data, just return
            return;
        }

        // View work is handed to MainThreadPoster instead of running inline. RESULTS also
        // refreshes the daily strip, and WORKOUTS rebuilds the list before its refresh strips ad
        // rows.
        android.support.v4.media.MainThreadPoster.post(this, () -> {
            switch (section) {
                case RESULTS:
                    updateDailyResults();
                    refreshDaily();
                    break;

                case DAILY:
                    refreshDaily();
                    break;

                case WORKOUTS:
                    fillWorkouts();
                    refreshAdapter();
                    break;
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered from onCreate until onDestroy, so events can arrive while the view is being
        // recreated.
        EventBus.getDefault().register(this);

        subscribed = PremiumUtils.isPremium();

        // A controller kept on a reused instance wins. Otherwise a new one is built, or the one
        // written by onSaveInstanceState is read back.
        if (controller == null) {
            controller = savedInstanceState == null
                    ? new HomeController(requireContext())
                    : (HomeController) androidx.core.text.BundleParcelables.get(savedInstanceState, HomeController.class);
        }
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container,
                             final Bundle savedInstanceState) {
        View clientView = inflater.inflate(R.layout.fragment_home, container, false);

        dailySessionList = clientView.findViewById(R.id.daily_session_recycle);
        final CenterLayoutManager linearLayoutManager = new CenterLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        // The same layout manager is later handed to DispatchRunnable in the layout callback.
        dailySessionList.setLayoutManager(linearLayoutManager);

        workoutList = clientView.findViewById(R.id.home_workouts_recycle);
        int spanCount = getResources().getInteger(R.integer.workouts_span_count);
        // The span count comes from resources, so the grid width can differ between
        // configurations.
        workoutList.setLayoutManager(new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL));
        // View types 2, 52 and 56 must match the types used in fillWorkouts and
        // subscribeToBilling.
        ViewHolderRegistry viewHolderRegistry = ViewHolderRegistry.of(2, WorkoutViewHolder.class, R.layout.recycle_workout,
                52, WorkoutHeaderViewHolder.class, R.layout.recycle_workout_collection,
                56, NativeAdViewHolder.class, R.layout.recycle_native_ad);
        workoutAdapter = new ItemAdapter<>(getActivity(), workoutItems, viewHolderRegistry);
        workoutList.setAdapter(workoutAdapter);

        View dailyContainerHolder = clientView.findViewById(R.id.daily_container);
        dailyContainerHolder.addOnLayoutChangeListener(new UiUtils.ViewLayoutCallbackListener() {
            @Override
            public void onLayoutReady(View v) {
                // A controller that already has totals shows them at once. Otherwise
                // DailyResultsTask loads the totals for todayMillis and reports through
                // HomeObserver.
                if (controller.results != null) {
                    onChanged(HomeController.HomeSection.RESULTS);
                } else {
                    HomeObserver homeObserver = new HomeObserver(controller, HomeFragment.this);
                    DailyResultsTask dailyResultsTask = new DailyResultsTask(controller.todayMillis, homeObserver);
                    ServiceLocator.get(LoadErrorReporter.class).execute(dailyResultsTask);
                }
                ViewHolderRegistry headerViewHolderRegistry = ViewHolderRegistry.of(38, DailyViewHolder.class, R.layout.recycle_daily);
                dailyItems.clear();
                // Type 38 matches the single entry of the daily registry, and the adapter is
                // rebuilt each time this callback fires.
                dailyItems.addAll(ItemWrapper.wrapAll(38, controller.dailyModels));
                dailyAdapter = new ItemAdapter<>(getActivity(), dailyItems, headerViewHolderRegistry);
                dailySessionList.setAdapter(dailyAdapter);
                dailySessionList.smoothScrollToPosition(UiUtils.getDailyRange(getContext()));
                // DispatchRunnable runs 1000 ms later, after the smooth scroll has started.
                dailySessionList.postDelayed(new DispatchRunnable(linearLayoutManager, 1), 1000);
            }
        });

        final TextView todayDate = clientView.findViewById(R.id.today_date);
        todayDate.setText(AssetPaths.dateFormat.format(new Date(controller.todayMillis)));

        caloriesResult = clientView.findViewById(R.id.daily_calories_result);
        caloriesResult.setDescription(UiUtils.truncateText(getString(R.string.calories), 3));
        completeResult = clientView.findViewById(R.id.daily_complete_result);
        timeResult = clientView.findViewById(R.id.daily_time_result);

        // update ui daily & workouts
        if (controller.regularWorkouts == null || controller.bodyweightWorkouts == null) {
            WorkoutsQueryTask queryTask = new WorkoutsQueryTask(controller, this);
            ServiceLocator.get(LoadErrorReporter.class).execute(queryTask);
        } else {
            onChanged(HomeController.HomeSection.WORKOUTS);
        }
        // The daily query runs on every view creation, even when the controller was restored.
        DailyQueryTask dailyQueryTask = new DailyQueryTask(controller, this);
        ServiceLocator.get(LoadErrorReporter.class).execute(dailyQueryTask);
        return clientView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        disposables.dispose();
        EventBus.getDefault().unregister(this);

        // Removing the ad rows here leaves workoutItems without any native ad if the instance is
        // reused.
        NativeAdCleaner.removeNativeAds(workoutItems, workoutList);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(final BusEvent<?> event) {
        // ThreadMode.MAIN delivers this on the main thread, so views can be touched directly.
        final BusEvent.EventType type = event.call;
        Log2.infoFormatted("Received event: %s", type);

        boolean handled = false;
        switch (type) {
            case REMINDER_UPDATE:
                Object[] values = event.items;
                // items[0] holds the reminder and items[1] the action. Class.cast passes null
                // through. A null reminder leaves handled false, so no refresh follows.
                Reminder reminder = Reminder.class.cast(values[0]);
                ChangeAction action = ChangeAction.class.cast(values[1]);
                if (reminder == null) {
                    break;
                }
                switch (action) {
                    case ADD:
                        controller.reminders.add(reminder);
                        break;
                    case UPDATE:
                        for (Reminder existing : controller.reminders) {
                            // Matching ignores case, and every reminder with the same uuid is
                            // updated in place. If none matches, nothing is added.
                            if (existing.getUuid().equalsIgnoreCase(reminder.getUuid())) {
                                existing.updateLocal(reminder);
                            }
                        }
                        break;
                    case DELETE:
                        // Removal depends on Reminder equality, not on the uuid comparison used
                        // for UPDATE.
                        controller.reminders.remove(reminder);
                        break;
                    default:
                        break;
                }
                // Runs for every action, including the default case.
                controller.updateDailyReminderState();
                handled = true;
                break;

            case COMPLETE_UPDATE:
                Complete complete = (Complete) event.first();
                // mark the first active daily session of the completed category as completed
                categories:
                for (Category category : controller.dailyWorkouts) {
                    if (complete.getCategoryUuid().equals(category.getUuid())) {
                        for (DailyModel model : controller.dailyModels) {
                            if (model.visible && (category.getType() == CategoryType.BODYWEIGHT
                                    ? model.secondarySession : model.session)
                                    .getUuid().equals(complete.getSessionUuid())) {
                                model.completed = true;
                                handled = true;
                                break categories;
                            }
                        }
                    }
                }
                break;

            case RESULTS_UPDATE:
                Result result = (Result) event.first();
                DailyResults results = controller.results;
                // Results that arrive before the totals are loaded are not added. Each one adds
                // one to count and its calories and duration to the sums.
                if (results != null) {
                    results.calories += result.getCalories();
                    results.count += 1;
                    results.duration += result.getDuration();
                    updateDailyResults();
                }
                break;

            case BILLING_CONNECTION_OCCURRED:
                // Every connection event adds another subscription to disposables.
                subscribeToBilling();
                break;

            default:
        }
        // Only completions and reminders refresh the daily strip, and only when the first switch
        // handled them.
        switch (type) {
            case COMPLETE_UPDATE:
            case REMINDER_UPDATE:
                if (handled) {
                    refreshDaily();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (subscribed != PremiumUtils.isPremium()) {
            // The assignment both stores the new status and tests it. Gaining premium strips ad
            // rows, and losing it subscribes to billing so an ad row can be added.
            if (subscribed = PremiumUtils.isPremium()) {
                refreshAdapter();
            } else {
                subscribeToBilling();
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (controller != null) {
            // Stored under the class's canonical name. onCreate reads it back only when
            // savedInstanceState is non-null.
            outState.putParcelable(HomeController.class.getCanonicalName(), controller);
        }
    }

    @Override
    public int getFragmentId2() {
        return R.id.home_fragment;
    }
}
