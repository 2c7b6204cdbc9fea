/*
 * Shared core of every rewarded ad: it holds the listener, the event callbacks and the load and
 * show bookkeeping that subclasses reuse. Subclasses report events through callbacks, which
 * updates status, forwards the event to the RewardedAdListener unless a suppress flag is set, and
 * logs it via AdEventLogger. showAd registers lifecycle tracking and starts a 10 s check. A
 * display, display failure or close cancels that check; otherwise closeIfBlank force-closes the
 * helper screen. createAd picks the concrete subclass from the SDK type.
 */
package ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.adsdk.android.ads.FullScreenAdHelperActivity;
import com.safedk.android.utils.Logger;

import ads.adapter.AdEventListener2;
import ads.adapter.AdEventLogger;
import ads.adapter.AdInstance;
import ads.adapter.AppLovinSdkWrapper;
import ads.adapter.LifecycleHelper;
import ads.adapter.RewardedCallback;
import app.log.Logger2;
import sdk.AdSdk;

public abstract class BaseRewardedAd extends AdInstance implements AdEventListener2 {
    private static final String TAG = "OxRewardedAd";
    /**
     * Delay in ms before closeIfBlank runs after a show; 10000 ms is 10 s.
     */
    private static final long DISPLAY_CHECK_INTERVAL = 10000L;

    /**
     * When true, the AdMob path reloads after a failed load and after a failed show.
     */
    protected boolean autoRetry = true;
    private RewardedAdListener listener;

    /**
     * Set before an automatic retry so the listener sees only the first failure; cleared again by
     * loadWithTag (the next load from outside).
     */
    protected boolean suppressLoadError = false;
    /**
     * Hides display failures from the listener after a failed show has triggered an automatic
     * reload; loadWithTag clears it.
     */
    protected boolean suppressDisplayError = false;

    // Load request id of the last load; a reconnect reloads with it
    protected String loadRequestId;

    /**
     * Built in the constructor. Subclasses pass every load, display, click, close and reward event
     * through it, so apart from closeIfBlank the listener is reached only from here.
     */
    protected RewardedCallback callbacks;
    /**
     * Bound to the constructing thread's looper and used only for the display check, so
     * cancelDisplayCheck can clear it with a null token.
     */
    protected Handler handler = new Handler();

