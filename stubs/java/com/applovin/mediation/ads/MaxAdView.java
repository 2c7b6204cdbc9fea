// Stand-in for the AppLovin MAX SDK's banner view (com.applovin.mediation.ads.MaxAdView), not
// served here: keeps the local extra parameters it is given.
package com.applovin.mediation.ads;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private final Map<String, Object> localExtraParameters = new HashMap<>();

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public void setLocalExtraParameter(String key, Object value) {
        localExtraParameters.put(key, value);
    }
}
