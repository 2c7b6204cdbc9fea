/*
 * Wraps an AppLovin MAX rewarded ad so the app can load it, show it and hear about its lifecycle
 * through the base class's callbacks. The first performLoad call creates the MAX instance and
 * attaches a single listener, and may first ask for an Amazon bid. Later loads, including
 * automatic retries, only call loadAd again. Showing checks network, readiness and memory policy,
 * then opens the ad after a short delay. The listener shares reward and timing state with showAd,
 * so it can report a reward for an ad closed after a long view.
 */
package ads.rewarded;

import android.app.Activity;
import android.os.Handler;
import android.os.SystemClock;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdResponse;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdWaterfallInfo;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import ads.adapter.AdConfigurator;
import ads.adapter.AdRevenueTracker;
import ads.adapter.AmazonBidManager;
import ads.adapter.AdEventLogger;
import ads.adapter.HandlerProvider;
import ads.adapter.NetworkUtils;
import sdk.AdSdk;
import ads.AdPolicy;

public class RewardedAdAdapter extends BaseRewardedAd {

    /**
     * Created on the first performLoad and kept after that. While it is null, isReady is false and
     * showRewardedAd and requestLoad do nothing.
     */
    public MaxRewardedAd rewardedAd;
    /**
     * True until the first performLoad has done the one-time setup, so the listener and the
     * revenue listener are attached only once.
     */
    public boolean firstLoadPending = true;
    /**
     * The last ad MAX reported as loaded. It is cleared at the start of each performLoad, so
     * reportFailure sends null network details until the next onAdLoaded.
     */
    public MaxAd currentAd;
    /**
     * Counts load failures in a row for the backoff delay, and is reset to zero by onAdLoaded.
     */
    public int retryAttempt;

    /**
     * Set by onUserRewarded and reset before each show, so the fallback reward in onAdHidden can
     * tell whether MAX already granted a reward for this show. It is volatile so that a write on
     * one thread is seen by the others.
     */
    public volatile boolean rewardGranted = false;
    /**
     * Uptime in milliseconds when the ad was displayed or its video started, and 0 while not
     * shown. The 15-second fallback reward needs it to be nonzero.
     */
    public long showStartTime = 0L;

    public RewardedAdAdapter(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    @Override
    public void showAd(String placement) {
        // Without a network, the caller gets both the result message and a display-failed event.
        // Later checks report through only one of these.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            onAdResult(placement, "Network unavailable");
            reportFailure(placement, "Network unavailable");
            return;
        }
        // isReady also checks the network, so this fails when the ad is not loaded yet or has
        // already been used.
        if (!isReady()) {
            onAdResult(placement, "Ad Not Ready");
            return;
        }
        if (AdPolicy.isMemoryLimitReached("rewarded")) {
            AdEventLogger.logMemoryLimited("rewarded", adUnitId, placement);
            reportFailure(placement, "Memory limit reached");
            return;
        }
        // Both values must be cleared before the ad opens, or a reward or start time from the last
        // show could change how onAdHidden decides on the fallback reward.
        rewardGranted = false; // reset before showing
        showStartTime = 0L;
        // A null error reports that the show request was accepted.
        onAdResult(placement, null);
        super.showAd(placement);
        // A Handler made with no arguments posts to the looper of the calling thread. The ad opens
        // about 100 ms later, after super.showAd has run.
        new Handler().postDelayed(() -> showRewardedAd(placement), 100);
    }

    private void showRewardedAd(String placement) {
        if (rewardedAd != null) {
            rewardedAd.showAd(placement, activity);
        }
    }

    /**
     * Readiness needs all three: an ad instance, a loaded ad in MAX, and a working network.
     */
    @Override
    public boolean isReady() {
        return rewardedAd != null && rewardedAd.isReady() && NetworkUtils.isNetworkAvailable(activity);
    }

    public void applyExtraParameters(MaxRewardedAd rewardedAd) {
        // Copies every pair in extraParameters onto the MAX instance. It is called once, right
        // after the instance is created.
        if (extraParameters.isEmpty()) return;

        for (Map.Entry<String, String> extraParameter : extraParameters.entrySet()) {
            rewardedAd.setExtraParameter(extraParameter.getKey(), extraParameter.getValue());
        }
    }

    private void reportRevenue(MaxAd maxAd) {
        // Uses the placement field set by the base class, not a parameter, so revenue is tracked
        // for the current placement.
        AdRevenueTracker.trackMaxAdRevenue(maxAd, placement);
    }

