/*
 * Implements SettingsApi on a PreferenceStore obtained from ServiceLocator: getters read one
 * preference with a fixed default, setters write it, and each toggle reads the current value and
 * stores its inverse. The language is resolved once in the constructor and kept in a final field
 * that getLocale, getLanguageCode, getLanguageOptions, prepare and checkLocaleChanged read, while
 * setLanguage only writes the stored code. build reads the same preferences to produce the ordered
 * settings list, wiring the repeat entry and the TTS entry to shared singleton actions. The store
 * must be registered with ServiceLocator before the constructor runs.
 */
package app.settings;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.home.workouts.professional.R;
import com.zipoapps.permissions.PermissionRequester;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import ui.adapter.ItemWrapper;
import app.util.ServiceLocator;
import app.ui.util.AppUtils;
import app.locale.LocaleItem;
import items.SettingsItem;
import app.log.Log2;
import music.RepeatMode;
import app.prefs.PreferenceStore;
import types.Difficulty;

/**
 * Represents a facility to operate with user settings.
 */
public class SettingsWrapper extends ContextWrapper implements SettingsApi {

    /**
     * Arrays.asList gives fixed-size lists, so add or remove throws UnsupportedOperationException,
     * although set can still replace an element.
     */
    public static final List<Integer> exerciseIds = Arrays.asList(2, 12, 32, 64);
    public static final List<Integer> equipmentIds = Arrays.asList(3, 14);
    public static final List<Integer> levelIds = Arrays.asList(1, 2, 3, 5);

    /**
     * Never null once construction succeeds, so no method checks it again.
     */
    public final PreferenceStore prefs;
    /**
     * Never null; it falls back to EN when no code matches.
     */
    public final Language language;

    /**
     * The language is picked once at construction: the one stored by setLanguage, else the device
     * locale's. Later locale changes or setLanguage do not affect this instance.
     */
    public SettingsWrapper(Context base) {
        super(base);
        this.prefs = ServiceLocator.get(PreferenceStore.class);
        // A missing store stops construction here instead of failing later in the first getter.
        if (prefs == null) {
            throw new RuntimeException("Fatal initialization error!");
        }
        // A code stored by setLanguage wins; otherwise the default locale's language is used, for
        // example "de" on a German device with nothing stored.
        String deviceLang = prefs.get("com.home.workouts.professional.debug.language.key",
                Locale.getDefault().getLanguage());
        Log2.infoFormatted("Device language: %s", deviceLang);
        Language language = Language.EN;
        // Codes are compared ignoring case in declaration order; "DE" selects DE, while "pt"
        // matches nothing and leaves EN.
        for (Language variant : Language.values()) {
            if (variant.getCode().equalsIgnoreCase(deviceLang)) {
                language = variant;
                break;
            }
        }
        this.language = language;
    }

