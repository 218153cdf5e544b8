/*
 * Shared stateless action for the repeat entry of the settings list: each run looks up SettingsApi
 * in ServiceLocator and flips the repeat mode.
 */
package app.settings;

import java.util.List;

import app.util.ServiceLocator;

public final class ToggleRepeatRunnable implements Runnable {
    public static final ToggleRepeatRunnable instance = new ToggleRepeatRunnable();

    @Override
    public void run() {
        List<Integer> exerciseIds = SettingsWrapper.exerciseIds;
        ServiceLocator.get(SettingsApi.class).toggleRepeatMode();
    }
}
