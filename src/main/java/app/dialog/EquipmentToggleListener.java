/*
 * Saves the daily equipment switch state to SettingsApi on every change. DifficultyDialog reads
 * that option to choose between the regular and the bodyweight daily workout.
 */
package app.dialog;

import android.widget.CompoundButton;

import app.util.ServiceLocator;
import app.settings.SettingsApi;

final class EquipmentToggleListener implements CompoundButton.OnCheckedChangeListener {
    private final DifficultyDialog owner;

    EquipmentToggleListener(DifficultyDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ServiceLocator.get(SettingsApi.class).setDailyEquipmentOption(isChecked);
    }
}
