// Stand-in for the AppLovin MAX SDK's interstitial (com.applovin.mediation.ads.MaxInterstitialAd),
// not served here: keeps the parameters it is given; loadAd fills with a stand-in ad on the main
// looper (or fails while a test has set StandInMaxAd.loadError); showAd reports displayed, the
// paid impression and hidden in order on the main looper (or display failed while a test has set
// StandInMaxAd.showError), after which a new load is needed.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.applovin.impl.mediation.StandInMaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Unlike the library's interstitial, nothing is drawn on screen, and the Context, extra parameters
 * and local extra parameters are never used. The whole display cycle runs in one main-looper
 * message, so onAdHidden follows onAdDisplayed with no user action between them.
 */
public class MaxInterstitialAd {
    private final String adUnitId;
    private final Map<String, Object> localExtraParameters = new HashMap<>();
    private final Map<String, String> extraParameters = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private StandInMaxAd loadedAd;

    public MaxInterstitialAd(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
    }

    public void setLocalExtraParameter(String key, Object value) {
        localExtraParameters.put(key, value);
    }

    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }

    public void setListener(MaxAdListener listener) {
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
            loadedAd = new StandInMaxAd(adUnitId, MaxAdFormat.INTERSTITIAL, 0.002, SystemClock.uptimeMillis() - start);
            if (listener != null) {
                listener.onAdLoaded(loadedAd);
            }
        });
    }

    public void showAd() {
        showAd(null, null);
    }

    /**
     * The Activity is ignored, while the library shows its full-screen ad from one.
     */
    public void showAd(String placement, Activity activity) {
        final StandInMaxAd ad = loadedAd;
        final String error = StandInMaxAd.showError;
        loadedAd = null;
        handler.post(() -> {
            if (ad == null) {
                if (listener != null) {
                    listener.onAdDisplayFailed(new StandInMaxAd(adUnitId, MaxAdFormat.INTERSTITIAL, 0, 0),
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
                listener.onAdHidden(ad);
            }
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
        loadedAd = null;
    }
}
