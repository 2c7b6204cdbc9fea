/*
 * Shows Google Mobile Ads interstitials through the InterstitialAd2 base class. performLoad and
 * show both move onto the UI thread. loadAd then sends a request with a fresh AdMobLoadCallback
 * bound to the placement, and on success that callback stores the ad and attaches a content
 * callback and a paid-event listener. With autoRetry set, failed loads schedule delayed reloads on
 * the shared main handler, using the provider as token so the connectivity listener can cancel or
 * restart them. Showing passes network, readiness and memory checks, then waits 100 ms before
 * calling show on the stored ad; dismissal clears it, so another load is needed first.
 */
package app.ads;

import android.app.Activity;
import android.os.Handler;

import androidx.core.os.HandlerCompat;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.concurrent.TimeUnit;

import ads.adapter.AdEventLogger;
import ads.adapter.AdRevenueTracker;
import ads.adapter.ConnectivityMonitor;
import ads.adapter.HandlerProvider;
import ads.adapter.NetworkUtils;
import ads.AdPolicy;

public class AdMobInterstitialProvider extends InterstitialAd2 {

    /**
     * Registered once in the constructor; it calls onNetworkChanged on every connectivity change
     * for as long as the provider exists.
     */
    public final ConnectivityMonitor networkMonitor;
    /**
     * Null means nothing is ready to show. It is set on load success and cleared on load failure
     * and on dismissal.
     */
    public InterstitialAd interstitialAd;
    /**
     * Counts consecutive failed loads and is the exponent for the backoff delay; a success or a
     * reconnect during a retry sequence resets it to zero.
     */
    public int retryCount;

    public AdMobInterstitialProvider(Activity activity, String adUnitId) {
        super(activity, adUnitId);
        networkMonitor = new ConnectivityMonitor(activity);
        networkMonitor.register(this::onNetworkChanged);
    }

    // Drops pending retries while offline and reloads at once when the connection returns.
    private void onNetworkChanged(boolean connected) {
        if (!connected) {
            // Clears this provider's pending retries on the shared handler, which are posted
            // with the provider as their token.
            HandlerProvider.getInstance().getMainHandler().removeCallbacksAndMessages(this);
        } else if (retryCount != 0) {
            HandlerProvider.getInstance().getMainHandler().removeCallbacksAndMessages(this);
            if (autoRetry) {
                retryCount = 0;
                // Reloads for the base class's loadPlacement instead of waiting out the remaining
                // backoff delay.
                performLoad(loadPlacement);
            }
        }
    }

    private class AdMobLoadCallback extends InterstitialAdLoadCallback {
        private final String placement;

        private AdMobLoadCallback(String placement) {
            this.placement = placement;
        }

        @Override
        public void onAdLoaded(InterstitialAd ad) {
            super.onAdLoaded(ad);
            retryCount = 0;
            interstitialAd = ad;
            // The content callback keeps its own reference to the ad, so its close, show and
            // display-failure reports can still read response info after interstitialAd is
            // cleared.
            interstitialAd.setFullScreenContentCallback(new AdMobContentCallback(this, ad));
            interstitialAd.setOnPaidEventListener(this::reportPaidEvent);
            if (callback != null) {
                String adapter = ad.getResponseInfo().getMediationAdapterClassName();
                // The nulls and zeros fill callback parameters this provider does not supply.
                callback.onLoaded(adUnitId, placement, elapsedSince(loadStartTime), null, adapter, null, 0, 0, null, 0);
            }
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            // Clearing the ad makes isReady return false until a later load succeeds.
            interstitialAd = null;
            if (callback != null) {
                callback.onLoadFailed(adUnitId, loadAdError.getMessage(), placement, elapsedSince(loadStartTime));
            }
            if (autoRetry) {
                suppressLoadError = true;
                retryCount++;
                // Exponential backoff; no further retries after the sixth attempt
                if (retryCount <= 6) {
                    // Delay is 2^retryCount seconds, so attempts one to six wait 2, 4, 8, 16, 32
                    // and 64 seconds. After the sixth failure nothing is posted, and only a
                    // reconnect or an outside load starts loading again.
                    long delay = TimeUnit.SECONDS.toMillis((long) Math.pow(2, retryCount));
                    // The provider is passed as the token, so removeCallbacksAndMessages(this) in
                    // onNetworkChanged matches these posts; HandlerCompat supplies the token form
                    // on every API level.
                    HandlerCompat.postDelayed(HandlerProvider.getInstance().getMainHandler(), () -> retryLoad(placement), AdMobInterstitialProvider.this, delay);
                }
            }
        }

