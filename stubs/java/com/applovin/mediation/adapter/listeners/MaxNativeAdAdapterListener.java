// Stand-in for the AppLovin MAX SDK's native adapter listener
// (com.applovin.mediation.adapter.listeners.MaxNativeAdAdapterListener), not served here: what an
// adapter reports to MAX.
package com.applovin.mediation.adapter.listeners;

import android.os.Bundle;

import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.nativeAds.MaxNativeAd;

public interface MaxNativeAdAdapterListener {
    void onNativeAdLoaded(MaxNativeAd nativeAd, Bundle extraInfo);

    void onNativeAdLoadFailed(MaxAdapterError error);

    void onNativeAdClicked();
}