    public final void reportFailure(String placement, String error) {
        if (callbacks == null) {
            return;
        }
        // Before any ad has loaded there is no network, waterfall or creative data, so those are
        // sent as null and the response count as -1.
        if (currentAd == null) {
            callbacks.onDisplayFailed(adUnitId, error, placement, null, null, null, -1, null, elapsedSince(loadStartTime));
        } else {
            final MaxAdWaterfallInfo waterfall = currentAd.getWaterfall();
            String name = waterfall != null ? waterfall.getName() : null;
            int count = waterfall != null ? waterfall.getNetworkResponses().size() : -1;
            callbacks.onDisplayFailed(adUnitId, error, placement, null, currentAd.getNetworkName(), name, count, currentAd.getCreativeId(), elapsedSince(loadStartTime));
        }
    }

    /**
     * Calls super.performLoad instead of this class's override. The base bookkeeping runs again,
     * but the listener setup and the clearing of currentAd do not.
     */
    public final void requestLoad(String placement) {
        if (rewardedAd != null) {
            rewardedAd.loadAd();
            super.performLoad(placement);
        }
    }

    @Override
    public void performLoad(String placement) {
        super.performLoad(placement);

        // Cleared so that reportFailure does not describe an ad from an earlier load while this
        // one is still pending.
        currentAd = null;

        // The first call does all the setup and ends by calling loadAd. Every later call goes to
        // the else branch and only calls loadAd again.
        if (firstLoadPending) {
            firstLoadPending = false;

            if (rewardedAd == null) {
                rewardedAd = MaxRewardedAd.getInstance(adUnitId, activity);
                applyExtraParameters(rewardedAd);
            }

            rewardedAd.setListener(new MaxRewardedAdListener() {

                @Override
                public void onAdLoaded(final MaxAd maxAd) {
                    // Saved for reportFailure. Resetting retryAttempt sets the next backoff delay
                    // back to 2 seconds.
                    currentAd = maxAd;
                    retryAttempt = 0;

                    if (callbacks == null) {
                        return;
                    }
                    final MaxAdWaterfallInfo waterfall = maxAd.getWaterfall();
                    String name = waterfall != null ? waterfall.getName() : null;
                    int count = waterfall != null ? waterfall.getNetworkResponses().size() : -1;
                    long latency = waterfall != null ? waterfall.getLatencyMillis() : -1;
                    callbacks.onLoaded(adUnitId, loadRequestId, elapsedSince(loadStartTime), null, maxAd.getNetworkName(), name, count, latency, maxAd.getCreativeId(), maxAd.getRevenue());
                }

                @Override
                public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                    if (callbacks != null) {
                        callbacks.onLoadFailed(adUnitId, error.getMessage(), loadRequestId, elapsedSince(loadStartTime));
                    }
                    if (autoRetry) {
                        suppressLoadError = true;
                        retryAttempt++;
                        // The delay is 2^min(6, retryAttempt) seconds. For example, the first
                        // failure waits 2 s, the third waits 8 s, and the sixth and later failures
                        // are capped at 64 s.
                        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));
                        // Runs on the main handler. The check for null is done again when the
                        // delayed task runs.
                        HandlerProvider.getInstance().getMainHandler().postDelayed(() -> {
                            if (rewardedAd != null) {
                                requestLoad(loadRequestId);
                            }
                        }, delayMillis);
                    }
                }

                @Override
                public void onAdDisplayed(final MaxAd maxAd) {
                    // Starts the view timer for the 15-second fallback reward.
                    // onRewardedVideoStarted may set it again, later.
                    showStartTime = SystemClock.uptimeMillis();
                    if (callbacks == null) {
                        return;
                    }
                    final MaxAdWaterfallInfo waterfall = maxAd.getWaterfall();
                    String name = waterfall != null ? waterfall.getName() : null;
                    int count = waterfall != null ? waterfall.getNetworkResponses().size() : -1;
                    long latency = waterfall != null ? waterfall.getLatencyMillis() : -1;
                    callbacks.onDisplayed(adUnitId, RewardedAdAdapter.this.placement, null, maxAd.getNetworkName(), name, count, latency, maxAd.getCreativeId(), maxAd.getRevenue());
                }

                @Override
                public void onAdDisplayFailed(final MaxAd maxAd, final MaxError error) {
                    if (callbacks != null) {
                        final MaxAdWaterfallInfo waterfall = maxAd.getWaterfall();
                        String name = waterfall != null ? waterfall.getName() : null;
                        int count = waterfall != null ? waterfall.getNetworkResponses().size() : -1;

                        callbacks.onDisplayFailed(maxAd.getAdUnitId(), error.getMessage(), RewardedAdAdapter.this.placement, null, maxAd.getNetworkName(), name, count, maxAd.getCreativeId(), elapsedSince(loadStartTime));
                    }
                    // After a display failure the current ad cannot be shown, so a new load starts
                    // right away, with no backoff.
                    if (autoRetry) {
                        suppressDisplayError = true;
                        requestLoad(loadRequestId);
                    }

                }

                @Override
                public void onAdClicked(final MaxAd maxAd) {
                    if (callbacks != null) {
                        final MaxAdWaterfallInfo waterfall = maxAd.getWaterfall();
                        String name = waterfall != null ? waterfall.getName() : null;
                        int count = waterfall != null ? waterfall.getNetworkResponses().size() : -1;

                        callbacks.onClicked(adUnitId, RewardedAdAdapter.this.placement, null, maxAd.getNetworkName(), name, count, maxAd.getCreativeId(), maxAd.getRevenue());
                    }
                }

                @Override
                public void onAdHidden(final MaxAd maxAd) {
                    if (callbacks != null) {
                        final MaxAdWaterfallInfo waterfall = maxAd.getWaterfall();
                        String name = waterfall != null ? waterfall.getName() : null;
                        int count = waterfall != null ? waterfall.getNetworkResponses().size() : -1;
                        long latency = waterfall != null ? waterfall.getLatencyMillis() : -1;

                        // Report a reward when the ad was closed without a reward callback after at least 15 seconds
                        if (!rewardGranted && showStartTime > 0L &&
                                (SystemClock.uptimeMillis() - showStartTime >= TimeUnit.SECONDS.toMillis(15))) {
                            final RewardInfo premRewardInfo = new RewardInfo();
                            callbacks.onUserRewarded(premRewardInfo, adUnitId, RewardedAdAdapter.this.placement, maxAd.getNetworkName(), name, count, maxAd.getCreativeId(), maxAd.getRevenue());
                        }
                        // Always report the hidden event
                        callbacks.onClosed(adUnitId, RewardedAdAdapter.this.placement, null, maxAd.getNetworkName(), name, count, latency, maxAd.getCreativeId(), maxAd.getRevenue(),
                                elapsedSince(showTime));
                    }
                }

                @Override
                public void onRewardedVideoStarted(final MaxAd maxAd) {
                    // Resets the view timer to when the video starts, so the 15 seconds are
                    // counted from video start when MAX sends this event.
                    showStartTime = SystemClock.uptimeMillis();
                    if (callbacks != null) {
                        callbacks.onRewardedVideoStarted();
                    }
                }

                @Override
                public void onRewardedVideoCompleted(final MaxAd maxAd) {
                    if (callbacks != null) {
                        callbacks.onRewardedVideoCompleted();
                    }
                }

                @Override
                public void onUserRewarded(final MaxAd maxAd, final MaxReward reward) {
                    // Set before the callbacks check, so that onAdHidden skips the fallback reward
                    // even when no callbacks are attached.
                    rewardGranted = true;
                    if (callbacks != null) {
                        final RewardInfo rewardInfo = new RewardInfo();
                        rewardInfo.setType(reward.getLabel());
                        rewardInfo.setAmount(reward.getAmount());

                        final MaxAdWaterfallInfo waterfall = maxAd.getWaterfall();
                        String name = waterfall != null ? waterfall.getName() : null;
                        int count = waterfall != null ? waterfall.getNetworkResponses().size() : -1;

                        callbacks.onUserRewarded(rewardInfo, adUnitId, RewardedAdAdapter.this.placement, maxAd.getNetworkName(), name, count, maxAd.getCreativeId(), maxAd.getRevenue());
                    }
                }
            });
            // Attached once, together with the main listener, so revenue is tracked for every
            // later load of this instance.
            rewardedAd.setRevenueListener(ad -> reportRevenue(ad));
            AdConfigurator.setRewardedTestMode(rewardedAd, AdSdk.getInstance().isTestMode());

            // When an Amazon slot is prepared, loadAd waits for the bid to come back. Otherwise it
            // loads at once.
            if (AmazonBidManager.prepareRewardedSlot(activity)) {
                AmazonBidManager.loadRewardedAd(AdSdk.getInstance().getContext(), new AmazonBidManager.BidCallback() {
                    @Override
                    public void onSuccess(DTBAdResponse response) {
                        // The bid comes back asynchronously, so the instance is checked again
                        // before use. The response is passed to MAX as a local extra parameter.
                        if (rewardedAd != null) {
                            rewardedAd.setLocalExtraParameter("amazon_ad_response", response);
                            rewardedAd.loadAd();
                        }
                    }

                    @Override
                    public void onFailure(AdError adError) {
                        if (rewardedAd != null) {
                            if (adError != null) {
                                rewardedAd.setLocalExtraParameter("amazon_ad_error", adError);
                            }
                            // The load goes on even when the bid fails. The error is attached only
                            // when it is not null.
                            rewardedAd.loadAd();
                        }
                    }
                });

            } else {
                rewardedAd.loadAd();
            }

        } else {
            if (rewardedAd != null) {
                rewardedAd.loadAd();
            }
        }
    }
}
