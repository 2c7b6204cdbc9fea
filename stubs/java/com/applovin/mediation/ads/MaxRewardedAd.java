// Stand-in for the AppLovin MAX SDK's rewarded ad (com.applovin.mediation.ads.MaxRewardedAd), not
// served here: one instance per ad unit, keeping the local extra parameters it is given.
package com.applovin.mediation.ads;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd {
    private static final Map<String, MaxRewardedAd> instances = new HashMap<>();

    private final String adUnitId;
    private final Map<String, Object> localExtraParameters = new HashMap<>();

    private MaxRewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static synchronized MaxRewardedAd getInstance(String adUnitId, Context context) {
        MaxRewardedAd ad = instances.get(adUnitId);
        if (ad == null) {
            ad = new MaxRewardedAd(adUnitId);
            instances.put(adUnitId, ad);
        }
        return ad;
    }

    public void setLocalExtraParameter(String key, Object value) {
        localExtraParameters.put(key, value);
    }
}
