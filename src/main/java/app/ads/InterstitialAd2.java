/*
 * Manages one interstitial ad unit on top of AdInstance and turns SDK events from the shared
 * callback into status strings, listener calls and AdEventLogger events. create picks one of two
 * concrete subclasses from the SDK's mediation type. show registers a lifecycle hook and arms a
 * 10-second display check. Display, display failure and close each go through resetAndCancel,
 * which unregisters that hook and cancels the check. If the check fires before onDisplayed has set
 * displayCalled, closeBlankAd force-closes the full-screen helper activity and reports a display
 * failure. loadWithTag clears the suppression flags and displayCalled before each load.
 */
package app.ads;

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
import ads.adapter.ConsentLogger;
import ads.adapter.DefaultAdListener;
import ads.adapter.LifecycleHelper;

import sdk.AdSdk;

public abstract class InterstitialAd2 extends AdInstance implements AdEventListener2
{
    /**
     * May be null; every callback checks it before calling, so events with no listener set are
     * only logged.
     */
    private InterstitialAdListener listener;
    protected DefaultAdListener callback;
    protected boolean enabled = true;
    /**
     * Used only for the display-check timer. cancelDisplayCheck clears everything queued on it.
     */
    protected Handler handler;
    /**
     * While true, onLoadFailed skips the listener but still logs the failure. loadWithTag sets it
     * back to false.
     */
    protected boolean suppressLoadError = false;
    /**
     * While true, onDisplayFailed skips the listener but still logs the failure. loadWithTag sets
     * it back to false.
     */
    protected boolean suppressDisplayError = false;
    protected boolean autoRetry = true;
    // Placement of the last load; a reconnect reloads with it
    protected String loadPlacement;

