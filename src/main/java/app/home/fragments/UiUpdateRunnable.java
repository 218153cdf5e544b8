/*
 * Runnable that either fills the sessions screen or shows a tip, depending on the id given with
 * its target and argument. For id 0 it sets a new adapter for the given items on the fragment's
 * list. It then totals the predefined repetitions and seconds of the controller's exercises for
 * the chosen difficulty, writes a title and a total subtitle into the toolbar, and animates them
 * along with the start button. For id 1 it asks the tip presenter to show the tip and reports any
 * exception to the log and analytics.
 */
package app.home.fragments;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.cybelio.homeworkouts.controller.session.SessionsController;
import com.cybelio.homeworkouts.room.entity.core.Exercise;
import com.home.workouts.professional.R;

import app.analytics.AnalyticsTracker;
import app.log.Log2;
import app.session.SessionSource;
import app.tips.TipKey;
import app.tips.TipPresenter;
import ui.adapter.ItemAdapter;
import ui.adapter.ViewHolderRegistry;
import app.ui.viewholder.CollectionHolder;
import app.util.ServiceLocator;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One Runnable type for several targets, chosen by id. 0 fills the sessions screen, 1 shows a tip.
 */
public final class UiUpdateRunnable implements Runnable {
    public final int id;
    public final Object target;
    public final Object argument;

    public UiUpdateRunnable(Object target, Object argument, int id) {
        this.id = id;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // Ids other than 0 and 1 make run do nothing.
        switch (id) {
            case 0: {
                SessionsFragment sessionsFragment = (SessionsFragment) this.target;
                List items = (List) this.argument;
                // Every item is rendered by CollectionHolder with the recycle_collection layout,
                // registered under the value 10.
                ItemAdapter itemAdapter = new ItemAdapter(sessionsFragment.getActivity(), items, ViewHolderRegistry.of(10, CollectionHolder.class, R.layout.recycle_collection));
                sessionsFragment.infoRecyclerView.setAdapter(itemAdapter);
                itemAdapter.notifyDataSetChanged();
                // Scheduling the layout animation after setting the adapter replays the list's
                // entry animation for the new rows.
                sessionsFragment.infoRecyclerView.scheduleLayoutAnimation();
                SessionsController sessionsController = sessionsFragment.controller;
                Toolbar toolbar = sessionsFragment.toolbar;
                Context context = toolbar.getContext();
                int repsTotal = 0;
                int secondsTotal = 0;
                // REPS exercises add their predefined value to repsTotal and SEC exercises add
                // theirs to secondsTotal; any other type counts toward neither.
                for (Exercise exercise : sessionsController.exercises) {
                    int predefinedDifficultyValue = exercise.getPredefinedDifficultyValue(sessionsController.difficulty);
                    switch (exercise.getType()) {
                        case REPS:
                            repsTotal += predefinedDifficultyValue;
                            break;
                        case SEC:
                            secondsTotal += predefinedDifficultyValue;
                            break;
                        default:
                            break;
                    }
                }
                // The date formatted with the controller's dateFormat is the title only when the
                // source is CALENDAR and a date is set; otherwise the trimmed workout name is
                // used.
                String title = (sessionsController.source != SessionSource.CALENDAR || sessionsController.date == null) ? sessionsController.workout.getName().trim() : sessionsController.dateFormat.format(sessionsController.date);
                StringBuilder subtitle = new StringBuilder();
                subtitle.append(context.getString(R.string.total));
                subtitle.append(":");
                subtitle.append(" ");
                // With only one positive total, only that one is shown: 30 reps and 0 seconds
                // gives the total label, a colon and 30 followed by the reps string. Both positive
                // use reps_and_sec_format, and both zero fall to the seconds branch and show 0.
                if (repsTotal <= 0 || secondsTotal <= 0) {
                    subtitle.append(repsTotal > 0 ? String.valueOf(repsTotal) + " " + context.getString(R.string.reps) : String.valueOf(secondsTotal) + " " + context.getString(R.string.sec));
                } else {
                    subtitle.append(String.format(Locale.getDefault(), context.getString(R.string.reps_and_sec_format), new Object[]{Integer.valueOf(repsTotal), Integer.valueOf(secondsTotal)}));
                }
                toolbar.setTitle((CharSequence) title);
                toolbar.setSubtitle((CharSequence) subtitle);
                ArrayList<View> views = new ArrayList<>();
                // Flag 1 is View.FIND_VIEWS_WITH_TEXT, which collects the toolbar views showing
                // the title and subtitle text so that each one can slide in.
                toolbar.findViewsWithText(views, title, 1);
                ArrayList<View> subtitleViews = new ArrayList<>();
                toolbar.findViewsWithText(subtitleViews, subtitle.toString(), 1);
                views.addAll(subtitleViews);
                for (View view : views) {
                    YoYo.with(Techniques.SlideInDown).duration(400).playOn(view);
                }
                YoYo.with(Techniques.Pulse).duration(400).playOn(sessionsFragment.startButton);
                return;
            }
            case 1: {
                TipPresenter presenter = (TipPresenter) this.target;
                TipKey key = (TipKey) this.argument;
                try {
                    // An exception thrown while showing the tip is printed, logged with the tip
                    // key and sent to analytics, so it does not leave run.
                    presenter.showTips(key, false);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log2.error("Unable to show tip view. Failure: " + e.getMessage() + ". Type: " + key);
                    ServiceLocator.get(AnalyticsTracker.class).logException(e);
                }
                return;
            }
        }
    }
}
