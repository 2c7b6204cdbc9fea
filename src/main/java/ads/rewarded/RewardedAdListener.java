package ads.rewarded;

import ads.adapter.AdCallbacks;

/**
 * Adds rewarded-video callbacks to AdCallbacks; BaseRewardedAd's callbacks forward start,
 * completion and reward events to it.
 */
public abstract class RewardedAdListener extends AdCallbacks {
    public abstract void onRewardedVideoCompleted();

    public abstract void onRewardedVideoStarted();

    public abstract void onUserRewarded(RewardInfo rewardedData);
}
