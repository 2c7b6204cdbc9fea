// Stand-in for the AppLovin MAX SDK's interstitial adapter listener
// (com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener), not served here: what an
// adapter reports to MAX.
package com.applovin.mediation.adapter.listeners;

import com.applovin.mediation.adapter.MaxAdapterError;

public interface MaxInterstitialAdapterListener {
    void onInterstitialAdLoaded();

    void onInterstitialAdLoadFailed(MaxAdapterError error);

    void onInterstitialAdDisplayed();

    void onInterstitialAdHidden();

    void onInterstitialAdClicked();

    void onInterstitialAdDisplayFailed(MaxAdapterError error);
}
