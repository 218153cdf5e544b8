/*
 * Reward description with fixed values: an amount of one and an empty type string.
 */
package app.ads2;

import androidx.annotation.NonNull;

import reward.RewardInfo;

public class DefaultRewardInfo implements RewardInfo {

    @Override public int getAmount() {
        return 1;
    }

    @NonNull
    @Override
    public String getType() {
        return "";
    }

}
