// Stand-in for the AppLovin MAX SDK's interstitial (com.applovin.mediation.ads.MaxInterstitialAd),
// not served here: keeps the local extra parameters it is given.
package com.applovin.mediation.ads;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MaxInterstitialAd {
    private final String adUnitId;
    private final Map<String, Object> localExtraParameters = new HashMap<>();

    public MaxInterstitialAd(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
    }

    public void setLocalExtraParameter(String key, Object value) {
        localExtraParameters.put(key, value);
    }
}
