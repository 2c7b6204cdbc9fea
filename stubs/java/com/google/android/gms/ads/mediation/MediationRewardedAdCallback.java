// Stand-in for Google Mobile Ads' MediationRewardedAdCallback (play-services-ads is not served).
package com.google.android.gms.ads.mediation;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.rewarded.RewardItem;

/**
 * Lacks the library's onVideoStart and onVideoComplete.
 */
public interface MediationRewardedAdCallback extends MediationAdCallback {
    void onAdFailedToShow(AdError adError);

    void onUserEarnedReward(RewardItem rewardItem);
}
