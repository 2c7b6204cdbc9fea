/*
 * Loads and shows interstitials through InterstitialAd2, and uses WelsalinAds as a second source
 * when the mediated ad is not ready. startLoading creates the ad once, registers this helper and a
 * WelsalinAds close callback, and starts the first load. Later loads come from an ad closing, a
 * display failure and retries after failed loads. Every load goes through loadAd, which ignores
 * calls while a load is in flight, and all delayed reloads run on the main looper.
 */
package com.teltano.ad;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.welsalin.ads.WelsalinAds;

import app.res.AdFormat;
import app.res.InterstitialCallback;

import app.ads.InterstitialAd2;
import app.ads.InterstitialAdListener;

import java.util.concurrent.TimeUnit;

class InterstitialAdHelper extends InterstitialAdListener {

    private static void log(String s) {
    }
    private InterstitialAd2 interstitialAd;
    private MediationAdProvider owner;
    private Handler delayHandler;
    /**
     * Count of consecutive load failures since the last success; it sets the retry backoff.
     */
    private int retryCount;
    private boolean loading;

    @Override
    public void onAdClicked() {

    }

    @Override
    public void onAdHidden() {
        super.onAdHidden();
        owner.postInterstitialClosed();
        loadAd();
    }

    @Override
    public void onAdDisplayFailed(String adUnitId, String errorMessage) {
        log("onAdDisplayFailed:" + errorMessage);
        loading = false;
        log("schedule loadAd after 1s");
        delayHandler.postDelayed(this::loadAd, 1000);
    }

    @Override
    public void onAdDisplayed() {
        super.onAdDisplayed();
        owner.notifyInterstitialShowing();
    }

    @Override
    public void onAdLoadFailed(String adUnitId, String adError) {
        log("onAdFailedToLoad:" + adError);
        loading = false;
        // 限定在2**6 = 64秒之内
        int times = ++retryCount;
        // The delay is 2^min(6, n) seconds for the nth failure in a row: 2 s, then 4 s, and 64 s
        // from the sixth failure on.
        long delay = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, times)));
        log("schedule retry after: " + delay + " ms");
        delayHandler.postDelayed(this::loadAd, delay);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        loading = false;
        // A successful load restarts the backoff at 2 s.
        retryCount = 0;
    }
    InterstitialAdHelper(MediationAdProvider owner) {
        this.owner = owner;
        delayHandler = new Handler(Looper.getMainLooper());
    }
    boolean isReady() {
        // && binds tighter than ||, so either source being ready counts as ready.
        return interstitialAd != null && interstitialAd.isReady() || WelsalinAds.isReady();
    }
    void loadAd() {
        if(interstitialAd == null) {
            log("interstitial not init yet");
            return;
        }
        if(loading) {
            log("still loading, ignore");
            return;
        }
        loading = true;
        // Drops any retry still queued, so it cannot start a second load after this one completes.
        delayHandler.removeCallbacksAndMessages(null);
        interstitialAd.load();
    }
    void showAd(final String adName) {
        if (interstitialAd == null) {
            log("Ad not initialized yet");
            owner.reportShowBlocked("interstitial", adName);
        }
        // Tries the mediated ad first, then WelsalinAds, and otherwise reports not ready through
        // the mediated ad; when that ad was never created, only the blocked report above is made.
        if(interstitialAd != null && interstitialAd.isReady()) {
            interstitialAd.show(adName);
        } else if(WelsalinAds.isReady()) {
            WelsalinAds.showInterstitial(owner.getSugar(), adName);
        } else if(interstitialAd != null) {
            interstitialAd.reportNotReady(adName, "Ad Not Ready");
        }
    }
    void startLoading() {
        if(interstitialAd != null) {
            log("already started");
            return;
        }
        String unitId = owner.getInterstitialUnitId();
        if(TextUtils.isEmpty(unitId)) {
            log("unit id is missing");
            return;
        }
        interstitialAd = InterstitialAd2.create(owner.getSugar(), unitId);
        interstitialAd.setListener(this);
        WelsalinAds.addListener(AdFormat.Interstitial, new InterstitialCallback()
        {
            @Override
            public void execute() {
                owner.postInterstitialClosed();
            }
        });
        loadAd();
    }
}
