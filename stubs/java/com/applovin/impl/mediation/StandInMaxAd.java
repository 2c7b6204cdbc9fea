// Part of the stand-in for the AppLovin MAX SDK (not served here): the ad that a stand-in load
// fills with (its revenue is the format's own unless -Dmax.revenue sets it), and its one-network
// waterfall. While a test has set loadError, the stand-in loads of
// MaxInterstitialAd, MaxRewardedAd and MaxAdView fail with that message instead; while it has set
// showError, the shows of MaxInterstitialAd and MaxRewardedAd fail to display with that message.
package com.applovin.impl.mediation;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdWaterfallInfo;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdkUtils;

import java.util.Collections;
import java.util.List;

public class StandInMaxAd extends MaxAd implements MaxAdWaterfallInfo {
    // Set by a test: loads fail with this message (code 204, no fill) until it is cleared
    public static String loadError;
    // Set by a test: full-screen shows fail to display with this message until it is cleared
    public static String showError;

    private final String adUnitId;
    private final MaxAdFormat format;
    private final double revenue;
    private final long latencyMillis;
    private String placement;

    public StandInMaxAd(String adUnitId, MaxAdFormat format, double revenue, long latencyMillis) {
        super(adUnitId, format);
        this.adUnitId = adUnitId;
        this.format = format;
        this.revenue = revenue;
        this.latencyMillis = latencyMillis;
    }

    public static MaxError error(int code, String message) {
        return new MaxError() {
            @Override
            public int getCode() {
                return code;
            }

            @Override
            public String getMessage() {
                return message;
            }
        };
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    @Override
    public MaxAdFormat getFormat() {
        return format;
    }

    @Override
    public AppLovinSdkUtils.Size getSize() {
        return format.getSize();
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public String getNetworkName() {
        return "AppLovin";
    }

    @Override
    public String getNetworkPlacement() {
        return adUnitId;
    }

    @Override
    public String getCreativeId() {
        return "creative-" + adUnitId;
    }

    @Override
    public String getPlacement() {
        return placement;
    }

    @Override
    public double getRevenue() {
        return System.getProperty("max.revenue") != null ? super.getRevenue() : revenue;
    }

    @Override
    public MaxAdWaterfallInfo getWaterfall() {
        return this;
    }

    @Override
    public String getName() {
        return "Default Waterfall";
    }

    @Override
    public List<?> getNetworkResponses() {
        return Collections.singletonList(getNetworkName());
    }

    @Override
    public long getLatencyMillis() {
        return latencyMillis;
    }
}
