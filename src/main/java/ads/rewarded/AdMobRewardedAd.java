/*
 * Drives a rewarded ad through the Google Mobile Ads library on top of BaseRewardedAd. Loads and
 * shows are posted to the UI thread. loadAd records the request in the base class and hands a
 * LoadCallback to RewardedAd.load; that callback stores the loaded ad in rewardedAd and attaches a
 * ContentCallback for display events. A ConnectivityMonitor registered at construction drops
 * queued retries when the network goes down and reloads when it comes back. The static accessors
 * at the end let those two callback classes read this instance's fields.
 */
package ads.rewarded;

import android.app.Activity;
import android.os.Handler;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;

import ads.adapter.AdEventLogger;
import ads.adapter.ConnectivityMonitor;
import ads.adapter.HandlerProvider;
import ads.adapter.NetworkUtils;
import ads.AdPolicy;

public class AdMobRewardedAd extends BaseRewardedAd {
    /**
     * Count of consecutive failed loads. LoadCallback raises it on each failure, which sets the
     * backoff delay, and sets it back to zero on a successful load.
     */
    public int retryCount;
    /**
     * The loaded ad, or null before a load succeeds, after a failed load and after dismissal;
     * isReady and the show path both depend on it.
     */
    public RewardedAd rewardedAd;

    public final ConnectivityMonitor connectivityMonitor;

