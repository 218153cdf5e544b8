/*
 * Builds and tracks the three profile metric pages (weight, height, age) and keeps them in step
 * with UserSettings. createView inflates a page per position, fills it from parallel per-position
 * arrays, attaches a MetricClickListener and caches the holder; getHolder lets the listener and
 * the update path find it again. updateMetricsView takes value-change events from the pages and
 * writes them to the settings, and setActive toggles listening on the visible value wheels. Height
 * is kept in centimetres in the settings and shown either as centimetres or as separate feet and
 * inches wheels.
 */
package app.home;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.SparseArrayCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.cybelio.homeworkouts.view.settings.ValueView;
import com.home.workouts.professional.R;

import app.analytics.events.ProfileEventSource;
import app.analytics.events.ProfileEventSource.ProfileEvent;
import app.log.Log2;
import usersettings.UserSettings;
import app.ui.util.UiUtils;
import app.ui.util.WeightUtils;
import app.util.ServiceLocator;

public class MetricsAdapter {

    /**
     * Looks up the page's views once per inflation; the secondary value is used only as the inches
     * wheel of the height page.
     */
    public static class MetricViewHolder extends RecyclerView.ViewHolder {

        public final ValueView primaryValue;

        public final ValueView secondaryValue;

        public final View switchContainer;

        public final TextView dimensionText;

        public final View switchIcon;

        public MetricViewHolder(View itemView) {
            super(itemView);
            primaryValue = itemView.findViewById(R.id.metrics_values_primary);
            secondaryValue = itemView.findViewById(R.id.metrics_values_secondary);
            switchContainer = itemView.findViewById(R.id.metrics_switch_container);
            dimensionText = itemView.findViewById(R.id.metrics_switch_dimension);
            switchIcon = itemView.findViewById(R.id.metrics_switch_icon);
        }
    }

    private static final int METRIC_COUNT = 3;

    /**
     * Indexed by page position, like maxValues and defaultValues: 0 weight, 1 height, 2 age; the
     * titles and dimens arrays are read by the same index.
     */
    public final ProfileEvent[] types;

    public final int[] maxValues;

    /**
     * Read from the settings once in the constructor, so a page created later starts from these
     * values, not from later changes.
     */
    public final int[] defaultValues;

    public final String[] titles, dimens;

    /**
     * Filled by createView and read by getHolder; a position without an entry yields null.
     */
    public final SparseArrayCompat<MetricViewHolder> holders =
        new SparseArrayCompat<>(METRIC_COUNT);

    public final Context context;

    public final UserSettings settings;

    public MetricsAdapter(Context context) {
        this.context = context;
        this.settings = ServiceLocator.get(UserSettings.class);
        titles = context.getResources().getStringArray(R.array.metric_titles);
        dimens = context.getResources().getStringArray(R.array.metric_dimens);

        types = new ProfileEvent[] {
            ProfileEvent.WEIGHT,
            ProfileEvent.HEIGHT,
            ProfileEvent.AGE
        };
        maxValues = new int[] {
            500,
            300,
            125
        };
        defaultValues = new int[] {
            settings.getWeight(),
            settings.getHeight(),
            settings.getAge()
        };
    }

    /**
     * Updates the height metric display. If the height unit is feet, converts from cm if
     * necessary.
     */
    public final void bindHeight(MetricsAdapter.MetricViewHolder holder) {
        // The stored height is treated as centimetres in both branches.
        int height = settings.getHeight();
        Resources res = holder.itemView.getResources();
        ValueView primaryMetric = holder.primaryValue;
        ValueView secondaryMetric = holder.secondaryValue;

        primaryMetric.setDimensionText(res.getString(
            WeightUtils.usesFeet() ? R.string.feet : R.string.centimetre));
        if (WeightUtils.usesFeet()) {
            secondaryMetric.setVisibility(View.VISIBLE);
            secondaryMetric.setDimensionText(res.getString(R.string.inches));
            secondaryMetric.setTitleText(null);
            // Inches run from 0 to 11; a twelfth inch rolls into the feet value through the
            // rounding below.
            secondaryMetric.setMin(0);
            secondaryMetric.setMax(11);

            Log2.info("Height: "+height);
            // Example: 175 cm gives 68.9 in, rounded 69, so 5 ft. The rest is 175 − 152.4 = 22.6
            // cm, or 8.9 in, shown as 9. 182 cm (71.65 in) gives 6 ft 0 in, not 5 ft 12 in.
            float feetRaw = height / 30.48f;
            // Rounding the total inches before dividing by 12 keeps the leftover within about half
            // an inch of 0 to 11, so the rounded inches stay inside the 0 to 11 range set above.
            int feetRound = Math.round(height / 2.54f) / 12;
            Log2.info("Feet raw: " + feetRaw + ", feet round: " + feetRound);
            // The rest may be slightly negative when the total inches rounded up to a whole foot;
            // it then rounds to 0 inches.
            float rest = height - feetRound * 30.48f;
            Log2.info("Rest: " + rest);
            float inchesRaw = rest / 2.54f;
            Log2.info("Inches raw: " + inchesRaw);

            Pair<Integer, Float> heightPair = new Pair<>(
                feetRound, inchesRaw
            );
            primaryMetric.setProgress(heightPair.first);
            secondaryMetric.setProgress(Math.round(heightPair.second));

            // Also take care of the onValueChanged listeners
            primaryMetric.setCallResult(ProfileEvent.HEIGHT_FEET);
            secondaryMetric.setCallResult(ProfileEvent.HEIGHT_INCHES);

        } else {
            // The inches wheel is hidden, so setActive skips it while height is shown in
            // centimetres.
            secondaryMetric.setVisibility(View.GONE);

            // Fix the onValueChangedListener
            primaryMetric.setCallResult(ProfileEvent.HEIGHT);
            primaryMetric.setProgress(height);
        }
    }

