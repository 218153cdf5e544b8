/*
 * Shows the end-of-session summary. onCreate builds a FinishController from the ExerciseController
 * in the arguments, or restores it from saved state. onCreateView then draws
 * expected-versus-actual totals, a result list with native ad rows, and a bottom bar that slides
 * in after a delay. That bar later hides and shows as the app bar collapses or, without an app
 * bar, as the list scrolls. Premium status is read at creation and rechecked in onResume and
 * onStart; it decides whether ads are stripped or the subscribe link is shown. EventBus is
 * registered only between onStart and onStop, so onCompleteEvent gets events only while the
 * fragment is started.
 */
package app.finish.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import event.Event;
import app.offers.ResultEvent;
import com.google.android.gms.ads.nativead.NativeAd;
import io.reactivex.Single;
import app.log.Log2;
import app.settings.SettingsApi;
import app.speech.SpeechItem;
import app.speech.SpeechItemType;
import app.callback.NavigationListener;
import app.tips.TipKey;
import app.ui.finish.FinishExerciseHolder;
import app.ui.holder.NativeAdViewHolder;
import app.ui.util.NativeAdCleaner;
import app.ui.util.PremiumUtils;
import app.ui.util.UiUtils;
import app.util.ServiceLocator;
import app.workout.BaseFragment;

import com.cybelio.homeworkouts.controller.exercise.ExerciseController;
import com.cybelio.homeworkouts.controller.exercise.FinishController;
import com.cybelio.homeworkouts.controller.exercise.PreviewData;
import com.cybelio.homeworkouts.extras.view.ArcProgress;
import com.cybelio.homeworkouts.model.exercise.ExerciseModel;
import com.cybelio.homeworkouts.room.entity.mutable.Complete;
import com.cybelio.homeworkouts.view.ResultView;
import com.google.android.material.appbar.AppBarLayout;
import com.home.workouts.professional.R;

import premium.startup.ActionLauncher;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.observers.ConsumerSingleObserver;

