/*
 * Loads a single AdMob app-open ad and shows it whenever the whole process returns to the
 * foreground. Process lifecycle events drive it: ON_START fetches an ad if none is valid, ON_STOP
 * records when the app went to the background, and ON_RESUME shows the ad once getShowRestriction
 * passes, or otherwise reports the restriction. The appOpenAd, loadedTimeMillis, loading and
 * retryCount fields are shared between fetchAd and the two SDK callbacks. A main-looper handler
 * delivers delayed retry messages back into fetchAd.
 */
package com.teltano.ad;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.teltano.stats.Stats;
import com.teltano.sugar.CocosBaseActivity;

import java.lang.ref.WeakReference;

/**
 * AdMob 开屏广告：监听前后台切换，回到前台时显示已加载的广告，失败时延迟重试加载。
 **/
public class AdMobAppOpenAd extends OpenAd implements LifecycleEventObserver {

    /**
     * Has an empty body, so every log message in this class is discarded.
     */
    private static void log(String str) {
    }

    private final Application application;
    private final String adUnitId;
    /**
     * Holds the loaded ad, or null. The dismiss callback clears it so that fetchAd will load a
     * replacement.
     */
    private AppOpenAd appOpenAd = null;
    /**
     * Set on each successful load; isAdExpired measures the ad's age from it.
     */
    private long loadedTimeMillis = 0;
    /**
     * Time of the last ON_STOP. While it is 0, the first resume passes the interval check because
     * the elapsed time is the full clock value.
     */
    private long backgroundTimeMillis = 0;
    /**
     * Prevents overlapping loads; fetchAd sets it and both load callbacks clear it.
     */
    private boolean loading = false;
    private Handler handler;
    /**
     * Counts failed attempts since the last successful load; only onAdLoaded resets it.
     */
    private int retryCount = 0;


    public AdMobAppOpenAd(CocosBaseActivity activity, String adUnitId) {
        this.activityRef = new WeakReference<>(activity);
        this.application = activity.getApplication();
        this.adUnitId = adUnitId;

        // The handler must exist before the observer is added below, because adding it can deliver
        // ON_START at once and fetchAd uses the handler.
        this.handler = new Handler(Looper.getMainLooper(), this::handleRetryMessage);
        registerLifecycleCallbacks();
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        // In restricted countries the ad is fetched straight away without MobileAds.initialize;
        // otherwise the first load waits for onInitialized.
        if (MediationAdProvider.isCountryRestricted(application)) {
            fetchAd();
        } else {
            MobileAds.disableMediationAdapterInitialization(application);
            MobileAds.initialize(application, this::onInitialized);
        }
    }

    private void muteAds() {
        try {
            MobileAds.setAppMuted(true);
        } catch (Exception e) {
            log("Admob setMute failed:" + e.getMessage());
        }
    }


    private void showAd() {
        // Shows on the activity's static instance rather than on the weak reference held by this
        // object.
        CocosBaseActivity activity = CocosBaseActivity.instance;
        if (activity == null) {
            return;
        }

        // An ad that expired after loading is not shown; it stays referenced until a new fetch
        // replaces it.
        if (!hasValidAd()) {
            return;
        }

        log("Will show ad");
        // The callback is attached on each show so that dismissal clears the ad and starts the
        // next fetch.
        appOpenAd.setFullScreenContentCallback(fullScreenCallback);
        appOpenAd.show(activity);
        Stats.onEvent("Ad_open_show");
    }


    /**
     * Returns a Restriction ordinal; OpenAdPass means the ad may be shown. The interval is in
     * seconds: with interval 3, ON_STOP at 10 000 ms and ON_RESUME at 12 000 ms, 2 000 < 3 000, so
     * the show is restricted.
     */
    private int getShowRestriction() {
        long interval = getBackgroundInterval();
        // A negative interval switches the open ad off, because it always reports a short-interval
        // restriction.
        if (interval < 0) {
            return OpenAd.Restriction.OpenAdShortIntervalRestricted.ordinal();
        }
        if (System.currentTimeMillis() - backgroundTimeMillis < interval * 1000) {
            log("background time is less than 3 seconds, don't show");
            return OpenAd.Restriction.OpenAdShortIntervalRestricted.ordinal();
        }

        // app in background
        CocosBaseActivity activity = CocosBaseActivity.instance;
        if (activity == null || !activity.isInForeground() || !activity.isReady()) {
            log("activity is not in foreground");
            return OpenAd.Restriction.OpenAdOthersRestricted.ordinal();
        }
        // Once all local checks pass, SugarAds gives the final answer.
        return SugarAds.canShowOpenAd();
    }