    public InterstitialAd2(Activity activity, String adUnitId)
    {
        super(activity, adUnitId);
        // The no-argument Handler binds to the looper of the constructing thread, so the object
        // must be built on a thread that has a Looper, such as the main thread, or this throws.
        handler = new Handler();
        // Inner class: DefaultAdListener callback
        callback = new DefaultAdListener() {

            @Override
            public void onLoadFailed(String adUnitId, String errorInfo, String placement, long elapsed)
            {
                ConsentLogger.debugTagged("OxInterstitialAd", "Ad failed to load for " + adUnitId + ", error info: " + errorInfo);
                // The status is set before the listener runs, so a listener that reads the status
                // sees the failure.
                InterstitialAd2.markLoadFailed(InterstitialAd2.this, "Ad load failed");
                if (InterstitialAd2.getListener(InterstitialAd2.this) != null && !suppressLoadError)
                {
                    // Notify listener
                    InterstitialAd2.getListener(InterstitialAd2.this).onAdLoadFailed(adUnitId, errorInfo);
                }

                // The failure is logged even when suppressLoadError hid it from the listener.
                AdEventLogger.logAdFailed("interstitial", InterstitialAd2.getFailAdUnitId(InterstitialAd2.this), placement, errorInfo, elapsed);
            }

            @Override
            public void onDisplayFailed(String adUnitId, String errorInfo, String placement, String size, String networkName, String waterfallName,
                int networkResponses, String creativeId, long elapsed)
            {
                ConsentLogger.debugTagged("OxInterstitialAd", "Ad display failed for " + adUnitId + ", error info: " + errorInfo);
                // Ending the display check here stops the 10-second timer from later reporting a
                // second, blank-screen failure for the same attempt.
                InterstitialAd2.resetAndCancel(InterstitialAd2.this);
                if (InterstitialAd2.getListener(InterstitialAd2.this) != null && !suppressDisplayError)
                {
                    InterstitialAd2.getListener(InterstitialAd2.this).onAdDisplayFailed(adUnitId, errorInfo);
                }

                AdEventLogger.logAdShowFailed("interstitial", InterstitialAd2.getDisplayAdUnitId(InterstitialAd2.this),
                    placement, size, networkName, waterfallName, networkResponses, creativeId, errorInfo, elapsed);
            }

            @Override
            public void onDisplayed(String adUnitId, String placement, String size, String networkName, String waterfallName,
                int networkResponses, long latencyMillis, String creativeId, double revenue)
            {
                ConsentLogger.debugTagged("OxInterstitialAd", "Ad displayed for " + adUnitId);
                // displayCalled makes closeBlankAd return early, which covers a timer already
                // queued when resetAndCancel runs.
                InterstitialAd2.setDisplayCalled(InterstitialAd2.this, true);
                InterstitialAd2.resetAndCancel(InterstitialAd2.this);
                InterstitialAd2.markAlreadyShown(InterstitialAd2.this, "Ad has already shown");
                InterstitialAd2.setShownTimestamp(InterstitialAd2.this, System.currentTimeMillis());
                if (InterstitialAd2.getListener(InterstitialAd2.this) != null)
                {
                    InterstitialAd2.getListener(InterstitialAd2.this).onAdDisplayed();
                }

                AdEventLogger.logAdImpression("interstitial", InterstitialAd2.getShownAdUnitId(InterstitialAd2.this), placement, size, networkName, waterfallName, networkResponses, latencyMillis, creativeId, revenue);
            }

            @Override
            public void onLoaded(String adUnitId, String placement, long elapsed, String size, String networkName,
                String waterfallName, int networkResponses, long latency, String creativeId, double revenue)
            {
                ConsentLogger.debugTagged("OxInterstitialAd", "Ad loaded for " + adUnitId);
                InterstitialAd2.setNetworkName(InterstitialAd2.this, networkName);
                // Kept so that a later show can include the creative in logAdShowing.
                InterstitialAd2.this.creativeId = creativeId;
                InterstitialAd2.markLoadSuccess(InterstitialAd2.this, "Ad load success");
                if (InterstitialAd2.getListener(InterstitialAd2.this) != null)
                {
                    InterstitialAd2.getListener(InterstitialAd2.this).onAdLoaded();
                }

                // Unlike the other events, the load is logged with the adUnitId the SDK passed
                // rather than the instance's own id.
                AdEventLogger.logAdLoaded("interstitial", adUnitId, placement, elapsed, size, networkName, waterfallName, networkResponses, latency, creativeId, revenue);
            }

            @Override
            public void onClosed(String adUnitId, String placement, String size, String networkName, String waterfallName,
                int networkResponses, long latencyMillis, String creativeId, double revenue, long elapsed)
            {
                ConsentLogger.debugTagged("OxInterstitialAd", "Ad closed for " + adUnitId);
                // Closing also unregisters the lifecycle hook and cancels any pending display
                // check.
                InterstitialAd2.resetAndCancel(InterstitialAd2.this);
                if (InterstitialAd2.getListener(InterstitialAd2.this) != null)
                {
                    InterstitialAd2.getListener(InterstitialAd2.this).onAdHidden();
                }

                AdEventLogger.logAdClose("interstitial", InterstitialAd2.getLoadAdUnitId(InterstitialAd2.this),
                    placement, size, networkName, waterfallName, networkResponses, latencyMillis, creativeId, revenue, elapsed);
            }

            @Override
            public void onClicked(String adUnitId, String placement, String size, String networkName, String waterfallName,
                int networkResponses, String creativeId, double revenue)
            {
                ConsentLogger.debugTagged("OxInterstitialAd", "Ad clicked for " + adUnitId);
                if (InterstitialAd2.getListener(InterstitialAd2.this) != null)
                {
                    InterstitialAd2.getListener(InterstitialAd2.this).onAdClicked();
                }

                AdEventLogger.logAdClick("interstitial", InterstitialAd2.getClickAdUnitId(InterstitialAd2.this), placement, size, networkName, waterfallName, networkResponses, creativeId, revenue);
            }

        };

    }

    // cancelDisplayCheck → removes handler callbacks
    private void cancelDisplayCheck() {
        // A null token removes every pending callback and message on this handler, not only the
        // display check.
        handler.removeCallbacksAndMessages(null);
        ConsentLogger.debugTagged("OxInterstitialAd", "cancel ads display check timer.");
    }