    public AdMobRewardedAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
        connectivityMonitor = new ConnectivityMonitor(activity);
        connectivityMonitor.register(this::onNetworkChanged);
    }

    @Override
    public boolean isReady() {
        // Ready needs both a loaded ad and a live connection, so a cached ad counts as not ready
        // while offline.
        return rewardedAd != null && NetworkUtils.isConnected(activity);
    }

    @Override
    public void performLoad(String requestId) {
        // With no activity, nothing is loaded and no event is reported.
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> loadAd(requestId));
    }

    @Override
    public void showAd(String showRequestId) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> attemptShow(showRequestId));
    }

    private void loadAd(final String requestId) {
        // Calls the base performLoad, not this class's override. It only records the request id,
        // status and start time, so the load is not posted to the UI thread a second time.
        super.performLoad(requestId);
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(activity, adUnitId, adRequest, new LoadCallback(this, requestId));
    }

    private void showRewardedAd() {
        if (rewardedAd != null) {
            // The null check covers the ad being cleared during the 100 ms wait that attemptShow
            // adds before calling this.
            rewardedAd.show(activity, this::onRewardEarned);
        }
    }

    private void onRewardEarned(RewardItem rewardItem) {
        if (callbacks != null) {
            RewardInfo info = new RewardInfo();
            info.setAmount(rewardItem.getAmount());
            info.setType(rewardItem.getType());
            String adapter = null;
            if (rewardedAd != null) {
                ResponseInfo responseInfo = rewardedAd.getResponseInfo();
                if (responseInfo != null) {
                    adapter = responseInfo.getMediationAdapterClassName();
                }
            }
            // AdMob supplies no waterfall, creative or revenue data here; the adapter class name
            // goes in the network-name slot.
            callbacks.onUserRewarded(info, adUnitId, placement, adapter, null, 0, null, 0.0);
        }
    }

    private void onNetworkChanged(boolean connected) {
        if (!connected) {
            // While offline, this ad's pending retries are cancelled because they would fail anyway.
            HandlerProvider.getInstance().getMainHandler().removeCallbacksAndMessages(this);
            return;
        }
        // A reconnect only matters after at least one failed load. Queued retries are dropped and,
        // with autoRetry, a fresh load starts at once with the last load request id and a zero
        // count. For example, after three failures the pending 8 s retry is replaced by an
        // immediate load.
        if (retryCount != 0) {
            HandlerProvider.getInstance().getMainHandler().removeCallbacksAndMessages(this);
            if (autoRetry) {
                retryCount = 0;
                performLoad(loadRequestId);
            }
        }
    }

    private void attemptShow(String requestId) {
        // Checks run in order and stop at the first failure. Offline reports both a show result
        // and a display failure, not-ready reports only a show result, and a memory limit reports
        // only a display failure.
        if (!NetworkUtils.isConnected(activity)) {
            onAdResult(requestId, "Network unavailable");
            reportShowFailure(requestId, "Network unavailable");
            return;
        }
        if (!isReady()) {
            onAdResult(requestId, "Ad Not Ready");
            return;
        }
        if (AdPolicy.isMemoryLimitReached("rewarded")) {
            AdEventLogger.logMemoryLimited("rewarded", adUnitId, requestId);
            reportShowFailure(requestId, "Memory limit reached");
            return;
        }
        // On success, the base showAd registers lifecycle tracking, starts the 10 s blank-screen
        // check and stores the show id in placement. The ad itself is shown 100 ms later on this
        // thread's looper.
        onAdResult(requestId, null);
        super.showAd(requestId);
        new Handler().postDelayed(this::showRewardedAd, 100L);
    }

    /**
     * Reports through callbacks with the elapsed time measured from the load start, not from the
     * show attempt.
     */
    public final void reportShowFailure(String requestId, String error) {
        if (callbacks == null) {
            return;
        }
        String adapter = null;
        if (rewardedAd != null) {
            ResponseInfo responseInfo = rewardedAd.getResponseInfo();
            if (responseInfo != null) {
                adapter = responseInfo.getMediationAdapterClassName();
            }
        }
        callbacks.onDisplayFailed(adUnitId, error, requestId, null, adapter, null, 0, null, elapsedSince(loadStartTime));
    }

    /**
     * Static accessors for LoadCallback and ContentCallback. Every request-id getter returns
     * placement, which showAd sets to the show request id, and each elapsed helper measures from
     * the time passed in.
     */
    public static long computeShowElapsed(AdMobRewardedAd instance, long time) {
        return instance.elapsedSince(time);
    }

    public static RewardedAd getRewardedAd(AdMobRewardedAd instance) {
        return instance.rewardedAd;
    }

    public static long computeDismissElapsed(AdMobRewardedAd instance, long time) {
        return instance.elapsedSince(time);
    }

    public static String getAdUnitIdForLoad(AdMobRewardedAd instance) {
        return instance.adUnitId;
    }

    public static long computeLoadElapsed(AdMobRewardedAd instance, long time) {
        return instance.elapsedSince(time);
    }

    public static String getAdUnitIdForDismiss(AdMobRewardedAd instance) {
        return instance.adUnitId;
    }

    public static long computeLoadFailElapsed(AdMobRewardedAd instance, long time) {
        return instance.elapsedSince(time);
    }

    public static String getShowRequestId(AdMobRewardedAd instance) {
        return instance.placement;
    }

    public static long getShowTime(AdMobRewardedAd instance) {
        return instance.showTime;
    }

    public static String getAdUnitIdForImpression(AdMobRewardedAd instance) {
        return instance.adUnitId;
    }

    public static String getRequestIdForImpression(AdMobRewardedAd instance) {
        return instance.placement;
    }

    public static String getAdUnitIdForLoaded(AdMobRewardedAd instance) {
        return instance.adUnitId;
    }

    public static long getLoadRequestTime(AdMobRewardedAd instance) {
        return instance.loadStartTime;
    }

    public static long getLoadRequestTimeForFail(AdMobRewardedAd instance) {
        return instance.loadStartTime;
    }

    public static String getAdUnitIdForPaid(AdMobRewardedAd instance) {
        return instance.adUnitId;
    }

    public static String getRequestIdForPaid(AdMobRewardedAd instance) {
        return instance.placement;
    }

    public static int getRetryCountValue(AdMobRewardedAd instance) {
        return instance.retryCount;
    }

    public static String getAdUnitIdForShowed(AdMobRewardedAd instance) {
        return instance.adUnitId;
    }

    public static String getRequestIdForShowed(AdMobRewardedAd instance) {
        return instance.placement;
    }

    public static String getAdUnitIdForError(AdMobRewardedAd instance) {
        return instance.adUnitId;
    }

    public static String getRequestIdForError(AdMobRewardedAd instance) {
        return instance.placement;
    }

    public static long getLoadRequestTimeForShowError(AdMobRewardedAd instance) {
        return instance.loadStartTime;
    }
}
