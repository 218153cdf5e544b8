package app.settings;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.zipoapps.permissions.PermissionRequester;

import java.util.List;
import java.util.Locale;

import ui.adapter.ItemWrapper;
import app.locale.LocaleItem;
import music.RepeatMode;
import types.Difficulty;

/**
 * The only implementation shown is SettingsWrapper, looked up through ServiceLocator. Its
 * preferences persist, but its language is fixed at construction. prepare applies a stored
 * language to the app.
 * toggleAutoPlay and toggleVoice return the new state. requestStoragePermission and
 * ensureStoragePermission return whether the permission was held before any request was made. The
 * fragment argument must be a Fragment. setIntSetting stores keyId as the value under the
 * setting's key. Only checkLocaleChanged sets the data-refresh flag.
 */
public interface SettingsApi {

    /**
     * Prepares the settings with the given context.
     *
     * @param context the context.
     */
    void prepare(Context context);

    /**
     * Fetch settings items.
     *
     * @return the settings items with their order.
     */
    List<ItemWrapper> build();

    /**
     * The current auto play state.
     *
     * @return the state of auto play.
     */
    boolean isAutoPlayEnabled();

    /**
     * Toggle auto play state.
     *
     * @return the reverted state of auto play.
     */
    boolean toggleAutoPlay();

    /**
     * The current language code.
     *
     * @return the code of current language.
     */
    String getLanguageCode();

    /**
     * Is supplied language equals to current language.
     *
     * @param code the check code.
     * @return {@code true} if supplied code equals to current code, {@code false} - otherwise.
     */
    boolean isCurrentLanguage(@NonNull String code);

    /**
     * Request for storage permission.
     *
     * @param activity the context to check the permission with.
     * @param fragment the owner fragment.
     * @return {@code true} if permission was already granted, {@code false} otherwise.
     */
    boolean requestStoragePermission(Context activity, Object fragment);

    /**
     * The current auto proceed state.
     *
     * @return the state of auto proceed.
     */
    boolean isAutoProceedEnabled();

    /**
     * The label of shuffle state.
     *
     * @return the label of shuffle state.
     */
    String getShuffleLabel();

    /**
     * Current language locale.
     *
     * @return the {@link Locale} of current language.
     */
    Locale getLocale();

    /**
     * Current music repeat mode.
     *
     * @return the repeat mode represented by {@link RepeatMode}.
     */
    RepeatMode getRepeatMode();

    /**
     * Toggle current music repeat mode.
     */
    void toggleRepeatMode();

    /**
     * The current voice state.
     *
     * @return the state of voice.
     */
    boolean isVoiceEnabled();

    /**
     * Ensure storage permissions granted.
     *
     * @param activity  the context to check the permission with.
     * @param requester the request service.
     * @return {@code true} if permission was already granted, {@code false} otherwise.
     */
    boolean ensureStoragePermission(Context activity, PermissionRequester requester);

    /**
     * Check if orientation locked.
     *
     * @return true if orientation locked.
     */
    boolean isOrientationLocked();

    /**
     * Set account option status.
     *
     * @param enabled {@code true} to enable option, {@code false} to disable it.
     */
    void setAccountOption(boolean enabled);

    /**
     * Fetch all available language options.
     *
     * @return the list of language options.
     */
    List<LocaleItem> getLanguageOptions();

    /**
     * Persist the given language.
     *
     * @param language the language that should be stored.
     */
    void setLanguage(Language language);

    /**
     * Get repeat label representation.
     *
     * @return the string representation of repeat mode.
     */
    String getRepeatLabel();

    /**
     * Get is daily equipment option is enabled.
     *
     * @return {@code true} if enabled, {@code false} otherwise.
     */
    boolean isDailyEquipmentOption();

    /**
     * Daily equipment option status.
     *
     * @param enabled {@code true} to enable the option, {@code false} otherwise.
     */
    void setDailyEquipmentOption(boolean enabled);

    /**
     * Save an int value under the key given by the setting.
     *
     * @param keyId     the value to store.
     * @param enumValue the setting whose value is used as key.
     */
    void setIntSetting(int keyId, Difficulty enumValue);

    /**
     * Toggle shuffle mode state.
     */
    void toggleShuffle();

    /**
     * Check if shuffle enabled.
     *
     * @return true if enabled, otherwise false.
     */
    boolean isShuffleEnabled();

    /**
     * Check if locale is changed and, if so, mark the data for refresh.
     */
    void checkLocaleChanged();

    /**
     * Check if the account option is enabled.
     *
     * @return {@code true} if it is enabled, {@code false} otherwise.
     */
    boolean isAccountOptionEnabled();

    /**
     * Get the music repeat icon resource.
     *
     * @return the icon resource id.
     */
    int getRepeatIconRes();

    /**
     * Toggle the voice status.
     *
     * @return {@code true} if now enabled, {@code false} otherwise.
     */
    boolean toggleVoice();

    /**
     * Set state of auto play option.
     *
     * @param autoPlay {@code true} to enable this option, false - to disable.
     */
    void setAutoPlay(boolean autoPlay);

    /**
     * Warn that locale changes are not supported.
     *
     * @param activity the owner activity.
     */
    void warnLocaleChangeUnsupported(Activity activity);
}
