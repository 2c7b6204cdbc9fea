package ads.rewarded;

import ads.adapter.AdCallbacks;

/**
 * Adds video and reward events to the base ad callbacks.
 */
public abstract class RewardedAdListener extends AdCallbacks {
    public abstract void onVideoCompleted();

    public abstract void onVideoStarted();

    public abstract void onUserRewarded(RewardInfo rewardedData);
}
