// Stand-in for the AppLovin MAX SDK's rewarded ad (com.applovin.mediation.ads.MaxRewardedAd), not
// served here: one instance per ad unit, keeping the parameters it is given; loadAd fills with a
// stand-in ad on the main looper (or fails while a test has set StandInMaxAd.loadError); showAd
// reports displayed, the paid impression, video started and completed, the reward (1 "coins")
// and hidden in order on the main looper (or display failed while a test has set
// StandInMaxAd.showError), after which a new load is needed.
package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.applovin.impl.mediation.StandInMaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Unlike the library's rewarded ad, nothing is drawn and no video plays. The Context, extra
 * parameters and local extra parameters are never read. The whole show cycle, reward included,
 * runs in one main-looper message with no user watching.
 */
public class MaxRewardedAd {
    private static final Map<String, MaxRewardedAd> instances = new HashMap<>();

    private final String adUnitId;
    private final Map<String, Object> localExtraParameters = new HashMap<>();
    private final Map<String, String> extraParameters = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MaxRewardedAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private StandInMaxAd loadedAd;

    private MaxRewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * The Context is ignored. The first call for an ad unit id fixes the instance until destroy
     * removes it from the map.
     */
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

    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public boolean isReady() {
        return loadedAd != null;
    }

    public void loadAd() {
        final long start = SystemClock.uptimeMillis();
        final String error = StandInMaxAd.loadError;
        handler.post(() -> {
            if (error != null) {
                loadedAd = null;
                if (listener != null) {
                    listener.onAdLoadFailed(adUnitId, StandInMaxAd.error(204, error));
                }
                return;
            }
            loadedAd = new StandInMaxAd(adUnitId, MaxAdFormat.REWARDED, 0.004, SystemClock.uptimeMillis() - start);
            if (listener != null) {
                listener.onAdLoaded(loadedAd);
            }
        });
    }

    public void showAd() {
        showAd(null, null);
    }

    public void showAd(String placement, Context context) {
        final StandInMaxAd ad = loadedAd;
        final String error = StandInMaxAd.showError;
        loadedAd = null;
        handler.post(() -> {
            if (ad == null) {
                if (listener != null) {
                    listener.onAdDisplayFailed(new StandInMaxAd(adUnitId, MaxAdFormat.REWARDED, 0, 0),
                            StandInMaxAd.error(-23, "Ad not ready"));
                }
                return;
            }
            if (error != null) {
                if (listener != null) {
                    listener.onAdDisplayFailed(ad, StandInMaxAd.error(-1, error));
                }
                return;
            }
            ad.setPlacement(placement);
            if (listener != null) {
                listener.onAdDisplayed(ad);
            }
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(ad);
            }
            if (listener != null) {
                listener.onRewardedVideoStarted(ad);
                listener.onRewardedVideoCompleted(ad);
                listener.onUserRewarded(ad, new MaxReward("coins", 1));
                listener.onAdHidden(ad);
            }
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
