// Stand-in for the AppLovin MAX SDK's rewarded ad (com.applovin.mediation.ads.MaxRewardedAd), not
// served here: one instance per ad unit (until destroyed), keeping the local extra parameters it is
// given. No ad server: loadAd fills with a stand-in ad on the main looper; showAd reports displayed,
// video started and completed, the reward and hidden on the main looper, or display failed when no
// ad is loaded.
package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.impl.mediation.MaxErrorImpl;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd {
    private static final Map<String, MaxRewardedAd> instances = new HashMap<>();

    private final String adUnitId;
    private final Map<String, Object> localExtraParameters = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MaxRewardedAdListener listener;
    private MaxAd loadedAd;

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

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(() -> {
            loadedAd = new MaxAd(adUnitId, MaxAdFormat.REWARDED);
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
            listener.onRewardedVideoStarted(ad);
            listener.onRewardedVideoCompleted(ad);
            listener.onUserRewarded(ad, new MaxReward("coins", 1));
            listener.onAdHidden(ad);
        });
    }

    public void destroy() {
        synchronized (MaxRewardedAd.class) {
            instances.remove(adUnitId);
        }
        handler.removeCallbacksAndMessages(null);
        listener = null;
        loadedAd = null;
    }
}