    public BaseRewardedAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
        callbacks = new RewardedCallback() {
            @Override
            public void onLoaded(String adUnitId, String requestId, long elapsed, String size, String networkName, String waterfallName, int networkResponses, long latencyMillis, String creativeId, double revenue) {
                Logger2.debug(TAG, "Ad loaded for " + adUnitId);
                // Kept for the next show, whose logAdShowing call reports the network name and the
                // creative id.
                BaseRewardedAd.this.networkName = networkName;
                BaseRewardedAd.this.creativeId = creativeId;
                status = "Ad load success";
                if (listener != null) {
                    listener.onAdLoaded();
                }
                AdEventLogger.logAdLoaded("rewarded", adUnitId, requestId, elapsed, size, networkName, waterfallName, networkResponses, latencyMillis, creativeId, revenue);
            }

            @Override
            public void onLoadFailed(String adUnitId, String error, String requestId, long elapsed) {
                Logger2.debug(TAG, "Ad failed to load for " + adUnitId + ", error info: " + error);
                status = "Ad load failed";
                if (listener != null && !suppressLoadError) {
                    listener.onAdLoadFailed(adUnitId, error);
                }
                AdEventLogger.logAdFailed("rewarded", BaseRewardedAd.this.adUnitId, requestId, error, elapsed);
            }

            @Override
            public void onDisplayed(String adUnitId, String requestId, String size, String networkName, String waterfallName, int networkResponses, long latencyMillis, String creativeId, double revenue) {
                Logger2.debug(TAG, "Ad displayed for " + adUnitId);
                // Marks the ad as really shown so a pending closeIfBlank does nothing;
                // resetAdState then cancels that check anyway.
                displayCalled = true;
                resetAdState();
                status = "Ad has already shown";
                // Start time for the on-screen duration that ContentCallback reports on dismissal.
                showTime = System.currentTimeMillis();
                if (listener != null) {
                    listener.onAdDisplayed();
                }
                AdEventLogger.logAdImpression("rewarded", BaseRewardedAd.this.adUnitId, requestId, size, networkName, waterfallName, networkResponses, latencyMillis, creativeId, revenue);
            }

            @Override
            public void onDisplayFailed(String adUnitId, String error, String requestId, String size, String networkName, String waterfallName, int networkResponses, String creativeId, long elapsed) {
                Logger2.debug(TAG, "Ad display failed for " + adUnitId + ", error info: " + error);
                // Stops lifecycle tracking and the blank-screen check, since no show is in
                // progress any more.
                resetAdState();
                if (listener != null && !suppressDisplayError) {
                    listener.onAdDisplayFailed(adUnitId, error);
                }
                AdEventLogger.logAdShowFailed("rewarded", BaseRewardedAd.this.adUnitId, requestId, size, networkName, waterfallName, networkResponses, creativeId, error, elapsed);
            }

            @Override
            public void onClicked(String adUnitId, String requestId, String size, String networkName, String waterfallName, int networkResponses, String creativeId, double revenue) {
                Logger2.debug(TAG, "Ad clicked for " + adUnitId);
                if (listener != null) {
                    listener.onAdClicked();
                }
                AdEventLogger.logAdClick("rewarded", BaseRewardedAd.this.adUnitId, requestId, size, networkName, waterfallName, networkResponses, creativeId, revenue);
            }

            @Override
            public void onClosed(String adUnitId, String requestId, String size, String networkName, String waterfallName, int networkResponses, long latencyMillis, String creativeId, double revenue, long elapsed) {
                Logger2.debug(TAG, "Ad closed for " + adUnitId);
                resetAdState();
                if (listener != null) {
                    listener.onAdHidden();
                }
                AdEventLogger.logAdClose("rewarded", BaseRewardedAd.this.adUnitId, requestId, size, networkName, waterfallName, networkResponses, latencyMillis, creativeId, revenue, elapsed);
            }

            @Override
            public void onUserRewarded(RewardInfo rewardedData, String adUnitId, String requestId, String networkName, String waterfallName, int networkResponses, String creativeId, double revenue) {
                Logger2.debug(TAG, "onUserRewarded: " + adUnitId);
                if (listener != null) {
                    listener.onUserRewarded(rewardedData);
                }
                AdEventLogger.logGotCredit("rewarded", adUnitId, requestId, null, networkName, waterfallName, networkResponses, creativeId, revenue);
            }

            @Override
            public void onRewardedVideoCompleted() {
                super.onRewardedVideoCompleted();
                Logger2.debug(TAG, "onRewardedVideoCompleted: " + BaseRewardedAd.this.activity);
                if (listener != null) {
                    listener.onRewardedVideoCompleted();
                }
            }

            @Override
            public void onRewardedVideoStarted() {
                super.onRewardedVideoStarted();
                Logger2.debug(TAG, "onRewardedVideoStarted: " + BaseRewardedAd.this.activity);
                if (listener != null) {
                    listener.onRewardedVideoStarted();
                }
            }
        };
    }

    public static BaseRewardedAd createAd(Activity activity, String adUnitId) {
        int sdkType = AdSdk.getInstance().getSdkType(activity);
        // Type 0 gives RewardedAdAdapter; any other value gives the AdMob implementation.
        if (sdkType == 0) {
            return new RewardedAdAdapter(activity, adUnitId);
        } else {
            return new AdMobRewardedAd(activity, adUnitId);
        }
    }

    /**
     * Ends one show attempt; called on display, display failure and close.
     */
    private void resetAdState() {
        unregisterLifecycle();
        cancelDisplayCheck();
    }

    private void scheduleDisplayCheck() {
        // Cancelling first keeps at most one check pending, so a second showAd restarts the 10 s
        // count instead of adding another timer.
        cancelDisplayCheck();
        long interval = DISPLAY_CHECK_INTERVAL;
        Logger2.debug(TAG, "Check if ads are black or white after " + interval + " ms");
        handler.postDelayed(this::closeIfBlank, interval);
    }

    private void cancelDisplayCheck() {
        // A null token removes every pending callback on handler, which here is only the display
        // check.
        handler.removeCallbacksAndMessages(null);
        Logger2.debug(TAG, "cancel ads display check timer.");
    }

    // Force-closes the helper screen when the ad never reported being displayed
    private void closeIfBlank() {
        Logger2.debug(TAG, "mDisplayCalled: " + displayCalled);
        // Acts only if no display was reported since the last loadWithTag and an activity is still
        // attached. The failure goes to the listener directly, not through callbacks, so
        // AdEventLogger never sees it and suppressDisplayError is ignored.
        if (!displayCalled && activity != null) {
            Intent intent = new Intent(activity, FullScreenAdHelperActivity.class);
            // With CLEAR_TOP, a helper screen that is already running has the screens above it
            // closed and receives this intent with the is_finish extra.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("is_finish", true);
            startActivitySafely(activity, intent);
            Logger2.debug(TAG, "Ad display failed for " + adUnitId + ", error info: Ads black screen or white screen, forced to close.");
            if (listener != null) {
                listener.onAdDisplayFailed(adUnitId, "Ads black screen or white screen, forced to close.");
            }
            // After a forced close, internal tracking is also turned off through the SDK wrapper.
            AppLovinSdkWrapper.disableInternalTracking(activity);
        }
    }

    public void unregisterLifecycle() {
        unregisterLifecycleFor(activity, TAG);
    }

    public void unregisterLifecycleFor(Context context, String tag) {
        LifecycleHelper.unregister(this, context, tag);
    }

    public void reportStatus(String requestId, String status) {
        // When the ad is not ready, the status text is rewritten by buildFailureMessage before
        // logging; a ready ad logs it as given.
        String mappedStatus = !isReady() ? buildFailureMessage(status) : status;
        AdEventLogger.logAdShow("rewarded", adUnitId, requestId, mappedStatus);
    }

    public void setListener(RewardedAdListener listener) {
        this.listener = listener;
    }

    /**
     * Does only bookkeeping; the subclass calls it and then shows the ad itself. placement is
     * overwritten with the show request id, which later display, click and close reports use.
     */
    public void showAd(String showRequestId) {
        Logger2.debug(TAG, "show ad for " + adUnitId);
        registerLifecycle();
        scheduleDisplayCheck();
        this.placement = showRequestId;
        // networkName and creativeId are the values kept by the last onLoaded.
        AdEventLogger.logAdShowing("rewarded", adUnitId, showRequestId, networkName, creativeId);
    }

    public void registerLifecycle() {
        registerLifecycleFor(activity, TAG);
    }

    public void registerLifecycleFor(Context context, String tag) {
        LifecycleHelper.register(this, context, tag);
    }

    @Override
    public void onAdResult(String placement, String error) {
        // Only the exact Ad Not Ready text is expanded; other errors and the null success value
        // are logged unchanged.
        if ("Ad Not Ready".equals(error)) {
            error = buildFailureMessage(error);
        }
        AdEventLogger.logAdShow("rewarded", adUnitId, placement, error);
        super.onAdResult(placement, error);
    }

    @Override
    public void load() {
        loadWithTag(null);
    }

    @Override
    public void loadWithTag(String placement) {
        // A load from outside starts a fresh cycle, so both suppress flags and displayCalled are
        // cleared before the base class loads.
        suppressLoadError = false;
        suppressDisplayError = false;
        displayCalled = false;
        super.loadWithTag(placement);
    }

    @Override
    public void performLoad(String requestId) {
        Logger2.debug(TAG, "Loading ad for " + adUnitId);
        loadRequestId = requestId;
        status = "Ad is loading";
        // loadStartTime is the base for the load, load-failure and show-failure elapsed times.
        loadStartTime = System.currentTimeMillis();
        AdEventLogger.logAdRequest("rewarded", adUnitId, requestId);
    }

    public static void startActivitySafely(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        // A null intent is ignored; activity must be non-null because it is used without a check.
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
