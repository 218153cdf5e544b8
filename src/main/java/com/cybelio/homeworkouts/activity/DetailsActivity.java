/*
 * Opens a detail screen for a single DetailsInfo record. The static start method packs the record,
 * plus an optional TransitionType, into an intent. On first creation, onCreate unpacks the record
 * and, by its RecordType, adds one of three fragment kinds to the base navigator container. Writer
 * and reader use the same extra key and set the DetailsInfo class loader on every intent and
 * bundle that carries the record. A recreated activity adds nothing, so whatever fragments the
 * fragment manager restored stay in place.
 */
package com.cybelio.homeworkouts.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import app.analytics.AnalyticsTracker;
import base.ThemedActivity;
import app.util.ServiceLocator;
import app.log.Log2;
import app.model.RecordType;
import app.info.ui.AchievementInfoFragment;
import app.info.ui.DetailsFragment;
import app.info.ui.InfoFragment;
import app.ui.TransitionType;
import app.ui.util.AppUtils;
import app.ui.util.PremiumUtils;

import com.cybelio.homeworkouts.model.details.DetailsInfo;
import com.cybelio.homeworkouts.model.info.InfoData;
import com.home.workouts.professional.R;

public class DetailsActivity extends ThemedActivity {
    /**
     * The generic parameter accepts any object, but only a Context can start the activity.
     * Anything else is logged and sent to analytics as a Throwable, and nothing is thrown to the
     * caller.
     */
    public static <T> void start(T context, DetailsInfo info, TransitionType transition) {
        if (context instanceof Context) {
            Context ctx = (Context) context;
            Intent intent = new Intent(ctx, DetailsActivity.class);
            // The same class loader is set again in onCreate before the record is read back from
            // this intent.
            intent.setExtrasClassLoader(DetailsInfo.class.getClassLoader());
            intent.putExtra("com.home.workouts.professional.details.info.key", info);
            // A null transition leaves the animation extra out entirely, so the receiver finds no
            // key rather than a null value.
            if (transition != null) {
                intent.putExtra("com.home.workouts.professional.animation.type.key", transition);
            }
            ctx.startActivity(intent);
        } else {
            String error = "Cannot start activity per context error.";
            Log2.error(error);
            ServiceLocator.get(AnalyticsTracker.class).logException(new Throwable(error));
        }
    }

    @Override
    public void onBackPressed() {
        // Lifecycle tracking runs before the superclass handles back, which normally finishes this
        // activity.
        PremiumUtils.trackActivityLifecycle(this);
        super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the previously added fragment comes back with the saved state, so skipping
        // this block avoids stacking a second copy.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            intent.setExtrasClassLoader(DetailsInfo.class.getClassLoader());
            DetailsInfo info = intent.getParcelableExtra("com.home.workouts.professional.details.info.key");
            // With no record there is nothing to show, so the activity closes at once instead of
            // leaving the container empty.
            if (info == null) {
                finish();
                return;
            }
            RecordType type = info.infoType;
            ServiceLocator.get(AnalyticsTracker.class).logSelectContent("Details", AppUtils.capitalize(type.name()));
            // A RecordType without a case here adds no fragment.
            switch (type) {
                case ACHIEVEMENT:
                    AchievementInfoFragment details = new AchievementInfoFragment();
                    Bundle detailsBundle = new Bundle();
                    detailsBundle.setClassLoader(DetailsInfo.class.getClassLoader());
                    detailsBundle.putParcelable("com.home.workouts.professional.details.info.key", info);
                    details.setArguments(detailsBundle);
                    showFragment(details, R.id.base_navigator, true, false);
                    break;
                // INFORMATION records are flattened: the fragment gets the content type, title
                // text and path as separate arguments rather than the parcelable record.
                case INFORMATION:
                    InfoData data = info.info;
                    InfoData.ContentType contentType = data.type;
                    String title = data.text;
                    String path = data.path;
                    InfoFragment fragment = new InfoFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("info.like", contentType);
                    bundle.putString("info.title", title);
                    bundle.putString("info.content", path);
                    fragment.setArguments(bundle);
                    showFragment(fragment, R.id.base_navigator, true, false);
                    break;
                // These three types share one details fragment, which receives the whole record
                // under the same key the intent used.
                case EXERCISE:
                case EQUIPMENT:
                case MUSCLE:
                    DetailsFragment fragment2 = new DetailsFragment();
                    Bundle bundle2 = new Bundle();
                    bundle2.setClassLoader(DetailsInfo.class.getClassLoader());
                    bundle2.putParcelable("com.home.workouts.professional.details.info.key", info);
                    fragment2.setArguments(bundle2);
                    showFragment(fragment2, R.id.base_navigator, true, false);
                    break;
            }
        }
    }
}
