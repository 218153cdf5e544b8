/*
 * Rewarded ad experience that hands its configuration and loader unchanged to the RewardExperience
 * base class. Its only addition is to identify itself with the Audience Network
 * rewarded-interstitial experience type.
 */
package app.ads2;

import androidx.annotation.NonNull;

import com.facebook.ads.AdExperienceType;

import mediation.AdConfig;
import mediation.AdLoader;
import mediation.AdRequest2;
import mediation.AdResult;

public class RewardedInterstitialExperience extends RewardExperience {

    public RewardedInterstitialExperience(
            AdConfig config,
            AdLoader<AdRequest2, AdResult> loader
    ) {
        super(config, loader);
    }

    @NonNull
    @Override
    public AdExperienceType getAdExperienceType() {
        return AdExperienceType.AD_EXPERIENCE_TYPE_REWARDED_INTERSTITIAL;
    }

}
