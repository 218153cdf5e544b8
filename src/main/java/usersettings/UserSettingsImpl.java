/*
 * Keeps the user's profile as preference entries under fixed keys, and every getter reads its
 * entry with a default, so a fresh install shows weight 70 in KG, height 170 cm and age 30 until
 * something is written. Setters write one entry each. commit writes the metrics again, turning any
 * default the user left untouched into a stored value, and uses the absent user id to tell the
 * first commit from later ones. The reward and subscription flags are not stored here; each call
 * asks ChallengeRepository or PremiumUtils.
 */
package usersettings;

import java.util.UUID;

import app.challenge.ChallengeRepository;
import app.prefs.PreferenceStore;
import app.ui.util.PremiumUtils;
import app.units.HeightUnit;
import app.units.MetricsResources;
import app.units.WeightUnit;
import app.util.ServiceLocator;

/**
 * UserSettings kept in the PreferenceStore. Each setter writes its value at once; the first commit
 * creates the user id and the launch time, so a returning user is known at the next start.
 */
public class UserSettingsImpl implements UserSettings {

    /**
     * Each key names one stored entry; changing a key's string leaves values saved under the old
     * one unread, so existing users fall back to the defaults.
     */
    public static final String USER_ID_KEY = "com.home.workouts.professional.user.id.key";
    public static final String GENDER_KEY = "com.home.workouts.professional.user.gender.key";
    public static final String WEIGHT_KEY = "com.home.workouts.professional.user.weight.key";
    public static final String WEIGHT_UNIT_KEY = "com.home.workouts.professional.user.weight.unit.key";
    public static final String HEIGHT_KEY = "com.home.workouts.professional.user.height.key";
    public static final String HEIGHT_UNIT_KEY = "com.home.workouts.professional.user.height.unit.key";
    public static final String AGE_KEY = "com.home.workouts.professional.user.age.key";
    public static final String LAUNCH_TIME_KEY = "com.home.workouts.professional.user.launch.time.key";
    public static final String TOKEN_KEY = "com.home.workouts.professional.user.push.token.key";

    /**
     * Values shown on the setup pages before the user picks any.
     */
    public static final int DEFAULT_WEIGHT = 70;
    /**
     * Centimetres, like every stored height; the height unit never converts it.
     */
    public static final int DEFAULT_HEIGHT = 170;
    public static final int DEFAULT_AGE = 30;

    public final PreferenceStore store;

    public UserSettingsImpl(PreferenceStore store) {
        this.store = store;
    }

    @Override
    public String getUserId() {
        return store.get(USER_ID_KEY, null);
    }

    /**
     * Writes the body metrics again and, on the first commit, creates the user id and the launch
     * time.
     */
    @Override
    public void commit() {
        // Writes what the getters return, so a metric never set is stored as its default, for
        // example weight 70 with unit KG.
        store.put(WEIGHT_KEY, getWeight());
        store.put(WEIGHT_UNIT_KEY, getWeightUnit().name());
        store.put(HEIGHT_KEY, getHeight());
        store.put(HEIGHT_UNIT_KEY, getHeightUnit().name());
        store.put(AGE_KEY, getAge());
        // The null id makes this branch run once: a later commit keeps the first id and launch
        // time.
        if (getUserId() == null) {
            store.put(USER_ID_KEY, UUID.randomUUID().toString());
            store.put(LAUNCH_TIME_KEY, System.currentTimeMillis());
        }
    }

    @Override
    public MetricsResources getGender() {
        String gender = store.get(GENDER_KEY, null);
        // Gender is stored by constant name; valueOf throws IllegalArgumentException for a stored
        // name no constant has, so renaming a MetricsResources constant breaks reading older
        // profiles.
        return gender == null ? null : MetricsResources.valueOf(gender);
    }

    @Override
    public void setGender(MetricsResources gender) {
        if (gender == null) {
            // The entry is removed rather than holding null, so getGender's null default applies
            // again.
            store.remove2(GENDER_KEY);
        } else {
            store.put(GENDER_KEY, gender.name());
        }
    }

    @Override
    public int getWeight() {
        return store.get(WEIGHT_KEY, DEFAULT_WEIGHT);
    }

    @Override
    public void setWeight(int weight) {
        store.put(WEIGHT_KEY, weight);
    }

    @Override
    public WeightUnit getWeightUnit() {
        // A missing entry reads as KG's name, which valueOf turns back into KG; the unit enums
        // share the rename rule of gender.
        return WeightUnit.valueOf(store.get(WEIGHT_UNIT_KEY, WeightUnit.KG.name()));
    }

    @Override
    public void setWeightUnit(WeightUnit unit) {
        store.put(WEIGHT_UNIT_KEY, unit.name());
    }

    @Override
    public int getHeight() {
        return store.get(HEIGHT_KEY, DEFAULT_HEIGHT);
    }

    @Override
    public void setHeight(int height) {
        store.put(HEIGHT_KEY, height);
    }

    @Override
    public HeightUnit getHeightUnit() {
        // A missing entry reads as CM.
        return HeightUnit.valueOf(store.get(HEIGHT_UNIT_KEY, HeightUnit.CM.name()));
    }

    @Override
    public void setHeightUnit(HeightUnit unit) {
        store.put(HEIGHT_UNIT_KEY, unit.name());
    }

    @Override
    public int getAge() {
        return store.get(AGE_KEY, DEFAULT_AGE);
    }

    @Override
    public void setAge(int age) {
        store.put(AGE_KEY, age);
    }

    /**
     * The time of the first commit; now while setup was never committed.
     */
    @Override
    public long getLaunchTime() {
        // The default is evaluated on each call, so before the first commit every call returns a
        // later time.
        return store.get(LAUNCH_TIME_KEY, System.currentTimeMillis());
    }

    @Override
    public String getToken() {
        return store.get(TOKEN_KEY, null);
    }

    @Override
    public void setPushToken(String token) {
        store.put(TOKEN_KEY, token);
    }

    @Override
    public boolean isRewardUnlocked() {
        // Asked on each call, never cached, so it follows the repository's current state.
        return ServiceLocator.get(ChallengeRepository.class).isUnlockComplete();
    }

    @Override
    public boolean isSubscribed() {
        return PremiumUtils.isPremium();
    }
}
