package ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.adsdk.android.ads.FullScreenAdHelperActivity;
import com.safedk.android.utils.Logger;

import ads.adapter.ActivityCloser;
import ads.adapter.AdInstance;
import ads.adapter.AdLifecycleCallbacks;
import ads.adapter.Analytics;
import ads.adapter.LifecycleHelper;
import ads.adapter.Logger2;
import ads.adapter.RewardedCallback;
import sdk.AdSdk;

public abstract class BaseRewardedAd extends AdInstance implements AdLifecycleCallbacks {
    private static final String TAG = "OxRewardedAd";
    private static final long DISPLAY_CHECK_INTERVAL = 10000L;

    /**
     * When true, load and display failures trigger a reload instead of surfacing to the listener.
     */
    protected boolean autoRetry = true;
    private RewardedAdListener listener;

    /**
     * Set before an automatic retry so the listener sees only the first failure; cleared again by
     * reset.
     */
    protected boolean suppressLoadError = false;
    protected boolean suppressDisplayError = false;

    protected RewardedCallback callbacks;
    protected Handler handler = new Handler();

    public BaseRewardedAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
        // Each callback updates status, forwards to the listener if set, then logs analytics; the
        // listener may be null at any point.
        callbacks = new RewardedCallback() {
            @Override
            public void onLoaded(String adUnitId, String requestId, long elapsed, String creativeId, String adapterName, String revenuePrecision, int ecpm, long eventTime, String placementId, double sizeRatio) {
                Logger2.log(TAG, "Ad loaded for " + adUnitId);
                // The stored request id is the adapter name from this callback, not the requestId
                // argument.
                BaseRewardedAd.this.requestId = adapterName;
                networkId = placementId;
                status = "Ad load success";
                if (listener != null) {
                    listener.onAdRewarded();
                }
                Analytics.logLoaded("rewarded", adUnitId, requestId, elapsed, creativeId, adapterName, revenuePrecision, ecpm, eventTime, placementId, sizeRatio);
            }

            @Override
            public void onLoadFailed(String adUnitId, String error, String requestId, long elapsed) {
                Logger2.log(TAG, "Ad failed to load for " + adUnitId + ", error info: " + error);
                status = "Ad load failed";
                // Load errors during an auto-retry cycle are hidden from the listener but still
                // logged.
                if (listener != null && !suppressLoadError) {
                    listener.onAdRevenue(adUnitId, error);
                }
                Analytics.logLoadFailed("rewarded", BaseRewardedAd.this.adUnitId, requestId, error, elapsed);
            }

            @Override
            public void onDisplayed(String adUnitId, String requestId, String errorReason, String adapterName, String placementId, int ecpm, long eventTime, String auctionId, double sizeRatio) {
                Logger2.log(TAG, "Ad displayed for " + adUnitId);
                // Must be set before the blank-screen check fires, otherwise closeIfBlank
                // force-closes a shown ad.
                displayCalled = true;
                // Stops the pending blank-screen check and unregisters lifecycle tracking, because
                // the ad is now on screen.
                resetAdState();
                status = "Ad has already shown";
                // Recorded at display time; the dismiss handler measures elapsed time from here.
                lastLoadTime = System.currentTimeMillis();
                if (listener != null) {
                    listener.onAdClosed();
                }
                Analytics.logDisplayed("rewarded", BaseRewardedAd.this.adUnitId, requestId, errorReason, adapterName, placementId, ecpm, eventTime, auctionId, sizeRatio);
            }

            @Override
            public void onDisplayFailed(String adUnitId, String error, String requestId, String revenuePrecision, String adapterName, String creativeId, int mediaSource, String extraInfo, long eventTime) {
                Logger2.log(TAG, "Ad display failed for " + adUnitId + ", error info: " + error);
                // Display failed, so the pending blank-screen check and lifecycle tracking are no
                // longer needed.
                resetAdState();
                if (listener != null && !suppressDisplayError) {
                    listener.onAdLoaded(adUnitId, error);
                }
                Analytics.logDisplayFailed("rewarded", BaseRewardedAd.this.adUnitId, requestId, revenuePrecision, adapterName, creativeId, mediaSource, extraInfo, error, eventTime);
            }

            @Override
            public void onClicked(String adUnitId, String requestId, String errorReason, String adapterName, String placementId, int ecpm, String auctionId, double sizeRatio) {
                Logger2.log(TAG, "Ad clicked for " + adUnitId);
                if (listener != null) {
                    listener.onSdkInit();
                }
                Analytics.logClicked("rewarded", BaseRewardedAd.this.adUnitId, requestId, errorReason, adapterName, placementId, ecpm, auctionId, sizeRatio);
            }

            @Override
            public void onClosed(String adUnitId, String requestId, String errorReason, String adapterName, String placementId, int ecpm, long eventTime, String auctionId, double sizeRatio, long elapsed) {
                Logger2.log(TAG, "Ad closed for " + adUnitId);
                resetAdState();
                if (listener != null) {
                    listener.onAdShown();
                }
                Analytics.logClosed("rewarded", BaseRewardedAd.this.adUnitId, requestId, errorReason, adapterName, placementId, ecpm, eventTime, auctionId, sizeRatio, elapsed);
            }

            @Override
            public void onUserRewarded(RewardInfo rewardedData, String adUnitId, String requestId, String adapterName, String revenuePrecision, int ecpm, String auctionId, double sizeRatio) {
                Logger2.log(TAG, "onUserRewarded: " + adUnitId);
                if (listener != null) {
                    listener.onUserRewarded(rewardedData);
                }
                Analytics.logRewarded("rewarded", adUnitId, requestId, null, adapterName, revenuePrecision, ecpm, auctionId, sizeRatio);
            }

            @Override
            public void onVideoCompleted() {
                super.onVideoCompleted();
                Logger2.log(TAG, "onRewardedVideoCompleted: " + BaseRewardedAd.this.activity);
                if (listener != null) {
                    listener.onVideoCompleted();
                }
            }

            @Override
            public void onVideoStarted() {
                super.onVideoStarted();
                Logger2.log(TAG, "onRewardedVideoStarted: " + BaseRewardedAd.this.activity);
                if (listener != null) {
                    listener.onVideoStarted();
                }
            }
        };
    }

    /**
     * Sdk type 0 selects RewardedAdAdapter; every other value, including unknown ones, selects
     * AdMob.
     */
    public static BaseRewardedAd createAd(Activity activity, String adUnitId) {
        int sdkType = AdSdk.getInstance().getSdkType(activity);
        if (sdkType == 0) {
            return new RewardedAdAdapter(activity, adUnitId);
        } else {
            return new AdMobRewardedAd(activity, adUnitId);
        }
    }

    private void resetAdState() {
        unregisterLifecycle();
        cancelDisplayCheck();
    }

    /**
     * Cancels any earlier check first so only one pending check exists per show.
     */
    private void scheduleDisplayCheck() {
        cancelDisplayCheck();
        long interval = DISPLAY_CHECK_INTERVAL;
        Logger2.log(TAG, "Check if ads are black or white after " + interval + " ms");
        handler.postDelayed(this::closeIfBlank, interval);
    }

    private void cancelDisplayCheck() {
        // A null token removes every pending callback on this handler, not just the display check.
        handler.removeCallbacksAndMessages(null);
        Logger2.log(TAG, "cancel ads display check timer.");
    }

    // Force-closes the helper screen when the ad never reported being displayed
    private void closeIfBlank() {
        Logger2.log(TAG, "mDisplayCalled: " + displayCalled);
        // Does nothing once a display was reported or when the activity is gone.
        if (!displayCalled && activity != null) {
            Intent intent = new Intent(activity, FullScreenAdHelperActivity.class);
            // CLEAR_TOP with is_finish brings the existing helper screen forward so it can finish
            // itself.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("is_finish", true);
            startActivitySafely(activity, intent);
            Logger2.log(TAG, "Ad display failed for " + adUnitId + ", error info: Ads black screen or white screen, forced to close.");
            if (listener != null) {
                listener.onAdLoaded(adUnitId, "Ads black screen or white screen, forced to close.");
            }
            ActivityCloser.finish(activity);
        }
    }

    public void unregisterLifecycle() {
        unregisterLifecycleFor(activity, TAG);
    }

    public void unregisterLifecycleFor(Context context, String tag) {
        LifecycleHelper.unregister(this, context, tag);
    }

    public void reportStatus(String requestId, String status) {
        // When the ad is not ready, the raw status is mapped before logging.
        String mappedStatus = !isReady() ? mapError(status) : status;
        Analytics.logStatus("rewarded", adUnitId, requestId, mappedStatus);
    }

    public void setListener(RewardedAdListener requestListener) {
        this.listener = requestListener;
    }

    /**
     * Registers lifecycle tracking and starts the 10 s blank-screen timer; subclasses call this
     * just before the actual show.
     */
    public void showAd(String showRequestId) {
        Logger2.log(TAG, "show ad for " + adUnitId);
        registerLifecycle();
        scheduleDisplayCheck();
        this.showRequestId = showRequestId;
        Analytics.logShow("rewarded", adUnitId, showRequestId, requestId, networkId);
    }

    public void registerLifecycle() {
        registerLifecycleFor(activity, TAG);
    }

    public void registerLifecycleFor(Context context, String tag) {
        LifecycleHelper.register(this, context, tag);
    }

    @Override
    public void onError(String event, String error) {
        // Only the not-ready error is remapped; other errors are logged unchanged.
        if ("Ad Not Ready".equals(error)) {
            error = mapError(error);
        }
        Analytics.logStatus("rewarded", adUnitId, event, error);
        super.onError(event, error);
    }

    @Override
    public void clear() {
        reset(null);
    }

    @Override
    public void reset(String showRequestId) {
        suppressLoadError = false;
        suppressDisplayError = false;
        displayCalled = false;
        super.reset(showRequestId);
    }

    @Override
    public void load(String requestId) {
        Logger2.log(TAG, "Loading ad for " + adUnitId);
        loadRequestId = requestId;
        status = "Ad is loading";
        loadRequestTime = System.currentTimeMillis();
        Analytics.logLoadStart("rewarded", adUnitId, requestId);
    }

    public static void startActivitySafely(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        // A null intent is ignored; a null activity is not checked here.
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