    // scheduleDisplayCheck → posts closeBlankAd() after 10s if ad never shows
    private void scheduleDisplayCheck() {
        // Cancelling first means repeated show calls leave at most one pending check, timed from
        // the latest call.
        cancelDisplayCheck();
        ConsentLogger.debugTagged("OxInterstitialAd", "Check if ads are black or white after " + 10000L + " ms");
        handler.postDelayed(() -> {
            closeBlankAd();
        }, 10000L);
    }

    public static InterstitialAd2 create(Activity activity, String adUnitId)
    {
        // Mediation type 0 gives the AppLovin subclass; any other value, including an unknown one,
        // gives the AdMob subclass.
        int type = AdSdk.getInstance().getMediationType(activity);
        if (type == 0)
        {
            return new AppLovinInterstitialProvider(activity, adUnitId);
        }
        else
        {
            return new AdMobInterstitialProvider(activity, adUnitId);
        }
    }

    private void finishAd() {
        unregisterLifecycle();
        cancelDisplayCheck();
    }

    private void closeBlankAd()
    {
        ConsentLogger.debugTagged("OxInterstitialAd", "mDisplayCalled: " + displayCalled);
        // The check does nothing once the ad has displayed or when there is no activity to start
        // the helper from.
        if (displayCalled || activity == null)
        {
            return;
        }
        Intent intent = new Intent(activity, FullScreenAdHelperActivity.class);
        // With FLAG_ACTIVITY_CLEAR_TOP, if the helper is already in the task, the activities above
        // it are closed.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("is_finish", true);
        // FLAG_ACTIVITY_CLEAR_TOP and the is_finish extra go to the helper activity, so the ad
        // screen above it is cleared.
        safedkStartActivity(activity, intent);
        ConsentLogger.debugTagged("OxInterstitialAd", "Ad display failed for " + adUnitId + ", error info: Ads black screen or white screen, forced to close.");
        if (listener != null)
        {
            // The listener gets the same callback as an SDK display failure, and
            // suppressDisplayError is not checked here.
            listener.onAdDisplayFailed(adUnitId, "Ads black screen or white screen, forced to close.");
        }
        AppLovinSdkWrapper.disableInternalTracking(activity);
    }

    /**
     * The static helpers below let the anonymous callback change private state. Each setter
     * returns the value it stored.
     */
    public static String setNetworkName(InterstitialAd2 interstitialAd2, String networkName)
    {
        interstitialAd2.networkName = networkName;
        return networkName;
    }

    /**
     * getDisplayAdUnitId, getClickAdUnitId, getLoadAdUnitId and getFailAdUnitId do the same thing:
     * each returns the instance's adUnitId, whatever id the SDK callback received.
     */
    public static String getShownAdUnitId(InterstitialAd2 interstitialAd2)
    {
        return interstitialAd2.adUnitId;
    }

    public static String setPlacement(InterstitialAd2 interstitialAd2, String placement)
    {
        interstitialAd2.placement = placement;
        return placement;
    }

    public static String getDisplayAdUnitId(InterstitialAd2 interstitialAd2)
    {
        return interstitialAd2.adUnitId;
    }

    public static String getClickAdUnitId(InterstitialAd2 interstitialAd2)
    {
        return interstitialAd2.adUnitId;
    }

    public static String getLoadAdUnitId(InterstitialAd2 interstitialAd2)
    {
        return interstitialAd2.adUnitId;
    }

    /**
     * markLoadSuccess, markLoadFailed and markAlreadyShown all write the same status field with
     * different text, so the most recent call wins.
     */
    public static String markLoadSuccess(InterstitialAd2 interstitialAd2, String msg)
    {
        interstitialAd2.status = msg;
        return msg;
    }

    public static InterstitialAdListener getListener(InterstitialAd2 interstitialAd2)
    {
        return interstitialAd2.listener;
    }