        private void reportPaidEvent(AdValue value) {
            // Falls back to "unknown" when the ad has already been cleared, for example after
            // dismissal.
            String adapter = interstitialAd != null ?
                    interstitialAd.getResponseInfo().getMediationAdapterClassName() : "unknown";
            AdRevenueTracker.trackAdMobRevenue(adUnitId, "interstitial", adapter, value,
                    AdMobInterstitialProvider.this.placement);
        }

        private void retryLoad(String placement) {
            performLoad(placement);
        }
    }

    private class AdMobContentCallback extends FullScreenContentCallback {
        private final AdMobLoadCallback loadCallback;
        private final InterstitialAd loadedAd;

        public AdMobContentCallback(AdMobLoadCallback loadCallback, InterstitialAd loadedAd) {
            this.loadCallback = loadCallback;
            this.loadedAd = loadedAd;
        }

        @Override
        public void onAdClicked() {
            super.onAdClicked();
            if (callback != null) {
                // Reads the current field, which may already be null, so both the response info
                // and the adapter name are null-checked.
                ResponseInfo responseInfo = interstitialAd != null ? interstitialAd.getResponseInfo() : null;
                String adapter = responseInfo != null ? responseInfo.getMediationAdapterClassName() : null;
                callback.onClicked(adUnitId, loadCallback.placement, null, adapter, null, 0, null, 0);
            }
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent();
            // No reload is started here; the provider stays not ready until something calls
            // performLoad again.
            interstitialAd = null;
            if (callback != null) {
                String adapter = loadedAd.getResponseInfo().getMediationAdapterClassName();
                callback.onClosed(adUnitId, placement, null, adapter, null, 0, 0, null, 0,
                        elapsedSince(showTime));
            }
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            if (callback != null) {
                String adapter = loadedAd.getResponseInfo().getMediationAdapterClassName();
                callback.onDisplayFailed(adUnitId, adError.getMessage(), placement, null, adapter, null, 0, null,
                        elapsedSince(loadStartTime));
            }
            // A display failure reloads at once with no backoff, and retryCount is left unchanged.
            if (autoRetry) {
                suppressDisplayError = true;
                performLoad(loadCallback.placement);
            }
        }

        @Override
        public void onAdShowedFullScreenContent() {
            if (callback != null) {
                String adapter = loadedAd.getResponseInfo().getMediationAdapterClassName();
                callback.onDisplayed(adUnitId, placement, null, adapter, null, 0, 0, null, 0);
            }
        }
    }

    /**
     * Only reached through performLoad's runOnUiThread, because the Google Mobile Ads load call
     * must be made on the main thread. The base performLoad runs first, then a default request is
     * sent with a callback bound to this placement.
     */
    private void loadAd(String placement) {
        super.performLoad(placement);
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(activity, adUnitId, adRequest, new AdMobLoadCallback(placement));
    }

    private void showAd() {
        // Does nothing if the ad was cleared during the 100 ms delay.
        if (interstitialAd != null) {
            interstitialAd.show(activity);
        }
    }

    /**
     * Checks run in order: network, readiness, then policy. Only the network and policy failures
     * reach the callback's onDisplayFailed.
     */
    private void tryShow(String placement) {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            onAdResult(placement, "Network unavailable");
            reportFailure(placement, "Network unavailable");
            return;
        }
        if (!isReady()) {
            onAdResult(placement, "Ad Not Ready");
            return;
        }
        if (AdPolicy.isMemoryLimitReached("interstitial")) {
            AdEventLogger.logMemoryLimited("interstitial", adUnitId, placement);
            reportFailure(placement, "Memory limit reached");
            return;
        }
        onAdResult(placement, null);
        super.show(placement);
        // new Handler() binds to the current thread's looper, which here is the UI thread, since
        // tryShow only runs through runOnUiThread.
        new Handler().postDelayed(this::showAd, 100);
    }

    public final void reportFailure(String placement, String reason) {
        if (callback != null) {
            // The adapter is null when there is no ad or it has no response info.
            String adapter = interstitialAd != null && interstitialAd.getResponseInfo() != null ?
                    interstitialAd.getResponseInfo().getMediationAdapterClassName() : null;
            callback.onDisplayFailed(adUnitId, reason, placement, null, adapter, null, 0, null,
                    elapsedSince(loadStartTime));
        }
    }

    @Override
    public boolean isReady() {
        // Needs both a stored ad and a live network connection.
        return interstitialAd != null && NetworkUtils.isNetworkAvailable(activity);
    }

    @Override
    public void performLoad(String placement) {
        // With no activity, nothing is scheduled and no callback fires.
        if (activity == null) {
            return;
        }
        // runOnUiThread runs the load at once when already on the UI thread and posts it
        // otherwise.
        activity.runOnUiThread(() -> loadAd(placement));
    }

    @Override
    public void show(String placement) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> tryShow(placement));
    }
}
