package usersettings;

import app.units.HeightUnit;
import app.units.MetricsResources;
import app.units.WeightUnit;

/**
 * The user's profile: id, gender, body metrics with their units, and account flags. Setters
 * store each value as it changes; commit finishes the profile.
 */
public interface UserSettings {

    /** Id of the user, or null until the first-run setup was committed. */
    String getUserId();

    /** Stores the profile; the first commit also creates the user id. */
    void commit();

    /** The gender, or null while none is chosen. */
    MetricsResources getGender();

    void setGender(MetricsResources gender);

    /** Weight in the weight unit. */
    int getWeight();

    void setWeight(int weight);

    WeightUnit getWeightUnit();

    void setWeightUnit(WeightUnit unit);

    /** Height, always in centimetres; the height unit only changes how it is shown. */
    int getHeight();

    void setHeight(int height);

    HeightUnit getHeightUnit();

    void setHeightUnit(HeightUnit unit);

    /** Age in years. */
    int getAge();

    void setAge(int age);

    /** Time in millis when the user started; daily sessions are counted from that day. */
    long getLaunchTime();

    /** Push messaging token, or null. */
    String getToken();

    void setPushToken(String token);

    /** Whether the challenge reward is unlocked (ChallengeRepository.isUnlockComplete). */
    boolean isRewardUnlocked();

    /** Whether the user holds a subscription. */
    boolean isSubscribed();
}
