// Stand-in for Unity Ads' SCAR rewarded listener (hidden name i; Unity Ads is not served).
package com.unity3d.scar.adapter.common;

public interface i {
    void onAdLoaded();

    void onAdOpened();

    void onUserEarnedReward();

    void onAdClosed();
}
