/*
 * Shows a preview of one workout, built from a WorkoutInfo in the fragment arguments, and starts
 * the exercise screen from it. onCreate creates or restores the PreviewController. onCreateView
 * fills the summary counters and the exercise list from the controller's workout info, and
 * onSaveInstanceState parcels the controller so a recreated fragment gets it back. The start
 * button launches ExerciseActivity through the registered launcher, unless the workout is custom
 * and the user lacks premium, in which case a premium event is posted instead. In portrait the
 * start button hides as the collapsing app bar scrolls away.
 */
package app.home.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybelio.homeworkouts.activity.ExerciseActivity;
import com.cybelio.homeworkouts.controller.exercise.PreviewData;
import com.cybelio.homeworkouts.controller.session.PreviewController;
import com.cybelio.homeworkouts.model.entities.CategoryInfo;
import com.cybelio.homeworkouts.model.entities.WorkoutInfo;
import com.cybelio.homeworkouts.model.home.HomeState;
import com.cybelio.homeworkouts.room.entity.mutable.Complete;
import com.cybelio.homeworkouts.view.ResultView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.home.workouts.professional.R;

import app.analytics.AnalyticsTracker;
import app.analytics.WorkoutCategoryNames;
import events.ActionEvent;
import app.log.Log2;
import app.schedule.ResetRule;
import app.tips.TipKey;
import ui.adapter.ItemAdapter;
import ui.adapter.ViewHolderRegistry;
import ui.adapter.ItemWrapper;
import app.ui.util.AppUtils;
import app.ui.util.PremiumUtils;
import app.ui.util.UiUtils;
import app.util.ServiceLocator;
import app.workout.BaseStateFragment;
import app.workout2.WorkoutMode;
import adapter.holder.ExerciseCardHolder;

import java.util.List;
import org.greenrobot.eventbus.EventBus;

/**
 * Acts as its own app-bar offset listener and click listener, so both are wired with this in
 * onCreateView, and the offset one is removed again in onDestroyView.
 */
