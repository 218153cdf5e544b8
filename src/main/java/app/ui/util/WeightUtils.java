/*
 * Converts weights between kilograms and pounds and estimates energy use. Unit choices come from
 * UserSettings through ServiceLocator; calculateBmr gives a base value that calculateCalories
 * scales by the user's weight in kg and by the exercise's length in minutes.
 */
package app.ui.util;

import com.cybelio.homeworkouts.room.entity.mutable.Weight;

import types.ExerciseType;
import app.units.HeightUnit;
import app.units.MetricsResources;
import app.units.WeightUnit;
import usersettings.UserSettings;
import app.util.ServiceLocator;

public class WeightUtils {
    public static boolean usesFeet() {
        return ServiceLocator.get(UserSettings.class).getHeightUnit().equals(HeightUnit.FEET);
    }

    public static boolean usesImperialWeight() {
        return ServiceLocator.get(UserSettings.class).getWeightUnit().equals(WeightUnit.LBS);
    }

    public static int lbsToKg(int weight) {
        // Example: 154 lbs gives round(69.85) = 70 kg.
        return Math.round((float) weight / 2.2046225F);
    }

    public static int getWeightInUnit(WeightUnit type, Weight weight) {
        String unit = weight.getType();
        int weightValue = weight.getWeight();
        // A matching unit is returned as stored; lbs become kg, and anything else is taken as kg
        // and becomes lbs, e.g. 50 gives 110.
        if (type.getType().equals(unit)) {
            return weightValue;
        } else if (unit.equals(WeightUnit.LBS.getType())) {
            return lbsToKg(weightValue);
        } else {
            return Math.round(weightValue * 2.2046225F);
        }
    }

    public static int calculateBmr(MetricsResources gender, float weight, int height, int age) {
        // Example: weight 70, height 175, age 30, male gives 700 + 1094 − 150 + 5 = 1649.
        int weightInKg = Math.round(weight * 10.0F);
        int heightInCm = Math.round(height * 6.25F);
        int genderPart = gender == MetricsResources.MALE ? 5 : -161;
        int bmr = weightInKg + heightInCm;
        bmr -= age * 5;
        return bmr + genderPart;
    }

    private static float getCoefficient(ExerciseType type, int count) {
        // Reps count 1.5 seconds each; 20 reps give 0.5 minutes.
        float minutes = 0.1F;
        switch (type) {
            case REPS:
                minutes = (float) count * 1.5F / 60.0F;
                break;
            case SEC:
                minutes = (float) count / 60.0F;
                break;
            default:
                break;
        }
        return minutes;
    }

    public static float calculateCalories(ExerciseType exerciseType, float bmr, int count) {
        UserSettings userSettings = ServiceLocator.get(UserSettings.class);
        int weight = userSettings.getWeight();
        if (usesImperialWeight()) {
            weight = lbsToKg(weight);
        }
        return bmr * 0.0175F * (float) weight * getCoefficient(exerciseType, count);
    }
}
