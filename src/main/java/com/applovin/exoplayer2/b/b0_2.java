/*
 * Lays out the achievement info screen in one run: report a failed load, load the exercise image,
 * supply the muscle list, load the category poster, build or reuse the detail rows, attach the
 * adapter and set the toolbar. All data comes from the fragment's WorkoutController, which also
 * caches the muscle list and the detail rows so that later runs reuse them. The fragment's
 * viewModel and views must be set before run is called.
 */
package com.applovin.exoplayer2.b;

import android.content.Context;
import android.content.res.Resources;

import com.cybelio.homeworkouts.model.database.CollectionWrapper;
import com.cybelio.homeworkouts.room.entity.base.BaseEntity;
import com.cybelio.homeworkouts.room.entity.core.Category;
import com.cybelio.homeworkouts.room.entity.core.Exercise;
import com.cybelio.homeworkouts.room.entity.core.Muscle;
import com.home.workouts.professional.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import ui.adapter.ItemAdapter;
import ui.adapter.ViewHolderRegistry;
import report.LoadErrorReporter;
import app.viewholder.AchievementViewHolder;
import image.ImageRequestType;
import app.info.ui.AchievementInfoFragment;
import app.info.ui.ListObserver;
import items.InfoItem;
import ui.adapter.ItemWrapper;
import app.util.ServiceLocator;
import app.task.MuscleTreeTask;
import app.ui.util.AppUtils;
import app.ui.util.UiUtils;
import app.viewmodel3.MuscleChildrenObserver;
import app.viewmodel3.WorkoutController;

/**
 * Runs one call picked by c, with d as the receiver and e as the argument. Kind 1 fills the
 * achievement info screen from its view model; no other kind is used.
 */
public final class b0_2 implements Runnable {

    public final int c;

    public final Object d;

    public final Object e;

    public b0_2(Object receiver, Object argument, int kind) {
        this.c = kind;
        this.d = receiver;
        this.e = argument;
    }

    @Override
    public final void run() {
        switch (this.c) {
            case 1:
                AchievementInfoFragment achievementInfoFragment = (AchievementInfoFragment) this.d;
                // A null argument counts as failure just like false; the error snackbar is shown,
                // but the screen is still filled afterwards.
                Boolean bool = (Boolean) this.e;
                int i = AchievementInfoFragment.BASE_CODE;
                if (bool == null || !bool) {
                    androidx.core.view.accessibility.SnackbarMessages.show(achievementInfoFragment,
                            achievementInfoFragment.getString(R.string.error_occurred));
                }
                // The exercise, typed as BaseEntity, supplies the image path here and the toolbar
                // title at the end; a null exercise gives a null title.
                BaseEntity entity = achievementInfoFragment.viewModel.exercise;
                ServiceLocator.get(ImageRequestType.class).load(achievementInfoFragment.exerciseView,
                        AppUtils.getImagePath(entity), ImageRequestType.ImageOption.CENTER_INSIDE);
                WorkoutController viewModel = achievementInfoFragment.viewModel;
                ListObserver observer = new ListObserver(achievementInfoFragment);
                Exercise exercise = viewModel.exercise;
                // Three paths feed the same ListObserver: null when there is no exercise, the
                // cached list at once, or the background task's result later, so the observer
                // receives null in the first case.
                if (exercise == null) {
                    observer.onChanged(null);
                } else {
                    List<Muscle> muscles = viewModel.muscles;
                    if (muscles != null) {
                        observer.onChanged(muscles);
                    } else {
                        // Loads the muscles in the background and caches them in the view model
                        MuscleChildrenObserver childrenObserver = new MuscleChildrenObserver(viewModel, observer);
                        CollectionWrapper muscleUuid = exercise.getMuscleUuid();
                        MuscleTreeTask task = new MuscleTreeTask(childrenObserver, muscleUuid);
                        ServiceLocator.get(LoadErrorReporter.class).execute(task);
                    }
                }
                Category category = achievementInfoFragment.viewModel.category;
                if (category != null) {
                    UiUtils.setImageHeightAndLoad(category.getPoster(), -1, achievementInfoFragment.posterView);
                }
                // The view type 34 used here is also given to ItemWrapper.wrapAll below, pairing
                // the wrapped rows with this holder and layout.
                ViewHolderRegistry registry = ViewHolderRegistry.of(34, AchievementViewHolder.class,
                        R.layout.recycle_achieve_info);
                Context context = achievementInfoFragment.getContext();
                WorkoutController controller = achievementInfoFragment.viewModel;
                Resources resources = achievementInfoFragment.getResources();
                List<InfoItem> cachedItems = controller.infoItems;
                List<InfoItem> items;
                // Rows are rebuilt only when the cache is null or empty; a non-empty cache is
                // reused as is, so later changes to result do not reach the rows.
                if (cachedItems != null && !cachedItems.isEmpty()) {
                    items = controller.infoItems;
                } else {
                    controller.infoItems = new LinkedList<>();
                    // Without an exercise the type and completed rows are skipped, leaving four
                    // rows instead of six.
                    if (controller.exercise != null) {
                        String typeName = UiUtils.formatExerciseTypeLong(resources, controller.exercise.getType());
                        controller.infoItems.add(new InfoItem(resources.getString(R.string.exercise_type), typeName));
                        String completed = UiUtils.formatTwoItems(resources, controller.result.getCompleted(),
                                controller.exercise.getType());
                        controller.infoItems.add(new InfoItem(resources.getString(R.string.total_completed), completed));
                    }
                    // Locale.ENGLISH keeps a dot as the decimal separator on every device, e.g.
                    // 12.5 calories becomes "12.50".
                    String calories = String.format(Locale.ENGLISH, "%.02f",
                            Float.valueOf(controller.result.getCalories()));
                    controller.infoItems.add(new InfoItem(resources.getString(R.string.total_calories_burnt), calories));
                    // controller.result and its difficulty are dereferenced without checks, so
                    // both must be non-null whenever the rows are rebuilt.
                    String difficulty = resources.getString(controller.result.getDifficulty().getResource());
                    controller.infoItems.add(new InfoItem(resources.getString(R.string.difficulty), difficulty));
                    // The controller's shared SimpleDateFormat decides the pattern and time zone
                    // of the date text.
                    SimpleDateFormat dateFormat = controller.dateFormat;
                    long time = controller.result.getDate();
                    String date = dateFormat.format(new Date(time));
                    controller.infoItems.add(new InfoItem(resources.getString(R.string.date), date));
                    String duration = UiUtils.formatDuration(controller.result.getDuration());
                    controller.infoItems.add(new InfoItem(resources.getString(R.string.duration), duration));
                    items = controller.infoItems;
                }
                List list = ItemWrapper.wrapAll(34, items);
                // A new adapter is created on each run and replaces any earlier one.
                ItemAdapter adapter = new ItemAdapter<>(context, list, registry);
                achievementInfoFragment.recyclerView.setAdapter(adapter);
                // Scheduled after setAdapter so that the new rows animate on the next layout.
                achievementInfoFragment.recyclerView.scheduleLayoutAnimation();
                // The subtitle joins the category's typed name and the session name, and either
                // may be null.
                achievementInfoFragment.updateToolbar(entity != null ? entity.getName() : null,
                        UiUtils.joinWithSlash(achievementInfoFragment.getResources(),
                                category != null ? category.getTypedName(achievementInfoFragment.getContext()) : null,
                                achievementInfoFragment.viewModel.session != null ? achievementInfoFragment.viewModel.session.name : null),
                        true);
                return;
            default:
                return;
        }
    }
}
