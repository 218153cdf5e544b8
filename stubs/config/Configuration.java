package config;

import com.zipoapps.premiumhelper.configuration.appconfig.PremiumHelperConfiguration;

import java.util.HashMap;
import java.util.Map;

import rate.RateHelper;

/**
 * Stand-in for the monetization helper's configuration, which can't be had here: its keys, and the
 * values the application set for them. A value is looked up in the debug overrides (debug mode
 * only), then in the application's values, then falls back to the key's default. Nothing is
 * fetched remotely.
 */
public class Configuration {

    public static final ConfigKey<String> MAIN_SKU = new ConfigKey<>("main_sku", "");
    public static final ConfigKey<String> ONE_TIME_SKU = new ConfigKey<>("one_time_sku", null);
    public static final ConfigKey<String> ONE_TIME_STRIKETHROUGH_SKU = new ConfigKey<>("one_time_strikethrough_sku", null);
    public static final ConfigKey<Boolean> RATE_DIALOG_ENABLED = new ConfigKey<>("rate_dialog_enabled", Boolean.TRUE);
    public static final ConfigKey<RateHelper.RateMode> RATE_US_MODE = new ConfigKey<>("rate_us_mode", RateHelper.RateMode.VALIDATE_INTENT);
    public static final ConfigKey<String> ADMOB_BANNER = new ConfigKey<>("admob_banner", "");
    public static final ConfigKey<String> ADMOB_INTERSTITIAL = new ConfigKey<>("admob_interstitial", "");
    public static final ConfigKey<String> ADMOB_NATIVE = new ConfigKey<>("admob_native", "");
    public static final ConfigKey<String> ADMOB_REWARDED = new ConfigKey<>("admob_rewarded", "");
    public static final ConfigKey<String> ADMOB_EXIT_BANNER = new ConfigKey<>("admob_exit_banner", "");
    public static final ConfigKey<String> ADMOB_EXIT_NATIVE = new ConfigKey<>("admob_exit_native", "");
    public static final ConfigKey<Boolean> ADMOB_CONFIGURED = new ConfigKey<>("admob_configured", Boolean.FALSE);
    public static final ConfigKey<String> ADS_PROVIDER = new ConfigKey<>("ads_provider", null);
    public static final ConfigKey<String> APPLOVIN_MREC = new ConfigKey<>("applovin_mrec", "");
    public static final ConfigKey<Long> DISCOUNT_CAPPING = new ConfigKey<>("discount_capping", 0L);
    public static final ConfigKey<CappingType> DISCOUNT_CAPPING_TYPE = new ConfigKey<>("discount_capping_type", CappingType.SESSION);
    public static final ConfigKey<Long> ONE_TIME_DISCOUNT_CAPPING = new ConfigKey<>("one_time_discount_capping", 0L);
    public static final ConfigKey<CappingType> ONE_TIME_DISCOUNT_CAPPING_TYPE = new ConfigKey<>("one_time_discount_capping_type", CappingType.SESSION);
    public static final ConfigKey<String> TERMS_URL = new ConfigKey<>("terms_url", "");
    public static final ConfigKey<String> PRIVACY_URL = new ConfigKey<>("privacy_url", "");

    /** Overrides that apply in debug mode, by key name. */
    public final DebugRepository debugRepository = new DebugRepository();

    private final PremiumHelperConfiguration appConfiguration;

    public Configuration(PremiumHelperConfiguration appConfiguration) {
        this.appConfiguration = appConfiguration;
    }

    public boolean isDebugMode() {
        return appConfiguration.debugMode;
    }

    public String get(ConfigKey<String> key) {
        String value = lookup(key);
        return value != null ? value : key.defaultValue;
    }

    public Boolean getBoolean(ConfigKey<Boolean> key) {
        String value = lookup(key);
        return value != null ? Boolean.valueOf(value) : key.defaultValue;
    }

    /** A value that names no constant of the enum falls back to the default. */
    public <E extends Enum<E>> E getEnum(ConfigKey<E> key) {
        String value = lookup(key);
        if (value != null) {
            for (E constant : key.defaultValue.getDeclaringClass().getEnumConstants()) {
                if (constant.name().equals(value)) {
                    return constant;
                }
            }
        }
        return key.defaultValue;
    }

    private String lookup(ConfigKey<?> key) {
        if (isDebugMode() && debugRepository.values.containsKey(key.key)) {
            return debugRepository.values.get(key.key);
        }
        return appConfiguration.values.get(key.key);
    }

    /** A configuration key: its name and its default value. */
    public static final class ConfigKey<T> {

        public final String key;
        public final T defaultValue;

        ConfigKey(String key, T defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }
    }

    /** How often a discount offer may show. */
    public enum CappingType {
        SESSION
    }

    /** Values that replace the configured ones in debug mode. */
    public static final class DebugRepository {

        public final Map<String, String> values = new HashMap<>();
    }
}
