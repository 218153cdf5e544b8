/*
 * Shared stateless click listener for the TTS engine button: each click posts a new TtsEventSource
 * carrying OPEN_TTS_ENGINE_SETTINGS to the default EventBus, and the clicked view is ignored.
 */
package app.settings;

import android.view.View;

import java.util.List;

import app.analytics.events.TtsEventSource;
import org.greenrobot.eventbus.EventBus;

public final class TtsSettingsClickListener implements View.OnClickListener {

    public static final TtsSettingsClickListener instance = new TtsSettingsClickListener();

    @Override
    public void onClick(View view) {
        List<Integer> exerciseIds = SettingsWrapper.exerciseIds;
        EventBus.getDefault().post(new TtsEventSource<>(TtsEventSource.TtsEvent.OPEN_TTS_ENGINE_SETTINGS));
    }
}
