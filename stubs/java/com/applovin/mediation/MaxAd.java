// Stand-in for the AppLovin MAX SDK's loaded ad (com.applovin.mediation.MaxAd), not served here:
// what a load or show reports about the ad.
package com.applovin.mediation;

import com.applovin.sdk.AppLovinSdkUtils;

public interface MaxAd {
    MaxAdFormat getFormat();

    AppLovinSdkUtils.Size getSize();

    String getAdUnitId();

    String getNetworkName();

    String getNetworkPlacement();

    String getCreativeId();

    String getPlacement();

    double getRevenue();

    MaxAdWaterfallInfo getWaterfall();
}
