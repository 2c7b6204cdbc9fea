// Stand-in for the AppLovin MAX SDK's interstitial (com.applovin.mediation.ads.MaxInterstitialAd),
// not served here: keeps the local extra parameters it is given. No ad server: loadAd fills with a
// stand-in ad on the main looper; showAd reports displayed then hidden on the main looper, or
// display failed when no ad is loaded.
package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.impl.mediation.MaxErrorImpl;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxInterstitialAd {
    private final String adUnitId;
    private final Map<String, Object> localExtraParameters = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MaxAdListener listener;
    private MaxAd loadedAd;

    public MaxInterstitialAd(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
    }

    public void setLocalExtraParameter(String key, Object value) {
        localExtraParameters.put(key, value);
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(() -> {
            loadedAd = new MaxAd(adUnitId, MaxAdFormat.INTERSTITIAL);
            if (listener != null) {
                listener.onAdLoaded(loadedAd);
            }
        });
    }

    public void showAd() {
        handler.post(() -> {
            MaxAd ad = loadedAd;
            loadedAd = null;
            if (listener == null) {
                return;
            }
            if (ad == null) {
                listener.onAdDisplayFailed(null, new MaxErrorImpl(-1, "No ad is loaded"));
                return;
            }
            listener.onAdDisplayed(ad);
            listener.onAdHidden(ad);
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
        loadedAd = null;
    }
}
