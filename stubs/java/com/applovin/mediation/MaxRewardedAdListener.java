// Stand-in for the AppLovin MAX SDK's rewarded listener (com.applovin.mediation.MaxRewardedAdListener),
// not served here: the ad events plus the video's start and end and the reward.
package com.applovin.mediation;

public interface MaxRewardedAdListener extends MaxAdListener {
    void onUserRewarded(MaxAd ad, MaxReward reward);

    void onRewardedVideoStarted(MaxAd ad);

    void onRewardedVideoCompleted(MaxAd ad);
}
