// Stand-in for the AppLovin MAX SDK's rewarded adapter listener
// (com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener), not served here: what an
// adapter reports to MAX.
package com.applovin.mediation.adapter.listeners;

import com.applovin.mediation.MaxReward;
import com.applovin.mediation.adapter.MaxAdapterError;

public interface MaxRewardedAdapterListener {
    void onRewardedAdLoaded();

    void onRewardedAdLoadFailed(MaxAdapterError error);

    void onRewardedAdDisplayed();

    void onRewardedAdHidden();

    void onRewardedAdClicked();

    void onRewardedAdDisplayFailed(MaxAdapterError error);

    void onUserRewarded(MaxReward reward);

    void onRewardedAdVideoStarted();

    void onRewardedAdVideoCompleted();
}