    /**
     * A language stored by setLanguage becomes the default locale and the locale of the context's
     * resources.
     */
    @Override
    public void prepare(Context context) {
        // With no stored code the method returns at once, leaving the default locale and the
        // resources untouched.
        if (prefs.get("com.home.workouts.professional.debug.language.key", null) == null) {
            return;
        }
        // Uses the language fixed at construction, not a fresh read of the stored code.
        Locale.setDefault(getLocale());
        Resources resources = context.getResources();
        // Works on a copy of the current configuration, then passes it back with the display
        // metrics so the resources pick up the new locale.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(getLocale());
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    @Override
    public List<ItemWrapper> build() {
        // Insertion order is display order: exercises header, auto proceed, voice, TTS engine
        // button, orientation lock, music header, auto play, shuffle, repeat.
        List<SettingsItem> items = new LinkedList<>();

        SettingsItem header = new SettingsItem(null);
        header.type = SettingsItem.ItemType.HEADER;
        header.headerRes = R.string.exercises;
        items.add(header);

        // An item has either a preference key or a toggle action, never both.
        SettingsItem autoProceed = new SettingsItem(null);
        autoProceed.type = SettingsItem.ItemType.CHECK_BOX;
        autoProceed.titleRes = R.string.general_auto_proceed_title;
        autoProceed.descriptionRes = R.string.general_auto_proceed_description;
        autoProceed.iconRes = R.drawable.vector_auto_next;
        if (autoProceed.toggleAction != null) {
            throw new IllegalStateException("Can't have both at once!");
        }
        autoProceed.prefKey = "com.home.workouts.professionalsettings.exercise.auto.proceed";
        // Same key and false default as isAutoProceedEnabled, so the box matches what that getter
        // returns.
        autoProceed.checked = prefs.get("com.home.workouts.professionalsettings.exercise.auto.proceed", false);
        items.add(autoProceed);

        SettingsItem voiceGuidance = new SettingsItem(null);
        voiceGuidance.type = SettingsItem.ItemType.CHECK_BOX;
        voiceGuidance.titleRes = R.string.general_voice_title;
        voiceGuidance.descriptionRes = R.string.general_voice_description;
        voiceGuidance.iconRes = R.drawable.vector_volume;
        if (voiceGuidance.toggleAction != null) {
            throw new IllegalStateException("Can't have both at once!");
        }
        voiceGuidance.prefKey = "com.home.workouts.professionalsettings.exercise.voice";
        voiceGuidance.checked = isVoiceEnabled();
        items.add(voiceGuidance);

        SettingsItem ttsEngine = new SettingsItem(null);
        ttsEngine.type = SettingsItem.ItemType.BUTTON;
        ttsEngine.titleRes = R.string.general_tts_engine_title;
        ttsEngine.descriptionRes = R.string.general_tts_engine_description;
        ttsEngine.iconRes = R.drawable.vector_voice_over;
        // The button has no preference key; a click goes to the shared listener, which posts an
        // event asking to open the TTS engine settings.
        ttsEngine.clickListener = TtsSettingsClickListener.instance;
        // The button's checked flag follows the voice preference.
        ttsEngine.checked = isVoiceEnabled();
        items.add(ttsEngine);

        SettingsItem orientation = new SettingsItem(null);
        orientation.type = SettingsItem.ItemType.CHECK_BOX;
        orientation.titleRes = R.string.general_orientation_title;
        orientation.descriptionRes = R.string.general_orientation_description;
        orientation.iconRes = R.drawable.vector_orientation;
        if (orientation.toggleAction != null) {
            throw new IllegalStateException("Can't have both at once!");
        }
        orientation.prefKey = "com.home.workouts.professionalsettings.orientation.lock";
        orientation.checked = isOrientationLocked();
        items.add(orientation);

        SettingsItem musicHeader = new SettingsItem(null);
        musicHeader.type = SettingsItem.ItemType.HEADER;
        musicHeader.headerRes = R.string.music;
        items.add(musicHeader);

        SettingsItem autoPlay = new SettingsItem(null);
        autoPlay.type = SettingsItem.ItemType.CHECK_BOX;
        autoPlay.titleRes = R.string.general_auto_play_title;
        autoPlay.descriptionRes = R.string.general_auto_play_description;
        autoPlay.iconRes = R.drawable.vector_auto_play;
        if (autoPlay.toggleAction != null) {
            throw new IllegalStateException("Can't have both at once!");
        }
        autoPlay.prefKey = "com.home.workouts.professionalsettings.music.auto.play";
        autoPlay.checked = isAutoPlayEnabled();
        items.add(autoPlay);

        SettingsItem shuffle = new SettingsItem(null);
        shuffle.type = SettingsItem.ItemType.CHECK_BOX;
        shuffle.titleRes = R.string.music_shuffle;
        shuffle.descriptionRes = R.string.tips_music_shuffle;
        shuffle.iconRes = R.drawable.vector_shuffle;
        if (shuffle.toggleAction != null) {
            throw new IllegalStateException("Can't have both at once!");
        }
        shuffle.prefKey = "com.home.workouts.professionalsettings.music.shuffle";
        shuffle.checked = isShuffleEnabled();
        items.add(shuffle);

        SettingsItem playback = new SettingsItem(null);
        playback.type = SettingsItem.ItemType.CHECK_BOX;
        playback.titleRes = R.string.music_repeat;
        // The description joins the two playback labels through the slash_format string instead of
        // using a single resource id.
        playback.descriptionText = String.format(getString(R.string.slash_format),
                getString(R.string.music_playback_one),
                getString(R.string.music_playback_all));
        playback.iconRes = R.drawable.vector_playback_one;
        // Repeat is stored as an int, so checked means mode ONE and unchecked means any other
        // mode.
        playback.checked = getRepeatMode() == RepeatMode.ONE;
        if (playback.prefKey != null) {
            throw new IllegalStateException("Can't have both at once!");
        }
        // Because repeat is not a boolean preference it gets a toggle action, which calls
        // toggleRepeatMode on the SettingsApi found in ServiceLocator.
        playback.toggleAction = ToggleRepeatRunnable.instance;
        items.add(playback);

        return ItemWrapper.wrapAll(28, items);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isAutoPlayEnabled() {
        // An unset key reads as false.
        return prefs.get("com.home.workouts.professionalsettings.music.auto.play", Boolean.FALSE);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean toggleAutoPlay() {
        // Returns the value just written; the first call on an unset key stores and returns true.
        boolean autoPlay = !isAutoPlayEnabled();
        prefs.put("com.home.workouts.professionalsettings.music.auto.play", autoPlay);
        return autoPlay;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getLanguageCode() {
        return language.getCode();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isCurrentLanguage(@NonNull String code) {
        // Case is ignored, so "EN" matches when the language is EN.
        return code.equalsIgnoreCase(getLanguageCode());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean requestStoragePermission(Context activity, Object fragment) {
        // Only the audio read permission is checked. A non-Fragment argument throws
        // ClassCastException when permission is missing. The result for code 2206 arrives in the fragment's
        // onRequestPermissionsResult.
        boolean readable = ContextCompat.checkSelfPermission(activity, AppUtils.getAudioReadPermission()) == PackageManager.PERMISSION_GRANTED;
        Log2.infoFormatted("Is permission available: %s", readable);
        if (!readable) {
            ((Fragment) fragment).requestPermissions(new String[]{AppUtils.getAudioReadPermission()},
                    2206);
        }
        // A false result means a request was just issued, not that it was refused.
        return readable;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isAutoProceedEnabled() {
        return prefs.get("com.home.workouts.professionalsettings.exercise.auto.proceed", false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Locale getLocale() {
        return language.getLocale();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public RepeatMode getRepeatMode() {
        // The mode is stored as its ordinal; with nothing stored the ordinal of ALL is used, so
        // repeat defaults to ALL.
        int playback = prefs.get("com.home.workouts.professionalsettings.music.playback", RepeatMode.ALL.ordinal());
        return RepeatMode.define(playback);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void toggleRepeatMode() {
        // ALL becomes ONE; ONE or any other mode becomes ALL.
        boolean repeat = getRepeatMode() == RepeatMode.ALL;
        prefs.put("com.home.workouts.professionalsettings.music.playback",
                repeat ? RepeatMode.ONE.ordinal() : RepeatMode.ALL.ordinal());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isVoiceEnabled() {
        // An unset key reads as false; build uses this same value for the voice box and the TTS
        // button.
        return prefs.get("com.home.workouts.professionalsettings.exercise.voice", Boolean.FALSE);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean ensureStoragePermission(Context activity, PermissionRequester requester) {
        boolean readable = ContextCompat.checkSelfPermission(activity, AppUtils.getAudioReadPermission()) == PackageManager.PERMISSION_GRANTED;
        Log2.infoFormatted("Is permission available: %s", readable);
        if (!readable) {
            // The requester is only asked to act when the audio read permission is missing; the
            // return value is still the state before that.
            requester.b();
        }
        return readable;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isOrientationLocked() {
        return prefs.get("com.home.workouts.professionalsettings.orientation.lock", Boolean.FALSE);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setAccountOption(boolean enabled) {
        // Paired with isAccountOptionEnabled, which reads the same key with a default of true.
        prefs.put("com.home.workouts.professional.account.option", enabled);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<LocaleItem> getLanguageOptions() {
        // One item per Language in declaration order, flagged when it equals the language fixed at
        // construction, so exactly one item is flagged.
        List<LocaleItem> items = new LinkedList<>();
        for (Language language : Language.values()) {
            items.add(new LocaleItem(language, this.language == language));
        }
        return items;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setLanguage(Language language) {
        // Stores the code only, read at the next start. This instance keeps the language chosen
        // at construction.
        prefs.put("com.home.workouts.professional.debug.language.key", language.getCode());
        Log2.infoFormatted("Change persistent locale: %s", language.getCode());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isDailyEquipmentOption() {
        return prefs.get("com.home.workouts.professional.daily.equipment.option.key", Boolean.FALSE);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getShuffleLabel() {
        // The label follows the stored shuffle flag, which counts as off when unset.
        return getString(isShuffleEnabled() ?
                R.string.music_shuffle_on :
                R.string.music_shuffle_off);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void warnLocaleChangeUnsupported(Activity activity) {
        // Only logs a warning; the activity is not used.
        Log2.warn("Locale changes is not supported in release mode.");
    }


    @Override
    public void setDailyEquipmentOption(boolean enabled) {
        // isDailyEquipmentOption reads this same key, defaulting to false.
        prefs.put("com.home.workouts.professional.daily.equipment.option.key", enabled);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setIntSetting(int keyId, Difficulty enumValue) {
        // The Difficulty's value is the key and keyId is the stored int, so each Difficulty has
        // its own slot; no range check is done.
        prefs.put(enumValue.getValue(), keyId);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void toggleShuffle() {
        // An unset key reads as false, so the first toggle stores true.
        prefs.put("com.home.workouts.professionalsettings.music.shuffle", !isShuffleEnabled());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getRepeatLabel() {
        // ALL gives the "all" label; any other mode gives the "one" label.
        return getString(getRepeatMode() == RepeatMode.ALL ?
                R.string.music_playback_all : R.string.music_playback_one);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isShuffleEnabled() {
        return prefs.get("com.home.workouts.professionalsettings.music.shuffle", false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void checkLocaleChanged() {
        // Compares the construction-time language code with the last code saved here; saved "en"
        // and active "de" set the refresh flag and save "de", after which calls with "de" change
        // nothing.
        String active = getLanguageCode();
        String saved = prefs.get("com.home.workouts.professionalcommon.data.locale.key", null);
        // An unset or empty saved code counts as a change, so the first run always sets the flag;
        // this method only ever sets it, never clears it.
        if (TextUtils.isEmpty(saved) || !active.equals(saved)) {
            prefs.put("com.home.workouts.professionalgeneral.need.data.refresh.key", Boolean.TRUE);
            prefs.put("com.home.workouts.professionalcommon.data.locale.key", active);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isAccountOptionEnabled() {
        return prefs.get("com.home.workouts.professional.account.option", true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getRepeatIconRes() {
        // Same split as the label: ALL gives the "all" icon, any other mode the "one" icon.
        return getRepeatMode() == RepeatMode.ALL ?
                R.drawable.vector_playback_all : R.drawable.vector_playback_one;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean toggleVoice() {
        // Same read-then-write pattern as toggleAutoPlay, returning the new value.
        boolean voice = !isVoiceEnabled();
        prefs.put("com.home.workouts.professionalsettings.exercise.voice", voice);
        return voice;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setAutoPlay(boolean autoPlay) {
        prefs.put("com.home.workouts.professionalsettings.music.auto.play", autoPlay);
    }
}
