/*
 * Shows workout statistics: one progress arc per difficulty, tabs each mapped to a CompleteHelper,
 * and result counters with a list. onCreateView creates the arc models once and keeps them in
 * viewModel.progressSegments. It then either replays cached workouts through onChanged or starts a
 * ListTask whose ListObserver reports back. Selecting a tab passes its helper to updateArcs, which
 * sets each arc to the share of sessions at that difficulty, restarts the arc animation and starts
 * a WorkoutProgressTask. Its results return through WorkoutStatisticObserver, which posts a
 * DelegatingRunnable that updates the counters.
 */
package app.screens2;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import com.android.billingclient.api.AppFonts;
import com.cybelio.homeworkouts.extras.view.ArcProgressStackView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.home.workouts.professional.R;

import java.util.List;

import types.Difficulty;
import app.log.Log2;
import app.task.ListTask;
import app.task.WorkoutProgressTask;
import app.ui.util.UiUtils;
import app.viewmodel3.ListObserver;
import app.viewmodel3.ProgressObserver;
import controller.observer.ActionRunnable;
import model.stats.CompleteHelper;

public class WorkoutStatisticFragment extends StatsFragment implements Observer, TabLayout.OnTabSelectedListener {

    public static final int DEFAULT_OFFSET = 0;

    public ArcProgressStackView arcStack;

    public TabLayout tabLayout;

    @Nullable
    public AppBarLayout appBar;

