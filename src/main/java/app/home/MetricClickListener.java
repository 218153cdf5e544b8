/*
 * Handles taps on a metric page's unit switch. It finds the page's holder through the adapter by
 * position, flips the stored weight or height unit in UserSettings, and refreshes the shown value
 * and labels. It then spins the switch icon and zooms in the unit text. Weight is converted and
 * written back here, while height is redrawn by the adapter's bindHeight, since height stays
 * stored in centimetres.
 */
package app.home;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.cybelio.homeworkouts.view.settings.ValueView;

import usersettings.UserSettings;
import app.ui.util.UiUtils;
import app.ui.util.WeightUtils;
import app.units.HeightUnit;
import app.units.WeightUnit;
import app.util.ServiceLocator;

/**
 * Toggles the unit of a metric when its switch container is clicked.
 */
public final class MetricClickListener implements View.OnClickListener {

    public final MetricsAdapter owner;

    public final int position;

    public MetricClickListener(MetricsAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // A tap that the guard rejects ends here with nothing changed.
        if (android.support.v4.media.MultiTapGuard.isTooSoon()) return;
        MetricsAdapter adapter = owner;
        int position = this.position;
        Resources res = adapter.context.getResources();
        MetricsAdapter.MetricViewHolder holder = adapter.getHolder(position);
        // No holder exists until the adapter has created the page's view for this position.
        if (holder == null) return;

        ValueView metricValue = holder.primaryValue;
        TextView metricUnitText = holder.dimensionText;

        switch (position) {
            case 0:
                // Toggle the unit
                UserSettings settings = ServiceLocator.get(UserSettings.class);
                WeightUnit currentUnit = settings.getWeightUnit();
                WeightUnit toUnit = currentUnit == WeightUnit.LBS ? WeightUnit.KG : WeightUnit.LBS;
                settings.setWeightUnit(toUnit);

                // Update the control with the new value
                int stored = settings.getWeight();
                int adjusted = stored;
                // Branches on the unit from before the flip, so the stored number is converted
                // into the new unit: 70 kg becomes round(70 × 2.2046225) = 154 lbs.
                switch (currentUnit) {
                    case KG:
                        adjusted = Math.round(stored * 2.2046225f);
                        break;
                    case LBS:
                        adjusted = WeightUtils.lbsToKg(stored);
                        break;
                }
                // Storing the converted number keeps the saved weight in the same unit as the unit
                // just saved.
                settings.setWeight(adjusted);
                metricValue.setProgress(adjusted);
                metricValue.playEntranceAnimation();
                metricValue.setDimensionText(UiUtils.weightUnitLabel(res, false));
                metricUnitText.setText(UiUtils.weightUnitLabel(res, true));
                break;
            case 1:
                // Toggle the unit
                settings = ServiceLocator.get(UserSettings.class);
                HeightUnit currentHeightUnit = settings.getHeightUnit();
                HeightUnit toHeightUnit = currentHeightUnit == HeightUnit.FEET ?
                        HeightUnit.CM : HeightUnit.FEET;
                settings.setHeightUnit(toHeightUnit);

                // Height needs no conversion here; bindHeight re-reads the stored value and lays
                // out one or two wheels for the new unit.
                adapter.bindHeight(holder);
                metricValue.playEntranceAnimation();
                metricValue.playEntranceAnimation();
                metricUnitText.setText(UiUtils.heightUnitLabel(res, true));
                break;
        }
        holder.switchIcon.animate().setDuration(400).rotationBy(180).start();
        YoYo.with(Techniques.ZoomIn)
                .duration(400)
                .playOn(holder.dimensionText);
    }
}
