// Stand-in for the AppLovin MAX SDK's loaded ad (com.applovin.mediation.MaxAd), not served here:
// one filled ad of an ad unit, with a fresh creative id, what a shown ad reports about itself and
// its revenue (USD, from the setting -Dmax.revenue, default 0.001); a native ad carries its
// MaxNativeAd.
package com.applovin.mediation;

import com.applovin.mediation.nativeAds.MaxNativeAd;

import java.util.UUID;

public class MaxAd {
    private final String adUnitId;
    private final MaxAdFormat format;
    private final String creativeId = UUID.randomUUID().toString();
    private final MaxNativeAd nativeAd;
    private String placement = "";

    public MaxAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
        this.nativeAd = format == MaxAdFormat.NATIVE ? new MaxNativeAd() : null;
    }

    public MaxAdFormat getFormat() {
        return format;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getNetworkName() {
        return "AppLovin";
    }

    public String getNetworkPlacement() {
        return adUnitId;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public String getPlacement() {
        return placement;
    }

    /** The placement the ad is shown for. */
    public void setPlacement(String placement) {
        this.placement = placement != null ? placement : "";
    }

    /** Revenue of this impression in USD. */
    public double getRevenue() {
        return Double.parseDouble(System.getProperty("max.revenue", "0.001"));
    }

    public MaxNativeAd getNativeAd() {
        return nativeAd;
    }
}
