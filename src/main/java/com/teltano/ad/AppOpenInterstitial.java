/*
 * Uses an interstitial ad as an app-open ad, shown when the process returns to the foreground. On
 * ON_STOP it stamps the background time, and on ON_PAUSE it cancels a pending show. On ON_RESUME
 * it checks getShowRestriction and, if the ad is ready, overlays a loading view, shows the ad
 * after 1 s and removes the view after 1.5 s. The listener reloads after each close or display
 * failure and retries failed loads with exponential backoff through the shared main-looper
 * handler. The loading flag prevents overlapping loads.
 */
package com.teltano.ad;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.ads.InterstitialAd2;
import app.ads.InterstitialAdListener;
import com.teltano.sugar.CocosBaseActivity;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

public class AppOpenInterstitial extends OpenAd implements LifecycleEventObserver {

    /**
     * Has an empty body, so log output is discarded.
     */
    private static void log(String str) {
    }

    private long backgroundTimeMillis = 0;
    private final InterstitialAd2 interstitialAd;
    private final Handler handler;

    /**
     * Posted from ON_RESUME with a 1 s delay. ON_PAUSE removes it, so leaving the app within that
     * second cancels the show.
     */
    private final Runnable openAdRunnable = new Runnable() {
        @Override
        public void run() {
            if (interstitialAd == null) {
                return;
            }
            interstitialAd.show("OpenAd");
        }
    };

    private boolean loading;
    private int retryCount;

    /**
     * Kept as one instance so that loadAd can cancel a pending retry with removeCallbacks.
     */
    private final Runnable retryLoadRunnable = () -> retryLoad();
    private InterstitialAdListener interstitialListener = new InterstitialAdListener() {
        @Override
        public void onAdHidden() {
            log("onAdClosed");
            notifyAdClosedAsync();
            loadAd();
        }

        // A failed display starts a new load without telling listeners that the ad closed.
        @Override
        public void onAdDisplayFailed(String adUnitId, String error) {
            log("onAdDisplayFailed:" + error);
            loadAd();
        }

        @Override
        public void onAdDisplayed() {
            log("onAdDisplayed");
            notifyAdShowing();
        }

        @Override
        public void onAdLoadFailed(String adUnitId, String error) {
            log("onAdFailedToLoad:" + error);
            loading = false;
            retryCount++;
            // The backoff is 2 to the power of the retry count, capped at 6, in seconds: 2 s, 4 s,
            // 8 s, 16 s, 32 s, then 64 s for every later failure, with no retry limit.
            long delay = (long) Math.pow(2, Math.min(6, retryCount));
            long millis = TimeUnit.SECONDS.toMillis(delay);
            log("schedule retry after: " + millis + " ms");
            handler.postDelayed(retryLoadRunnable, millis);
        }

        @Override
        public void onAdLoaded() {
            log("onAdLoaded");
            loading = false;
            // Only a successful load resets the backoff.
            retryCount = 0;
        }
    };


    public AppOpenInterstitial(CocosBaseActivity activity, String adUnitId) {
        this.activityRef = new WeakReference<>(activity);
        registerLifecycleCallbacks();

        // addObserver runs before handler and interstitialAd are assigned and can deliver
        // ON_RESUME at once. In that case onStateChanged returns on the null interstitialAd.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        handler = new Handler(Looper.getMainLooper());

        interstitialAd = InterstitialAd2.create(activity, adUnitId);
        interstitialAd.setListener(interstitialListener);
        // Starts the first load; later loads come from the listener and from retries.
        loadAd();
    }


    /**
     * Makes the same checks as AdMobAppOpenAd, except that an activity that is missing, not in the
     * foreground or not ready yields OpenAdBackgroundRestricted.
     */
    private int getShowRestriction() {
        long interval = getBackgroundInterval();
        if (interval < 0) {
            return OpenAd.Restriction.OpenAdShortIntervalRestricted.ordinal();
        }
        if (System.currentTimeMillis() - backgroundTimeMillis < interval * 1000) {
            log("background time is less than 3 seconds, don't show");
            return OpenAd.Restriction.OpenAdShortIntervalRestricted.ordinal();
        }

        // app in background
        CocosBaseActivity activity = (CocosBaseActivity) activityRef.get();
        if (activity == null || !activity.isInForeground() || !activity.isReady()) {
            log("activity is not in foreground");
            return OpenAd.Restriction.OpenAdBackgroundRestricted.ordinal();
        }
        return SugarAds.canShowOpenAd();
    }


    void loadAd() {
        log("loadAd");
        if (loading) {
            log("still loading, ignore");
            return;
        }

        loading = true;
        // A direct load replaces any scheduled retry.
        handler.removeCallbacks(retryLoadRunnable);
        interstitialAd.load();
    }

    private void retryLoad() {
        loadAd();
    }

    static private void removeView(View view) {
        ViewGroup parent = (ViewGroup) view.getParent();
        // Expects the view to still be attached, and detaches it from its current parent.
        parent.removeView(view);
    }

    /**
     * Returns the added overlay. It returns null when there is no activity, when the meta-data
     * layout id is 0, or when the package lookup fails.
     */
    private View showLoadingView() {
        CocosBaseActivity activity = (CocosBaseActivity) activityRef.get();
        if (activity == null) {
            return null;
        }

        try {
            ApplicationInfo info = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            int layoutId = info.metaData.getInt("com.welsalin.open_ad_loading");
            if (layoutId == 0) {
                return null;
            }

            // Inflated without a parent, then added full-screen and centred to the activity's
            // frame layout so it covers the game until removed.
            View view = LayoutInflater.from(activity).inflate(layoutId, null);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            activity.getFrameLayout().addView(view, params);
            return view;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void release() {
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(this);
        super.release();
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        log("onStateChanged:" + event);

        if (event == Lifecycle.Event.ON_STOP) {
            backgroundTimeMillis = System.currentTimeMillis();
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            // Removes only the pending show; an already posted view removal still runs.
            handler.removeCallbacks(openAdRunnable);
        } else if (event == Lifecycle.Event.ON_RESUME) {
            if (interstitialAd == null) {
                return;
            }

            int restriction = getShowRestriction();
            if (restriction != OpenAd.Restriction.OpenAdPass.ordinal()) {
                reportRestricted(restriction);
                return;
            }

            if (interstitialAd.isReady()) {
                View view = showLoadingView();
                // The show is scheduled only when a loading view was added; without one, the ready
                // ad is left unshown.
                if (view != null) {
                    handler.postDelayed(openAdRunnable, 1000);
                    handler.postDelayed(() -> removeView(view), 1500);
                }
            } else {
                // Reports the missed show under the same OpenAd placement that show uses.
                interstitialAd.reportNotReady("OpenAd", "Ad Not Ready");
            }
        }
    }
}
