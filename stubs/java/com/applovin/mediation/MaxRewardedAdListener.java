// Stand-in for the AppLovin MAX SDK's rewarded listener (com.applovin.mediation.MaxRewardedAdListener),
// not served here: the ad events plus the video and the reward.
package com.applovin.mediation;

public interface MaxRewardedAdListener extends MaxAdListener {
    void onRewardedVideoStarted(MaxAd ad);

    void onRewardedVideoCompleted(MaxAd ad);

    void onUserRewarded(MaxAd ad, MaxReward reward);
}