    @Nullable
    public AppBarLayout.OnOffsetChangedListener appBarListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_workout_statistic, container, false);
        bindRecycler(view);
        bindBottomList(view);
        arcStack = view.findViewById(R.id.workout_stat_achieve_arc);
        arcStack.setTypeface(AppFonts.light);
        tabLayout = view.findViewById(R.id.tab_navigation);
        bindAchievementViews(view);
        int defaultMargin = getResources().getDimensionPixelOffset(R.dimen.result_top_offset);
        completedView.setHeaderTopMargin(defaultMargin);
        caloriesView.setHeaderTopMargin(defaultMargin);
        exercisesView.setHeaderTopMargin(defaultMargin);
        durationView.setHeaderTopMargin(defaultMargin);
        Context activity = getActivity();
        List<ArcProgressStackView.Model> models;
        // The models live in the view model, so a recreated view reuses them, with their progress,
        // instead of building new ones.
        if (!viewModel.progressSegments.isEmpty()) {
            models = viewModel.progressSegments;
        } else {
            // One arc per difficulty, colored from the arc_back_colors array
            Log2.info("Launch arc models creation.");
            TypedArray backColors = activity.getResources().obtainTypedArray(R.array.arc_back_colors);
            int progressColor = ContextCompat.getColor(activity, R.color.colorAccent50);
            Difficulty[] difficulties = Difficulty.list();
            int index = 0;
            for (Difficulty difficulty : difficulties) {
                ArcProgressStackView.Model model = new ArcProgressStackView.Model(activity.getString(difficulty.getResource())
                        .toUpperCase(), 0.0F, backColors.getColor(index, 0), progressColor);
                viewModel.progressSegments.add(model);
                index++;
            }
            // The TypedArray must be recycled once it has been read.
            backColors.recycle();
            Log2.info("Arc models creation done. Size: " + viewModel.progressSegments.size());
            models = viewModel.progressSegments;
        }
        arcStack.setModels(models);
        // In landscape neither the app bar listener nor the centered data container is set up, and
        // appBar stays null, which onDestroyView checks.
        if (!isLandscape()) {
            appBar = view.findViewById(R.id.workout_stat_collapsing_app_bar);
            appBarListener = UiUtils.attachToolbarScrollColor(getBaseActivity(), appBar, (Toolbar) view.findViewById(R.id.tab_toolbar));
            ViewGroup dataContainer = view.findViewById(R.id.workout_stat_data_container);
            UiUtils.setupCenteredView(getActivity(), dataContainer, UiUtils.getFloatResource(getResources(), R.dimen.workout_view_scale), DEFAULT_OFFSET);
        }
        // Cached workouts are delivered at once; otherwise the ListTask loads them and its
        // ListObserver reports back to this fragment as the Observer.
        if (!viewModel.workouts.isEmpty()) {
            onChanged(viewModel.workouts);
        } else {
            ListObserver listObserver = new ListObserver(viewModel, this);
            viewModel.setTracker(new ListTask(listObserver));
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (tabLayout != null) {
            tabLayout.removeOnTabSelectedListener(this);
        }
        if (appBar != null && appBarListener != null) {
            appBar.removeOnOffsetChangedListener(appBarListener);
        }
    }

    /**
     * Segment i is read for the i-th entry of Difficulty.list(), the same order used when
     * onCreateView created the models, so each arc matches its difficulty.
     */
    public final void updateArcs(@Nullable CompleteHelper helper) {
        if (helper == null) {
            return;
        }
        if (viewModel.progressSegments.isEmpty()) {
            Log2.warn("No arc models available");
        }
        // Share of sessions completed per difficulty, in percent
        Difficulty[] difficulties = Difficulty.list();
        int index = 0;
        for (Difficulty difficulty : difficulties) {
            int size = helper.manager.category.getSessions().values.size();
            int count = helper.manager.countsByDifficulty.get(difficulty).intValue();
            // Example: 12 sessions in the category with 3 at this difficulty give 25.0. With no
            // sessions, every arc gets 0 instead of a division by zero.
            float progress = size > 0 ? count * 100.0F / size : 0.0F;
            viewModel.progressSegments.get(index).setProgress(progress);
            index++;
        }
        // Restart the progress animation of the arcs
        ArcProgressStackView arcStack = this.arcStack;
        if (arcStack.animated) {
            ValueAnimator animator = arcStack.progressAnimator;
            if (animator != null) {
                // A running animation has its listener detached before cancel, so the cancel does
                // not notify that listener.
                if (animator.isRunning()) {
                    Animator.AnimatorListener listener = arcStack.animatorListener;
                    if (listener != null) {
                        arcStack.progressAnimator.removeListener(listener);
                    }
                    arcStack.progressAnimator.cancel();
                }
                arcStack.touchedModelIndex = -2;
                arcStack.progressAnimator.setDuration(arcStack.animationDuration);
                arcStack.progressAnimator.setInterpolator(arcStack.interpolator);
                // Removing before adding keeps the listener attached exactly once, however often
                // updateArcs runs.
                Animator.AnimatorListener listener = arcStack.animatorListener;
                if (listener != null) {
                    arcStack.progressAnimator.removeListener(listener);
                    arcStack.progressAnimator.addListener(arcStack.animatorListener);
                }
                arcStack.progressAnimator.start();
            }
        }
        // Custom categories fade the arcs to 30% opacity and others to full opacity, over 400 ms.
        this.arcStack.animate()
                .alpha(helper.manager.category.isCustom() ? 0.3f : 1f)
                .setDuration(400L)
                .start();
        scheduleDelayed();
        // The new tracker loads progress for this category; its results reach
        // WorkoutStatisticObserver, which posts the counter update.
        ProgressObserver progressObserver = new ProgressObserver(viewModel, new WorkoutStatisticObserver(this));
        viewModel.setTracker(new WorkoutProgressTask(getContext(), getItemType(), helper.manager.category.getUuid(), progressObserver, viewModel.repCounter));
    }

    @Override
    public void onChanged(@Nullable Object o) {
        List workouts = (List) o;
        runOnMainThread(new ActionRunnable(this, 1));
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tabs with no helper leave the arcs as they are.
        CompleteHelper helper = viewModel.getTab(tab.getPosition());
        if (helper != null) {
            updateArcs(helper);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        //Do nothing
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        //Do nothing
    }
}