public class PreviewFragment extends BaseStateFragment implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener {
    /**
     * Null when the layout has no collapsing app bar; onCreateView and onDestroyView both check it
     * before use.
     */
    @Nullable
    public AppBarLayout appBar;
    public FloatingActionButton startButton;
    public PreviewController controller;
    public ResultView caloriesView;
    public ResultView durationView;
    public ResultView targetView;
    /**
     * AndroidX requires result launchers to be registered before the fragment is created, so this
     * one is registered as a field. A finished session (result 200) hands its Complete on as a
     * sticky POST_COMPLETE_UPDATE, which the sessions screen applies when it shows again.
     */
    public final ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() == 200 && result.getData() != null) {
            Complete complete = result.getData().getParcelableExtra("com.home.workouts.professional.exercise.complete.key");
            EventBus.getDefault().postSticky(new ResetRule<>(ResetRule.ResetMode.POST_COMPLETE_UPDATE, complete));
        }
    });

    @Override
    public HomeState getHomeState() {
        // A completed session is titled with the today string and moves its own name to the
        // subtitle; otherwise the session name is the title and the category type formats the
        // category name as the subtitle.
        String headerTitle = controller.workoutInfo.sessionEntity.completed ? getContext().getString(R.string.today) : controller.workoutInfo.sessionEntity.name;

        CategoryInfo categoryInfo = controller.workoutInfo.categoryInfo;
        String subTitle = controller.workoutInfo.sessionEntity.completed ? controller.workoutInfo.sessionEntity.name : categoryInfo.type.parseTitle(getContext(), categoryInfo.name);

        return new HomeState(headerTitle, subTitle, true, getFragmentId2());
    }

    @Override
    public int getFragmentId2() {
        // Each workout mode supplies its own fragment id, so the id follows the mode passed in the
        // arguments.
        return getSessionType().getFragmentId();
    }

    @Nullable
    public WorkoutMode getSessionType() {
        if (getArguments() == null) {
            return null;
        }
        // The mode is read from the arguments under WorkoutMode's canonical class name; a missing
        // key gives null, which isCustom treats as not custom.
        return (WorkoutMode) getArguments().getSerializable(WorkoutMode.class.getCanonicalName());
    }

    public final boolean isCustom() {
        return getSessionType() == WorkoutMode.CUSTOM;
    }

    @Override
    public View getRootView() {
        // Returns the start button rather than the inflated layout, so this is null until
        // onCreateView has run.
        return startButton;
    }

    @Override
    public void onClick(View v) {
        // Only the start button is handled, and only while the fragment is attached to an
        // activity.
        if (v.getId() == R.id.preview_start && isAdded() && getActivity() != null) {
            // A tap the guard reports as too soon does nothing.
            if (!android.support.v4.media.MultiTapGuard.isTooSoon()) {
                // Custom workouts need premium; without it the tap posts a PREMIUM action event
                // tagged custom_workouts and nothing is started.
                if (isCustom() && !PremiumUtils.isPremium()) {
                    EventBus.getDefault().post(new ActionEvent<>(ActionEvent.Type.PREMIUM, new String[]{"custom_workouts"}));
                } else {
                    AnalyticsTracker tracker = ServiceLocator.get(AnalyticsTracker.class);
                    String[] params = new String[2];
                    // The analytics event carries the category name looked up by uuid, or N|A when
                    // the table has no entry, plus the capitalized difficulty value.
                    String categoryName = (String) WorkoutCategoryNames.CATEGORY_NAMES.get(controller.workoutInfo.categoryInfo.uuid);
                    params[0] = categoryName == null ? "N|A" : categoryName;
                    params[1] = AppUtils.capitalize(controller.workoutInfo.categoryInfo.difficulty.getValue());
                    tracker.logSelectContent("Session", params);

                    // started stays false if building or launching the intent throws, and only
                    // then is the error message shown; the exception is printed and logged, not
                    // rethrown.
                    boolean started = false;
                    try {
                        Intent intent = new Intent(getContext(), ExerciseActivity.class);
                        intent.putExtra(WorkoutInfo.class.getCanonicalName(), controller.workoutInfo);
                        resultLauncher.launch(intent);
                        started = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log2.error("Cannot start the exercise. Flow went wrong.");
                    }
                    if (!started) {
                        androidx.core.view.accessibility.SnackbarMessages.show(this, getString(R.string.error_occurred));
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The options menu is enabled so that onCreateOptionsMenu can clear whatever the menu
        // holds while this preview is shown.
        setHasOptionsMenu(true);

        boolean isLinkMissing = true;
        String infoName = WorkoutInfo.class.getCanonicalName();
        Bundle arguments = getArguments();
        // Without a WorkoutInfo in the arguments the fragment marks its data as missing, and
        // onCreateView then returns no view.
        if (arguments != null && arguments.containsKey(infoName)) {
            isLinkMissing = false;
            // Restored from the saved state when there is one, else built from the arguments
            if (controller == null) {
                // The null check keeps an existing controller when onCreate runs again on the same
                // instance.
                controller = (savedInstanceState == null) ? new PreviewController((WorkoutInfo) arguments.getParcelable(infoName)) : (PreviewController) androidx.core.text.BundleParcelables.get(savedInstanceState, PreviewController.class);
            }
        }
        if (isLinkMissing) {
            markDataMissing();
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (checkMissingData()) {
            return null;
        }
        View root = inflater.inflate(R.layout.fragment_preview, container, false);
        appBar = root.findViewById(R.id.preview_collapsing_app_bar);
        startButton = root.findViewById(R.id.preview_start);
        startButton.setOnClickListener(this);
        ImageView imageView =  root.findViewById(R.id.preview_poster);

        // heightDifference stays -1 in landscape or without an app bar; in portrait it is whatever
        // setupCenteredView returns after sizing the centered container, and the poster height is
        // set from it.
        int heightDifference = -1;
        // The offset listener is only added in portrait, so the start button hides on scroll only
        // there.
        if (appBar != null && !isLandscape()) {
            appBar.addOnOffsetChangedListener(this);
            FrameLayout layout = root.findViewById(R.id.custom_preview_container);
            heightDifference = UiUtils.setupCenteredView(getActivity(), layout, UiUtils.getFloatResource(getResources(), R.dimen.finish_view_scale), 0);
        }
        UiUtils.setImageHeightAndLoad(controller.workoutInfo.categoryInfo.imageName, heightDifference, imageView);
        targetView = root.findViewById(R.id.preview_target);
        targetView.setIndicator(R.drawable.vector_target);
        caloriesView = root.findViewById(R.id.preview_calories);
        // The calories label is passed through truncateText with a limit of 3.
        caloriesView.setDescription(UiUtils.truncateText(getString(R.string.calories), 3));
        caloriesView.setIndicator(R.drawable.vector_burn_white);
        durationView = root.findViewById(R.id.preview_duration);
        durationView.setIndicator(R.drawable.vector_timer);

        // The three counters animate from zero up to the totals that PreviewData.summarize
        // computes from the workout's exercise entities.
        PreviewData data = PreviewData.summarize(controller.workoutInfo.exerciseInfo.entities);
        targetView.animateIntCount(0, data.exerciseCount);
        caloriesView.animateFloatCount(0.0F, data.calories);
        durationView.animateTime(0L, data.duration);

        RecyclerView recyclerView = root.findViewById(R.id.preview_recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_slide_anim_recycle));

        // The registry maps the value 50 to ExerciseCardHolder with the recycle_custom_item
        // layout, and wrapAll is given the same 50 for each exercise entity.
        ViewHolderRegistry registry = ViewHolderRegistry.of(50, ExerciseCardHolder.class, R.layout.recycle_custom_item);
        // The list is cleared before refilling so that recreating the view with a restored or
        // retained controller does not add the exercises twice.
        controller.exercises.clear();
        controller.exercises.addAll(ItemWrapper.wrapAll(50, controller.workoutInfo.exerciseInfo.entities));
        List models = controller.exercises;
        recyclerView.setAdapter(new ItemAdapter<>(getContext(), models, registry));
        recyclerView.scheduleLayoutAnimation();
        
        // Custom workouts also get the premium start tip, shown after a delay.
        if (isCustom()) {
            showTipDelayed(TipKey.PREVIEW_PREMIUM_START);
        }
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the listener stops offset callbacks from reaching this fragment after its views
        // are gone.
        if (appBar != null) {
            appBar.removeOnOffsetChangedListener(this);
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (isAdded() && getActivity() != null && getContext() != null) {
            // The button hides once the visible part of the app bar is shorter than the button:
            // with a 300 px scroll range and a 100 px button it hides from an offset of -201 on,
            // since 300 - 201 = 99 < 100.
            if (appBarLayout.getTotalScrollRange() + verticalOffset < startButton.getHeight()) {
                startButton.hide();
            } else {
                startButton.show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so a change in premium status while away shows up: the crown
        // icon without premium, the start icon with it.
        if (startButton != null && isCustom()) {
            startButton.setImageResource(PremiumUtils.isPremium() ? R.drawable.vector_exercise_start : R.drawable.vector_crown);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only an existing controller is saved; onCreate reads it back from the saved state when
        // the fragment is recreated.
        if (controller != null) {
            outState.putParcelable(PreviewController.class.getCanonicalName(), controller);
        }
    }
}
