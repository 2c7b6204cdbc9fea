// Stand-in for Unity Ads' SCAR interstitial listener (hidden name h_2; Unity Ads is not served).
package com.unity3d.scar.adapter.common;

public interface h_2 {
    void onAdLoaded();

    void onAdOpened();

    void onAdClosed();
}