    public static String markLoadFailed(InterstitialAd2 interstitialAd2, String msg)
    {
        interstitialAd2.status = msg;
        return msg;
    }

    public static String getFailAdUnitId(InterstitialAd2 interstitialAd2)
    {
        return interstitialAd2.adUnitId;
    }

    public static boolean setDisplayCalled(InterstitialAd2 interstitialAd2, boolean called)
    {
        interstitialAd2.displayCalled = called;
        return called;
    }

    /**
     * Unregisters the lifecycle hook first, then cancels the display check.
     */
    public static void resetAndCancel(InterstitialAd2 interstitialAd2)
    {
        interstitialAd2.finishAd();
    }

    public static String markAlreadyShown(InterstitialAd2 interstitialAd2, String msg)
    {
        interstitialAd2.status = msg;
        return msg;
    }

    public static long setShownTimestamp(InterstitialAd2 interstitialAd2, long ts)
    {
        interstitialAd2.showTime = ts;
        return ts;
    }

    public void unregisterLifecycle() {
        unregisterWithContext(activity, "OxInterstitialAd");
    }

    public void unregisterWithContext(Context context, String tag) {
        LifecycleHelper.unregister(this, context, tag);
    }

    /**
     * The error text is replaced by buildFailureMessage only while the ad is not ready.
     */
    public void reportNotReady(String placement, String message) {
        String error = message;
        // For example, message "X" with isReady() false is logged as buildFailureMessage("X").
        // When the ad is ready, "X" is logged unchanged.
        if (!isReady()) {
            error = buildFailureMessage(message);
        }
        AdEventLogger.logAdShow("interstitial", adUnitId, placement, error);
    }

    public void setListener(InterstitialAdListener interstitialAdListener) {
        listener = interstitialAdListener;
    }

    public void show(String placement) {
        ConsentLogger.debugTagged("OxInterstitialAd", "show ad for " + adUnitId);
        // The 10-second limit starts here, so it counts from the show request and not from the
        // SDK's own display.
        registerLifecycle();
        scheduleDisplayCheck();
        // The placement is stored after the timer is armed; logAdShowing uses the networkName and
        // creativeId from the last onLoaded.
        this.placement = placement;
        AdEventLogger.logAdShowing("interstitial", adUnitId, placement, networkName, creativeId);
    }

    public void registerLifecycle() {
        registerWithContext(activity, "OxInterstitialAd");
    }

    public void registerWithContext(Context context, String tag) {
        LifecycleHelper.register(this, context, tag);
    }

    @Override
    public void onAdResult(String placement, String message) {
        String error = message;
        // Only the exact string "Ad Not Ready" is rewritten. The rewritten text is both logged and
        // passed on to super.
        if ("Ad Not Ready".equals(message)) {
            error = buildFailureMessage(message);
        }
        AdEventLogger.logAdShow("interstitial", adUnitId, placement, error);
        super.onAdResult(placement, error);
    }

    @Override
    public void load() {
        // A plain load is a tagged load with a null placement.
        loadWithTag(null);
    }

    @Override
    public void loadWithTag(String placement) {
        // These are cleared before delegating, so each new load brings back the listener's error
        // callbacks and lets the blank-ad check act again after an earlier display.
        suppressLoadError = false;
        suppressDisplayError = false;
        displayCalled = false;
        super.loadWithTag(placement);
    }

    @Override
    public void performLoad(String placement) {
        ConsentLogger.debugTagged("OxInterstitialAd", "Loading ad for " + adUnitId);
        loadPlacement = placement;
        // The status text is replaced by markLoadSuccess or markLoadFailed when the SDK answers.
        status = "Ad is loading";
        loadStartTime = System.currentTimeMillis();
        AdEventLogger.logAdRequest("interstitial", adUnitId, placement);
    }

    // logs the call, then starts the activity unless the intent is null
    public static void safedkStartActivity(Activity activity, Intent intent)
    {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        // A null intent returns quietly after the log line, with no exception.
        if (intent == null)
        {
            return;
        }
        activity.startActivity(intent);
    }
}