    /**
     * Expects a position from 0 to 2; the position indexes the per-page arrays and also picks the
     * page layout in the switch.
     */
    public View createView(ViewGroup container, int position, boolean rtl) {
        Resources res = context.getResources();
        Context ctx = context;
        View parent = LayoutInflater.from(ctx)
                                    .inflate(R.layout.layout_metrics_page,
                                             container,
                                             false);
        MetricViewHolder holder = new MetricViewHolder(parent);
        ValueView primaryMetric = holder.primaryValue;
        ValueView secondaryMetric = holder.secondaryValue;
        View switchContainer = holder.switchContainer;
        TextView dimensionText = holder.dimensionText;

        primaryMetric.setTitleText(titles[position]);
        primaryMetric.setMax(maxValues[position]);
        // For the height page, bindHeight replaces this centimetre value when feet are in use.
        primaryMetric.setProgress(defaultValues[position]);
        primaryMetric.setCallResult(types[position]);
        switch (position) {
            case 0:
                secondaryMetric.setVisibility(View.GONE);
                primaryMetric.setDimensionText(UiUtils.weightUnitLabel(res, false));
                switchContainer.setVisibility(View.VISIBLE);
                dimensionText.setText(UiUtils.weightUnitLabel(res, true));
                break;
            case 1:
                bindHeight(holder);
                switchContainer.setVisibility(View.VISIBLE);
                dimensionText.setText(UiUtils.heightUnitLabel(res, true));
                break;
            case 2:
                secondaryMetric.setVisibility(View.GONE);
                switchContainer.setVisibility(View.GONE);
                // Only the age page takes its unit label from the dimens resource array.
                primaryMetric.setDimensionText(dimens[position]);
                break;
        }

        LinearLayout.LayoutParams switchLayout =
            (LinearLayout.LayoutParams)switchContainer.getLayoutParams();
        // In right-to-left layouts, the gravity from the layout resource is left as it is.
        if (!rtl) {
            switchLayout.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        }

        switchContainer.setOnClickListener(new MetricClickListener(MetricsAdapter.this, position));

        // Add the view along with the holder
        holders.put(position, holder);
        return holder.itemView;
    }

    public final MetricViewHolder getHolder(int position) {
        return holders.get(position);
    }

    /**
     * Only visible wheels are switched, so a hidden inches wheel stays as it is; positions with no
     * holder yet are skipped.
     */
    public void setActive(boolean enable) {
        for (int i = 0; i < METRIC_COUNT; i++) {
            MetricViewHolder holder = getHolder(i);
            if (holder == null) continue;

            ValueView primaryValue = holder.primaryValue;
            ValueView secondaryValue = holder.secondaryValue;
            if (primaryValue != null && primaryValue.getVisibility() == View.VISIBLE) {
                primaryValue.setListener(enable);
            }
            if (secondaryValue != null && secondaryValue.getVisibility() == View.VISIBLE) {
                secondaryValue.setListener(enable);
            }
        }
    }

    public void updateMetricsView(ProfileEventSource eventSource) {
        // The event's call field names the metric that changed; unknown kinds fall to default and
        // are ignored.
        switch ((ProfileEvent) eventSource.call) {
            case AGE:
                int prevAge = settings.getAge();
                int updAge = (Integer) eventSource.first();
                settings.setAge(updAge);
                // The quantity label is re-read only when the age moves to or from 1, for example
                // 1 to 2 or 2 to 1; other changes such as 30 to 31 keep the current label. The new
                // age is saved even when the age page has no holder.
                if (updAge == 1 || prevAge == 1) {
                    MetricViewHolder holder = getHolder(2);
                    if (holder == null) return;
                    String dimens =
                        context.getResources().getQuantityString(R.plurals.year_plurals,
                                                                 updAge);
                    ValueView primaryMetric =  holder.primaryValue;
                    primaryMetric.setDimensionText(dimens);
                    YoYo.with(Techniques.FadeInUp)
                        .duration(400)
                        .playOn(primaryMetric.dimensionView);
                }
                return;
            case WEIGHT:
                int weight = (Integer) eventSource.first();
                settings.setWeight(weight);
                return;
            case HEIGHT:
                int height = (Integer) eventSource.first();
                settings.setHeight(height);
                return;
            case HEIGHT_FEET:
            case HEIGHT_INCHES:
                MetricViewHolder holder = getHolder(1);
                if (holder == null) return;
                ValueView primaryMetric =  holder.primaryValue;
                ValueView secondaryMetric =  holder.secondaryValue;
                if (primaryMetric == null || secondaryMetric == null) return;

                // Save both, as they have a primary/secondary relationship
                int feetValue = primaryMetric.getExactValue();
                int inchesValue = secondaryMetric.getExactValue();

                // Example: 5 ft 9 in gives 152.4 + 22.86 = 175.26 cm, which is stored as 175; this
                // reverses the split done in bindHeight.
                float feetConverted = feetValue * 30.48f;
                float inchesConverted = inchesValue * 2.54f;
                float together = feetConverted + inchesConverted;
                int total = Math.round(together);
                Log2.info("Feet converted: " + feetConverted +
                    ", inches converted: " + inchesConverted +
                    ", Together: " + together +
                    ", Res: " + total);

                settings.setHeight(total);
                break;
            default:
                return;
        }
    }
}
