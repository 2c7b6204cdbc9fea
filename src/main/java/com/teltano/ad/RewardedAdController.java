/*
 * Drives one rewarded ad unit and reports its lifecycle to a MediationAdProvider. initAd creates
 * the ad, attaches this listener, registers a WelsalinAds callback and starts the first load. From
 * then on the ad's callbacks drive reloads through loadAd, guarded by the loading flag and the
 * main-thread handler. A failed load is retried after a backoff delay, a failed display after one
 * second, and a closed ad is reloaded at once. showAd prefers the unit's own ad, otherwise tries
 * WelsalinAds, and reports started or failed to the provider.
 */
package com.teltano.ad;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import ads.rewarded.BaseRewardedAd;
import ads.rewarded.RewardInfo;
import ads.rewarded.RewardedAdListener;

import com.welsalin.ads.WelsalinAds;

import app.res.AdFormat;
import app.res.InterstitialCallback;

import java.util.concurrent.TimeUnit;

/**
 * Listens to one rewarded ad unit, keeps a single load in flight, and retries failed loads with a
 * growing delay. When the unit has no ad, a show falls back to the WelsalinAds rewarded ad.
 */
public class RewardedAdController extends RewardedAdListener {
    /**
     * Counts consecutive load failures to pick the backoff delay; onAdLoaded resets it to zero.
     */
    private int retryCount;
    private MediationAdProvider callback;
    private Handler handler;
    private BaseRewardedAd rewardedAd;
    /**
     * True while a load is in flight, so loadAd ignores repeat calls; cleared by load success,
     * load failure, display failure or the one-minute timeout.
     */
    private boolean loading;

    // Logging is disabled.
    private static void log(String msg) {
    }

    RewardedAdController(MediationAdProvider callback) {
        this.callback = callback;
        // The handler runs on the main looper, so scheduled retries and the loading timeout run on
        // the main thread.
        handler = new Handler(Looper.getMainLooper());
    }

    // Clears the loading flag if no load callback arrives within a minute.
    private void setLoading(boolean value) {
        loading = value;
        handler.removeCallbacks(clearLoadingRunnable);
        if (loading) {
            handler.postDelayed(clearLoadingRunnable, 60000);
        }
    }

    /**
     * Held in one field so removeCallbacks in loadAd can cancel a retry that is already scheduled.
     */
    private Runnable loadAdRunnable = this::loadAd;

    private Runnable clearLoadingRunnable = new Runnable() {
        @Override
        public void run() {
            loading = false;
        }
    };

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdHidden() {
        super.onAdHidden();
        log("onAdHidden");

        callback.postRewardClosedDelayed();

        // Reload right away so the next show has an ad; loadAd does nothing if a load is already
        // running.
        loadAd();
    }

    @Override
    public void onAdDisplayFailed(String code, String message) {
        log("onAdDisplayFailed:" + message);
        callback.postRewardFailed();
        setLoading(false);
        log("schedule loadAd after 1s");
        // The flag is cleared first so that the delayed loadAd actually starts a load.
        handler.postDelayed(loadAdRunnable, 1000);
    }

    @Override
    public void onAdDisplayed() {
        log("onAdDisplayed");
    }

    @Override
    public void onAdLoadFailed(String code, String message) {
        log("onAdFailedToLoad:" + message);
        setLoading(false);
        // Exponential backoff: 2s, 4s, ... 64s, then starts over.
        int time = 2 << (retryCount % 6);
        // Example: retryCount 0 gives 2 << 0 = 2 s, i.e. 2000 ms; retryCount 5 gives 64 s;
        // retryCount 6 wraps back to 2 s.
        long delay = TimeUnit.SECONDS.toMillis(time);
        log("schedule retry after: " + delay + " ms");
        handler.postDelayed(loadAdRunnable, delay);
        retryCount++;
    }

    @Override
    public void onAdLoaded() {
        retryCount = 0;
        setLoading(false);
    }

    @Override
    public void onRewardedVideoCompleted() {
        log("onRewardedVideoCompleted");
    }

    @Override
    public void onRewardedVideoStarted() {
        log("onRewardedVideoStarted");
        callback.postRewardShowing();
    }

    @Override
    public void onUserRewarded(RewardInfo rewardInfo) {
        log("onUserRewarded");
        callback.postRewardCompleted();
    }

    boolean isReady() {
        // Ready if either the unit's own ad or the WelsalinAds fallback can show.
        return rewardedAd != null && rewardedAd.isReady() || WelsalinAds.isReady();
    }

    void loadAd() {
        if (rewardedAd == null) {
            log("rewarded not init yet");
            return;
        }

        if (loading) {
            log("still loading, ignore");
            return;
        }

        // Cancels any pending retry, so a direct call doesn't lead to a second load later.
        handler.removeCallbacks(loadAdRunnable);
        setLoading(true);
        rewardedAd.load();
    }

    void showAd(String reason) {
        // Blocked is reported, but the code still falls through. The WelsalinAds fallback may still
        // show.
        if (rewardedAd == null) {
            log("Ad not initialized yet");
            callback.reportShowBlocked("rewarded", reason);
        }

        if (rewardedAd != null && rewardedAd.isReady()) {
            rewardedAd.showAd(reason);
            callback.postRewardStarted();
        } else if (WelsalinAds.isReady()) {
            WelsalinAds.showRewarded(callback.getSugar(), reason);
            callback.postRewardStarted();
        } else {
            if (rewardedAd != null) {
                rewardedAd.reportStatus(reason, "Ad Not Ready");
            }
            callback.postRewardFailed();
        }
    }

    /**
     * A second call returns at once, and without a reward unit id nothing is created, so loadAd
     * stays inert and only the WelsalinAds path can show.
     */
    void initAd() {
        if (rewardedAd != null) {
            log("already started");
            return;
        }

        String unitId = callback.getRewardUnitId();
        if (TextUtils.isEmpty(unitId)) {
            log("missing rewarded id");
            return;
        }

        rewardedAd = BaseRewardedAd.createAd(callback.getSugar(), unitId);
        rewardedAd.setListener(this);

        // The fallback's single callback reports both reward completion and the delayed close.
        WelsalinAds.addListener(AdFormat.Rewarded, new InterstitialCallback() {
            @Override
            public void execute() {
                callback.postRewardCompleted();
                callback.postRewardClosedDelayed();
            }
        });

        loadAd();
    }
}
