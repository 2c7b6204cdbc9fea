/*
 * Receives the result of one AdMob load for the outer AdMobRewardedAd. On success it stores the
 * ad, zeroes the retry count, attaches a ContentCallback and a paid-event listener, and reports
 * onLoaded. On failure it clears the ad, reports onLoadFailed and, with autoRetry, queues a retry
 * with exponential backoff on the shared main handler.
 */
package ads.rewarded;

import androidx.core.os.HandlerCompat;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.concurrent.TimeUnit;

import ads.adapter.AdEventListener;
import ads.adapter.AdRevenueTracker;
import ads.adapter.HandlerProvider;

/**
 * Handles one AdMob load; requestId is the load request id passed in by loadAd.
 */
public class LoadCallback extends RewardedAdLoadCallback {
    public final AdMobRewardedAd outer;
    public final String requestId;

    public LoadCallback(AdMobRewardedAd outer, String requestId) {
        this.outer = outer;
        this.requestId = requestId;
    }

    @Override
    public void onAdLoaded(RewardedAd ad) {
        outer.rewardedAd = ad;
        // With retryCount at zero, a later reconnect does not trigger a reload.
        outer.retryCount = 0;
        outer.rewardedAd.setFullScreenContentCallback(new ContentCallback(this, ad));
        outer.rewardedAd.setOnPaidEventListener(this::reportPaidEvent);
        if (outer.callbacks != null) {
            String adapter = ad.getResponseInfo().getMediationAdapterClassName();
            outer.callbacks.onLoaded(AdMobRewardedAd.getAdUnitIdForLoaded(outer), requestId, AdMobRewardedAd.computeLoadElapsed(outer, AdMobRewardedAd.getLoadRequestTime(outer)), null, adapter, null, 0, 0L, null, 0.0);
        }
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        outer.rewardedAd = null;
        AdEventListener cb = outer.callbacks;
        if (cb != null) {
            cb.onLoadFailed(AdMobRewardedAd.getAdUnitIdForLoad(outer), error.getMessage(), requestId, AdMobRewardedAd.computeLoadFailElapsed(outer, AdMobRewardedAd.getLoadRequestTimeForFail(outer)));
        }
        if (outer.autoRetry) {
            outer.suppressLoadError = true;
            outer.retryCount++;
            // retryCount is raised before this check, so failures 1 to 6 queue retries after 2, 4,
            // 8, 16, 32 and 64 s. The seventh failure queues none, but the count stays nonzero, so
            // a reconnect still reloads.
            if (AdMobRewardedAd.getRetryCountValue(outer) <= 6) {
                // Exponential backoff: 2^retryCount seconds
                long delay = TimeUnit.SECONDS.toMillis((long) Math.pow(2.0, AdMobRewardedAd.getRetryCountValue(outer)));
                // Posted on the shared handler with the ad as its token, so onNetworkChanged can
                // cancel this pending retry.
                HandlerCompat.postDelayed(HandlerProvider.getInstance().getMainHandler(), () -> retryLoad(requestId), outer, delay);
            }
        }
    }

    private void reportPaidEvent(AdValue adValue) {
        // Reads the outer's current ad rather than this load's ad; if it has been cleared, the
        // adapter is reported as unknown.
        String adapter = AdMobRewardedAd.getRewardedAd(outer) != null ? AdMobRewardedAd.getRewardedAd(outer).getResponseInfo().getMediationAdapterClassName() : "unknown";
        // The request id passed is placement, the last show request id.
        AdRevenueTracker.trackAdMobRevenue(AdMobRewardedAd.getAdUnitIdForPaid(outer), "rewarded", adapter, adValue, AdMobRewardedAd.getRequestIdForPaid(outer));
    }

    private void retryLoad(String requestId) {
        // Goes through performLoad, so the retry runs on the UI thread and records a new load
        // start time while keeping the same load request id.
        outer.performLoad(requestId);
    }
}
