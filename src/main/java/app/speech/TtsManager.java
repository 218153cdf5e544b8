/*
 * Owns a TextToSpeech engine and a queue of speech sequences. The engine starts asynchronously and
 * reports through onInit, which picks a language, marks the manager ready, tries to choose a voice
 * and hands the first queued sequence to play; speakNext then takes one sequence per call.
 * shutdown clears the queue and drops the engine.
 */
package app.speech;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.text.TextUtils;

import java.util.LinkedList;
import java.util.Locale;
import java.util.Queue;

import app.log.Log2;
import app.units.MetricsResources;
import app.settings.SettingsApi;
import usersettings.UserSettings;
import app.util.ServiceLocator;

public class TtsManager implements TextToSpeech.OnInitListener {
    /**
     * Becomes true only after onInit sets a language; until then queued sequences wait.
     */
    public boolean ready = false;
    public TextToSpeech engine;
    public final Queue<SpeechSequence> tasks = new LinkedList<>();

    public TtsManager(Context context) {
        engine = new TextToSpeech(context, this);
    }

    public void shutdown() {
        if (engine != null) {
            tasks.clear();
            engine.stop();
            engine.shutdown();
            engine = null;
        }
    }

    public void speakNext() {
        if (ready && !tasks.isEmpty())
            tasks.poll().play();
    }

    public final void selectVoice(Locale defaultLocale) {
        var gender = ServiceLocator.get(UserSettings.class).getGender();
        boolean premium = false;
        for (Voice voice : engine.getVoices()) {
            // Takes the first voice that needs no network, matches the locale exactly, has a name
            // and whose name contains the gender marker; otherwise the current voice stays.
            if ((voice.isNetworkConnectionRequired() || !voice.getLocale().equals(defaultLocale) || TextUtils.isEmpty(voice.getName()))
                    || !voice.getName().contains(gender == MetricsResources.MALE ? "#male" : "#female")) continue;
            engine.setVoice(voice);
            Log2.info("Voice has been set to: " + voice);
            premium = true;
            break;
        }
        Log2.info("Voice has been re-selected to male: " + premium);
    }

    @Override
    public void onInit(int status) {

        var localeFallback = ServiceLocator.get(SettingsApi.class).getLocale();
        // Fall back to English when the configured language is not available
        if (engine == null) {
            localeFallback = null;
        } else if (engine.isLanguageAvailable(localeFallback) < 0) {
            // A negative code means the configured locale is unavailable; US English, then plain
            // English, are tried, leaving null if neither works.
            localeFallback = null;
            for (final Locale locale : new Locale[]{Locale.US, Locale.ENGLISH}) {
                if (engine.isLanguageAvailable(locale) >= 0) {
                    localeFallback = locale;
                    break;
                }
            }
        }
        // Returning here leaves ready false, so this manager never plays its queued sequences.
        if (status != TextToSpeech.SUCCESS || engine == null || localeFallback == null)
            return;
        int languageResult;
        try {
            languageResult = engine.setLanguage(localeFallback);
        } catch (Exception e) {
            e.printStackTrace();
            languageResult = TextToSpeech.LANG_MISSING_DATA;
        }
        if (languageResult == TextToSpeech.LANG_MISSING_DATA
                || languageResult == TextToSpeech.LANG_NOT_SUPPORTED)
            return;
        ready = true;
        try {
            selectVoice(localeFallback);
        } catch (Exception e) {
            e.printStackTrace();
            Log2.error("Failed to set specific voice.");
        }
        speakNext();
    }
}
