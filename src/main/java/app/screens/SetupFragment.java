/*
 * Setup screen that collects body metrics through a MetricsView. The button moves through the
 * metrics pages until the last page, or straight away in inline mode. It then commits the user
 * settings, stores a Weight record, syncs gender to analytics and posts SETUP_FINISHED. A gender
 * must be chosen first, or the button shakes and a toast is shown. The fragment is registered on
 * EventBus only between onStart and onStop, so profile value events update the metrics controller
 * only while it is started.
 */
package app.screens;

import android.os.Bundle;
import android.support.v4.media.MultiTapGuard;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.cybelio.homeworkouts.room.entity.mutable.Weight;
import com.cybelio.homeworkouts.view.settings.MetricsView;
import com.home.workouts.professional.R;

import app.analytics.AnalyticsTracker;
import app.analytics.events.ProfileEventSource;
import app.animation.AnimatedTextView;
import app.ui.util.AppUtils;
import app.ui.util.UiUtils;
import app.util.ServiceLocator;
import app.workout.BaseFragment;
import database.task.InsertFetchTask;
import usersettings.UserSettings;
import events.SetupEvent;
import report.LoadErrorReporter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SetupFragment extends BaseFragment implements View.OnClickListener, MetricsView.PageChangeCallback {

    /**
     * Metrics builder view.
     */
    public MetricsView metrics;

    /**
     * Proceed / home button view.
     */
    public View homeButton;

    /**
     * Animated proceed text.
     */
    public AnimatedTextView proceedButton;

    //region Actions

    @Override
    public void onClick(View v) {
        // Drops rapid repeat taps, and clicks that arrive while the fragment is inactive or its
        // activity is finishing.
        if (MultiTapGuard.isTooSoon()) return;
        if (!isActive() || getBaseActivity().isFinishing()) return;

        UserSettings userSettings = ServiceLocator.get(UserSettings.class);

        // A null gender means none has been chosen yet, and nothing advances until one is.
        if (userSettings.getGender() != null) {
            // Move to the next metrics page while there is one
            boolean isNext;
            // Page indexes run up to 2: clicking on page 0 moves to 1, clicking on 1 moves to 2,
            // and clicking on 2 finishes. In inline mode there is no paging, so the first click
            // finishes.
            if (metrics.currentPage != 2 && !metrics.inlineMode) {
                metrics.currentPage = metrics.currentPage + 1;
                metrics.pager.setCurrentItem(metrics.currentPage);
                isNext = true;
            } else {
                isNext = false;
            }
            if (!isNext) {
                // Proceed button click
                userSettings.commit();
                // A single Weight record is built from the just-committed weight and unit type and
                // handed to LoadErrorReporter to run the insert task.
                ServiceLocator.get(LoadErrorReporter.class)
                        .execute(new InsertFetchTask<>(Weight.class, new Weight[]{
                                new Weight.Builder()
                                        .setWeight(userSettings.getWeight())
                                        .setType(userSettings.getWeightUnit().getType())
                                        .build()
                        }));
                ServiceLocator.get(AnalyticsTracker.class).syncUserGender();
                EventBus b = EventBus.getDefault();
                // The finished event is posted last, after the settings commit and the weight
                // insert have been started.
                SetupEvent event = new SetupEvent<>(SetupEvent.EventType.SETUP_FINISHED);
                b.post(event);
            }
        } else {
            // Alert select gender
            YoYo.with(Techniques.Shake).playOn(homeButton);
            Toast.makeText(getContext(), R.string.select_gender_error, Toast.LENGTH_LONG)
                    .show();
        }
    }

    //endregion

    //region Lifecycle

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setup, container, false);
        UiUtils.setHomeBackground(view, R.drawable.poster_gender);

        // The view's inlineMode decides the button's role below: non-inline mode gets an animated
        // "save & proceed" label and the page-change callback, while inline mode gets a plain
        // "home" label and leaves proceedButton null.
        metrics = (MetricsView) view.findViewById(R.id.setup_metrics);

        // Set up the home button
        homeButton = view.findViewById(R.id.setup_home);
        homeButton.setOnClickListener(this);
        TextView textView3 = (TextView) homeButton.findViewById(R.id.card_button_text);

        // Proceed button
        if (!metrics.inlineMode) {
            proceedButton = new AnimatedTextView(textView3, null);
            metrics.setPageChangeListener(this);
            proceedButton.setText(getString(R.string.save_amp_proceed));
        } else {
            textView3.setText(getString(R.string.home));
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the callback releases the fragment from the MetricsView, and resetting the
        // animated text stops its work once the view is gone; both are null-checked because the
        // fields may be unset.
        if (metrics != null) {
            metrics.setPageChangeListener(null);
        }
        if (proceedButton != null) {
            proceedButton.reset();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The metrics controller may be absent; when present it is active only while the fragment
        // is started.
        if (AppUtils.isNotNull(metrics.controller)) {
            metrics.controller.setActive(true);
        }

        // Registration here is paired with unregistration in onStop; EventBus throws if the same
        // subscriber registers twice while already registered.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (AppUtils.isNotNull(metrics.controller)) {
            metrics.controller.setActive(false);
        }

        EventBus.getDefault().unregister(this);
    }

    //endregion

    //bus - to handle eventbus events

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onValueReceived(ProfileEventSource<?> valueChangedEvent) {
        // Only body-metric events are forwarded, and only when a controller exists.
        if (valueChangedEvent.isBodyMetric()) {
            if (AppUtils.isNotNull(this.metrics.controller)) {
                this.metrics.controller.updateMetricsView(valueChangedEvent);
            }
        }
    }

}
