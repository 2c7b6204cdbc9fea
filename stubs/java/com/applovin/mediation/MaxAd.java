// Stand-in for the AppLovin MAX SDK's loaded ad (com.applovin.mediation.MaxAd), not served here:
// one filled ad of an ad unit, with a fresh creative id; a native ad carries its MaxNativeAd.
package com.applovin.mediation;

import com.applovin.mediation.nativeAds.MaxNativeAd;

import java.util.UUID;

public class MaxAd {
    private final String adUnitId;
    private final MaxAdFormat format;
    private final String creativeId = UUID.randomUUID().toString();
    private final MaxNativeAd nativeAd;

    public MaxAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
        this.nativeAd = format == MaxAdFormat.NATIVE ? new MaxNativeAd() : null;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public MaxNativeAd getNativeAd() {
        return nativeAd;
    }
}