    /**
     * Starts at most one load. It returns without loading when ads are disabled, when a valid ad
     * is held, or when a load is already in flight.
     */
    private void fetchAd() {
        log("fetch ad");

        if (!SugarAds.isAdEnabled()) {
            log("user paid remove ad, ignore");
            return;
        }

        if (hasValidAd()) {
            log("already have an ad, ignore");
            return;
        }

        if (loading) {
            log("Still in loading, ignore");
            return;
        }

        loading = true;

        // Cancels a pending retry so it cannot start a second load after this one finishes.
        handler.removeMessages(1);
        AdRequest request = new AdRequest.Builder().build();

        // The result arrives in loadCallback, which clears loading and then either stores the ad
        // or schedules a retry.
        AppOpenAd.load(application, adUnitId, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);

    }


    private FullScreenContentCallback fullScreenCallback = new FullScreenContentCallback() {
        @Override
        public void onAdDismissedFullScreenContent() {
            log("onAdDismissedFullScreenContent");
            notifyAdClosedAsync();
            // Must be cleared before fetchAd, or hasValidAd would still be true and no new load
            // would start.
            appOpenAd = null;
            fetchAd();
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            // A show failure leaves appOpenAd set, so the same ad can be tried again on a later
            // resume until it expires.
            log("onAdFailedToShowFullScreenContent:" + adError);
        }

        @Override
        public void onAdShowedFullScreenContent() {
            log("onAdShowedFullScreenContent");
            Stats.onEvent("Ad_open_showing");
            notifyAdShowing();
        }

        @Override
        public void onAdImpression() {
            log("onAdImpression");
        }
    };

    private AppOpenAd.AppOpenAdLoadCallback loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
        @Override
        public void onAdLoaded(AppOpenAd ad) {
            log("onAdLoaded");
            loading = false;
            retryCount = 0;
            appOpenAd = ad;
            loadedTimeMillis = System.currentTimeMillis();
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            log("onAdFailedToLoad:" + loadAdError);
            loading = false;
            // The post-increment allows three retries, delayed 10 s, 20 s and 30 s (retryCount 1,
            // 2, 3 after the increment). A fourth consecutive failure schedules nothing until a
            // load succeeds and resets the count.
            if (retryCount++ < 3) {
                handler.sendEmptyMessageDelayed(1, retryCount * 10 * 1000);
            }
        }
    };


    private boolean hasValidAd() {
        return appOpenAd != null && !isAdExpired();
    }

    private boolean isAdExpired() {
        // Four hours is 14 400 000 ms, which fits in an int before it is widened to long.
        long maxAgeMillis = 4 * 3600 * 1000;
        long delta = System.currentTimeMillis() - loadedTimeMillis;
        return delta >= maxAgeMillis;
    }

    /**
     * Message code 1 is the retry. Returning false for any other code leaves the message unhandled
     * for the Handler.
     */
    private boolean handleRetryMessage(Message msg) {
        switch (msg.what) {
            case 1:
                fetchAd();
                return true;
        }
        return false;
    }

    /**
     * Runs after MobileAds has initialized: it mutes ad audio, then starts the first load.
     */
    private void onInitialized(InitializationStatus status) {
        muteAds();
        fetchAd();
    }

    @Override
    protected void release() {
        // Stops receiving process lifecycle events before delegating to OpenAd.release.
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(this);
        super.release();
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        log("onStateChanged:" + event);

        // Entering the foreground only loads the ad; showing it is left to ON_RESUME, which
        // follows ON_START.
        if (event == Lifecycle.Event.ON_START) {
            if (!hasValidAd()) {
                fetchAd();
            }
        } else if (event == Lifecycle.Event.ON_RESUME) {
            int restriction = getShowRestriction();
            if (restriction == OpenAd.Restriction.OpenAdPass.ordinal()) {
                showAd();
                // Logged after showAd even when showAd returned early because there was no
                // activity or no valid ad.
                Stats.onEvent("Ad_open_request");
            } else {
                reportRestricted(restriction);
            }
        } else if (event == Lifecycle.Event.ON_STOP) {
            // Recorded so the next ON_RESUME can measure how long the app stayed in the
            // background.
            backgroundTimeMillis = System.currentTimeMillis();
        }
    }
}
