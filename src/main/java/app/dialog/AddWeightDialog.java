/*
 * Bottom sheet for entering body weight. It shows the current weight from UserSettings with its
 * unit label and wires the save button to WeightSaveListener, which inserts a Weight row;
 * ResultHandler then closes the sheet.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cybelio.homeworkouts.view.settings.ValueView;
import com.home.workouts.professional.R;

import app.util.ServiceLocator;
import usersettings.UserSettings;
import app.workout.BaseBottomSheetFragment;
import app.ui.util.UiUtils;

public class AddWeightDialog extends BaseBottomSheetFragment {

    public static final int DEFAULT_CODE = 0x0;

    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(@NonNull Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View contentView = View.inflate(getContext(), R.layout.dialog_add_weight, null);
        // The inflated view is also stored in the inherited contentView field before
        // attachBehaviorCallbacks runs.
        dialog.setContentView(this.contentView = contentView);
        attachBehaviorCallbacks();
        UserSettings profile = ServiceLocator.get(UserSettings.class);
        ValueView valueView = contentView.findViewById(R.id.weight_select_view);
        valueView.setDimensionText(UiUtils.weightUnitLabel(getResources(), false));
        // The picker starts at the weight currently stored in UserSettings.
        valueView.setProgress(profile.getWeight());
        TextView saveButton = contentView.findViewById(R.id.card_button_text);
        saveButton.setText(getString(R.string.save));
        saveButton.setOnClickListener(new WeightSaveListener(this, profile, valueView));
    }
}