import ui.adapter.ItemAdapter;
import ui.adapter.ViewHolderRegistry;
import ui.listeners.ResultObserver;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FinishFragment extends BaseFragment implements AppBarLayout.OnOffsetChangedListener {
    public static final int NO_FLAG = 0;

    /**
     * Built in onCreate from the exercise controller or restored from saved state. onCreate throws
     * if neither yields one, so later callbacks use it without a null check.
     */
    public FinishController finishController;

    public RecyclerView recyclerView;

    public AppBarLayout appBar;

    /**
     * Set in onCreateView and null before then, which the scroll listener checks. It stays
     * INVISIBLE until the delayed slide-in, and onOffsetChanged leaves it alone while it is
     * INVISIBLE.
     */
    public View bottomBar;

    /**
     * Adapter over the controller's result items; refresh notifies it after native ads are
     * removed.
     */
    public ItemAdapter<?, ?> adapter;

    /**
     * Holds the premium-status subscriptions made by subscribeData. It is disposed only in
     * onDestroy, so each subscription lives until the fragment itself is destroyed, not just its
     * view.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Premium state as last seen. onResume compares it with the current state to choose between
     * refresh and subscribeData.
     */
    public boolean isPremium = false;

    /**
     * Used only when the layout has no app bar. Scrolling down (dy > 0) hides the bottom bar,
     * scrolling up shows it, and a dy of 0 changes nothing.
     */
    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView,
                               int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (bottomBar == null) {
                return;
            }
            boolean isVisible = bottomBar.getVisibility() == View.VISIBLE;
            if (dy > 0) {
                if (isVisible) {
                    bottomBar.setVisibility(View.GONE);
                }
            } else if (dy < 0) {
                if (!isVisible) {
                    bottomBar.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    /**
     * Called when the user has become premium: strips native ad items from the controller's
     * results, then redraws the whole list.
     */
    public final void refresh() {
        if (finishController != null) {
            if (recyclerView != null) {
                NativeAdCleaner.removeNativeAds(
                        finishController.getResultItems(), recyclerView);
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Asks for the premium status asynchronously; NavigationListener receives the result and the
     * second consumer receives any error. The observer is kept in disposables so onDestroy cancels
     * it if it has not finished.
     */
    public final void subscribeData() {
        // Subscribe on the premium status
        Single<ResultEvent<NativeAd>> premiumStatus = PremiumUtils.getPremiumStatusAsync();
        NavigationListener onSuccess = new NavigationListener(this);
        androidx.constraintlayout.core.state.d_2 onError = new androidx.constraintlayout.core.state.d_2(this);
        ConsumerSingleObserver<ResultEvent<NativeAd>> observer = new ConsumerSingleObserver<>(onSuccess, onError);
        premiumStatus.subscribe(observer);
        disposables.add(observer);
    }

    /**
     * Hands the completed record back to the calling activity with result code 200 under the
     * complete key. It does nothing when the fragment is not active, and only logs when there is
     * no activity.
     */
    public final void setCompleteResult(Complete complete) {
        if (!isActive()) return;
        Intent intent = new Intent();
        // Put extra data to intent
        intent.putExtra("com.home.workouts.professional.exercise.complete.key", complete);
        if (getActivity() != null) {
            getActivity().setResult(200, intent);
        } else {
            Log2.error("Activity is null.");
        }
    }

    /**
     * Delivered on the main thread, and only while registered, between onStart and onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCompleteEvent(Event<?> event) {
        switch (event.call) {
            case MARK_COMPLETE: {
                if (!isActive()) return;
                // Skipped once the controller is marked, so a repeated MARK_COMPLETE does not
                // observe the result a second time.
                if (!finishController.isMarked()) {
                    finishController.observeResult(new ResultObserver(this, 2));
                }
                break;
            }
            case SHARE: {
                // Runs ShareAction through ActionLauncher on the host activity; requireActivity
                // throws if the fragment is detached.
                ActionLauncher.launch(
                        (AppCompatActivity) requireActivity(),
                        -1,
                        500,
                        new ShareAction(this)
                );
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Cached so onResume can tell whether premium status changed while the fragment was away.
        isPremium = PremiumUtils.isPremium();

        ExerciseController controller = (ExerciseController) androidx.core.text.BundleParcelables.get(getArguments(), ExerciseController.class);
        // A new controller is built only on first creation. When savedInstanceState is non-null,
        // the next block restores the saved controller instead.
        if (finishController == null && savedInstanceState == null && controller != null) {
            Log2.info("Creating finish controller.");
            // Creating a new finish controller from the exercise controller
            Resources res = getResources();
            FinishController c = new FinishController();
            c.categoryInfo = controller.categoryInfo;
            c.sessionInfo = controller.sessionInfo;
            int count = 0;
            float calories = 0f;
            long duration = 0L;
            List<ExerciseModel> models = controller.getExerciseModels();
            // Actual totals: only completed models are counted, while calories and endTime are
            // summed over every model. Example: models (completed, 10.5 kcal, endTime 30000) and
            // (not completed, 4 kcal, 15000) give PreviewData(1, 14.5, 45000).
            for (ExerciseModel m : models) {
                if (m.isCompleted()) count++;
                calories += m.calories;
                duration += m.endTime;
            }
            c.previewAfter = new PreviewData(count, calories, duration);
            // Expected totals come from the planned entities, so the summary can set plan against
            // result.
            c.previewBefore = PreviewData.summarize(controller.exerciseInfo.entities);
            Log2.infoFormatted("Actual: %s. Expected: %s", c.previewAfter, c.previewBefore);
            // Starts marked when every model is done. Being marked hides the complete action and
            // makes onCreateView observe the result at once.
            c.marked.set(controller.allModelsDone());
            // Models with finish set are left unchanged. Every other model gets a display value
            // made of its formatted duration, a newline, then its formatted result.
            for (ExerciseModel model : controller.exerciseModels) {
                if (model.finish) {
                    continue;
                }
                ExerciseModel.Builder builder = model.newBuilder();
                String result = UiUtils.formatTwoItems(res, model.result, model.type);
                String duration1 = UiUtils.formatDuration(model.endTime);
                duration1 = duration1.concat("\n").concat(result);
                builder.model.value = duration1;
            }
            c.exerciseModels = controller.exerciseModels;
            // Only models that carry a result uuid add to the results list.
            for (ExerciseModel m : models) {
                if (m.resultUuid != null) {
                    c.results.add(m.resultUuid);
                }
            }
            finishController = c;
        }
        if (finishController == null && savedInstanceState != null) {
            Log2.info("Restoring finish controller.");
            // Restores the controller written by onSaveInstanceState; a missing one is treated as
            // fatal.
            finishController = (FinishController) androidx.core.text.BundleParcelables.get(savedInstanceState, FinishController.class);
            if (finishController == null) {
                throw new RuntimeException("Failed to restore finish controller.");
            }
        }
        // Reached when neither the arguments nor saved state produced a controller, for example a
        // first creation without an ExerciseController argument.
        if (finishController == null) {
            throw new RuntimeException("Failed to init finish controller.");
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_finish, container, false);
        String title = getString(R.string.session_finished).toUpperCase();
        // onCreate guarantees finishController is set, so sessionInfo is read without a check.
        updateToolbar(title, finishController.sessionInfo.name, false);
        List<SpeechItem> items = new LinkedList<>();
        // The speech item is built every time but posted only when voice is enabled.
        boolean speech = ServiceLocator.get(SettingsApi.class).isVoiceEnabled();
        String[] words = {title};
        StringBuilder builder = new StringBuilder();
        // Builds the spoken text from the title
        for (int i = 0; i < 1; i = androidx.recyclerview.widget.JoinStep.appendPart(builder, words[i], " ", i, 1)) {
        }
        items.add(new SpeechItem(SpeechItemType.SPEECH, builder.toString()));
        if (speech) {
            EventBus.getDefault().post(new Event<>(Event.EventType.SPEECH,
                    items.toArray(new SpeechItem[items.size()])));
        }
        PreviewData before = finishController.previewBefore;
        PreviewData actual = finishController.previewAfter;
        ArcProgress exProgress = view.findViewById(R.id.finish_exercise_progress);
        exProgress.setSuffixText("");
        // Expected values are the maxima and actual values the progress, for example max 10 and
        // progress 8 when eight of ten planned exercises were completed.
        exProgress.setMax(before.exerciseCount);
        exProgress.setProgress(actual.exerciseCount);
        ArcProgress calProgress = view.findViewById(R.id.finish_calories_progress);
        calProgress.setSuffixText("");
        calProgress.setProgressFormat("%.2f");
        calProgress.setMax(before.calories);
        calProgress.setProgress(actual.calories);
        ResultView rv = view.findViewById(R.id.finish_exercise_duration);
        // Counts the shown duration up from 0 to the actual total.
        rv.animateTime(0L, actual.duration);

        recyclerView = view.findViewById(R.id.universal_recycle);
        setLayoutAnimation(recyclerView);
        int type = R.layout.recycle_finish;
        int nativeTpe = R.layout.recycle_native_ad;
        final LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);
        // Registers two row kinds, finished-exercise rows and native ad rows, each with its own
        // layout.
        ViewHolderRegistry registry = ViewHolderRegistry.of(18,
                FinishExerciseHolder.class, type, 56,
                NativeAdViewHolder.class, nativeTpe);
        adapter = new ItemAdapter<>(getContext(),
                finishController.getResultItems(), registry);
        recyclerView.setAdapter(adapter);
        recyclerView.scheduleLayoutAnimation();

        // When the controller is already marked, the result is observed right away instead of
        // waiting for a MARK_COMPLETE event.
        if (finishController.isMarked() && isActive()) {
            finishController.observeResult(new ResultObserver(this, 2));
        }
        bottomBar = view.findViewById(R.id.finish_bottom_bar);
        View finish = bottomBar.findViewById(R.id.finish_done);
        TextView text = finish.findViewById(R.id.card_button_text);
        text.setText(getString(R.string.done).toUpperCase());
        // Hidden here and slid in 400 ms later by SlideInRunnable, whose AnimationCallback makes
        // it visible as the slide starts. While it stays INVISIBLE, onOffsetChanged leaves it
        // untouched, so app bar movement cannot reveal it early.
        bottomBar.setVisibility(View.INVISIBLE);
        bottomBar.postDelayed(new SlideInRunnable(this, 0), 400L);
        finish.setOnClickListener(new BackButtonListener(this));
        appBar = view.findViewById(R.id.finish_collapsing_app_bar);
        // Only one hide/show mechanism is attached: the offset listener when the layout has an app
        // bar, otherwise the list scroll listener.
        if (appBar != null) {
            appBar.addOnOffsetChangedListener(this);
        } else {
            recyclerView.addOnScrollListener(scrollListener);
        }
        showTip(TipKey.FINISH);
        subscribeData();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending premium-status request so its callbacks do not reach a destroyed
        // fragment.
        disposables.dispose();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches both listeners, which act on bottomBar, so a recreated view does not gain a
        // second set. Native ad items are stripped from the results before the views go.
        if (recyclerView != null) {
            recyclerView.clearOnScrollListeners();
        }
        if (appBar != null) {
            appBar.removeOnOffsetChangedListener(this);
        }
        if (finishController != null) {
            if (recyclerView != null) {
                NativeAdCleaner.removeNativeAds(
                        finishController.getResultItems(), recyclerView);
            }
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout,
                                int verticalOffset) {
        // Offsets can arrive while the fragment is detaching; without a host or context it returns
        // early.
        if (!isAdded()) {
            return;
        }
        if (getActivity() == null || getContext() == null)
            return;
        // Alpha fades as the bar collapses: 1 - |offset| / range. Example: with a range of 300,
        // offset -150 gives 0.5, offset -300 gives 0, which hides the bar with GONE, and offset 0
        // keeps 1.
        float alpha = 1f;
        int scrollRange = appBarLayout.getTotalScrollRange();
        if (verticalOffset != 0) {
            alpha = 1f - (float) Math.abs(verticalOffset) / scrollRange;
        }
        // INVISIBLE means the slide-in has not run yet, so the bar is left alone. GONE is not
        // INVISIBLE, so expanding the app bar again restores VISIBLE.
        if (bottomBar.getVisibility() == View.INVISIBLE) {
            return;
        }
        bottomBar.setAlpha(alpha);
        if (alpha == 0f) {
            bottomBar.setVisibility(View.GONE);
        } else {
            bottomBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem settings = menu.findItem(R.id.action_settings);
        MenuItem itemFinish = menu.findItem(R.id.action_complete);
        // The complete action shows only when a controller exists, it is not yet marked and the
        // session is not already completed; settings is always hidden here.
        boolean visible = finishController != null
                && !finishController.isMarked()
                && !finishController.sessionInfo.completed;
        itemFinish.setVisible(visible);
        settings.setVisible(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The assignment inside the condition stores the new state and branches on it. Becoming
        // premium removes ads through refresh; losing premium requests the status again through
        // subscribeData.
        if (isPremium != PremiumUtils.isPremium()) {
            if (isPremium = PremiumUtils.isPremium()) {
                refresh();
            } else {
                subscribeData();
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (finishController != null) {
            Log2.info("Finish controller state saved.");
            // Keyed by the controller's canonical class name; onCreate restores from here when
            // savedInstanceState is non-null.
            outState.putParcelable(FinishController.class.getCanonicalName(),
                    finishController);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered here and unregistered in onStop, so events arrive only while the fragment is
        // started.
        EventBus.getDefault().register(this);
        View view = getView();
        if (view != null) {
            TextView textView = view.findViewById(R.id.finish_billing_view);
            View finish = view.findViewById(R.id.finish_done);
            // Layouts without the billing view or the done button skip the premium setup entirely.
            if (textView == null || finish == null) {
                return;
            }
            boolean premiumStatus = PremiumUtils.isPremium();
            // Premium users get no billing view and a full-width done button. Others see the
            // billing view with a crown icon, which posts a subscribe event through
            // SubscribeClickListener when tapped.
            if (premiumStatus) {
                textView.setVisibility(View.GONE);
                finish.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                Drawable crown = ContextCompat.getDrawable(requireContext(), R.drawable.vector_crown);
                textView.setCompoundDrawablesWithIntrinsicBounds(crown, null, null, null);
            }
            textView.setOnClickListener(!premiumStatus ? new SubscribeClickListener(this) : null);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
