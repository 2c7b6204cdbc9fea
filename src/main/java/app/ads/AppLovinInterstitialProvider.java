/*
 * Shows AppLovin MAX interstitials through the InterstitialAd2 base class. The first performLoad
 * builds the MaxInterstitialAd, applies extra parameters, and installs a listener, a revenue
 * listener and the test-mode setting. It then loads either directly or after an Amazon bid result
 * has been attached as a local extra parameter. Later performLoad calls only call loadAd on the
 * existing object. The listener stores the loaded ad, resets or grows retryCount, reports
 * waterfall details through the base callback and, with autoRetry set, reloads through
 * loadAdInternal after failures. show runs network, readiness and memory checks, then shows after
 * 100 ms.
 */
package app.ads;

import android.app.Activity;
import android.os.Handler;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdResponse;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdWaterfallInfo;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import ads.adapter.AdConfigurator;
import ads.adapter.AdEventLogger;
import ads.adapter.AdRevenueTracker;
import ads.adapter.AmazonBidManager;
import ads.adapter.HandlerProvider;
import ads.adapter.NetworkUtils;
import ads.AdPolicy;
import sdk.AdSdk;

public class AppLovinInterstitialProvider extends InterstitialAd2 {

    /**
     * Created once, on the first performLoad, and reused for every later load.
     */
    public MaxInterstitialAd maxInterstitialAd;
    /**
     * Cleared at the start of each performLoad and set in onAdLoaded; reportFailure uses it to
     * decide whether network and waterfall details exist.
     */
    public MaxAd loadedAd;
    /**
     * Counts consecutive failed loads for the backoff; onAdLoaded resets it to zero.
     */
    public int retryCount;
    /**
     * Guards the one-time setup in performLoad, so the listener, revenue listener, test mode and
     * Amazon bid request are set up only once.
     */
    public boolean firstLoad = true;

    public AppLovinInterstitialProvider(Activity activity, String adUnitId){
        super(activity, adUnitId);
    }

    @Override
    public void show(String placement) {

        // Runs on the caller's thread; the checks run in order, and only the network and memory
        // failures reach onDisplayFailed.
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

        // new Handler() uses the calling thread's looper, so show must be called from a thread
        // that has one.
        new Handler().postDelayed(() -> {
            showAd(placement);
        }, 100);
    }

    public void applyExtraParameters(MaxInterstitialAd ad){
        // With no extra parameters, the ad is left as it is.
        if(extraParameters.isEmpty()){
            return;
        }

        for (Map.Entry<String, String> entry : extraParameters.entrySet()) {
            ad.setExtraParameter(entry.getKey(), entry.getValue());
        }
    }

    public final void reportFailure(String placement, String reason) {
        if(callback != null){
            // Without a loaded ad there is no network or creative to report, so the waterfall size
            // is sent as -1.
            if (loadedAd == null) {
                callback.onDisplayFailed(adUnitId, reason, placement, null,
                        null, null, -1, null, elapsedSince(loadStartTime));

            } else {
                MaxAdWaterfallInfo waterfall = loadedAd.getWaterfall();
                String waterfallName = waterfall != null? waterfall.getName(): null;
                // A size of -1 marks missing waterfall info, as distinct from an empty waterfall.
                int waterfallSize = waterfall !=  null? waterfall.getNetworkResponses().size(): -1;

                callback.onDisplayFailed(adUnitId, reason, placement, null,
                        loadedAd.getNetworkName(),
                        waterfallName,
                        waterfallSize,
                        loadedAd.getCreativeId(),
                        elapsedSince(loadStartTime));
            }
        }
    }

    @Override
    public boolean isReady() {
        // All three must hold; a MAX ad that reports ready still counts as not ready while
        // offline.
        return maxInterstitialAd != null && maxInterstitialAd.isReady() && NetworkUtils.isNetworkAvailable(activity);
    }

    @Override
    public void performLoad(String placement) {
        super.performLoad(placement);
        // Cleared before loading so a failure reported during the load does not carry the previous
        // ad's details.
        loadedAd = null;

        // Later loads reuse the listener and settings installed on the first call; if the object
        // is null, nothing loads.
        if(!firstLoad) {
            if (maxInterstitialAd != null) { maxInterstitialAd.loadAd(); }
            return;
        }

        firstLoad = false;

        if(maxInterstitialAd == null) {
            maxInterstitialAd = new MaxInterstitialAd(adUnitId, activity);
            applyExtraParameters(maxInterstitialAd);
        }
        // The listener reads loadPlacement when each event fires, so load events report the most
        // recent load's placement.
        maxInterstitialAd.setListener(new MaxAdListener() {

            // Goes through loadAdInternal, which reloads the existing object without repeating the
            // one-time setup.
            private void retry(String placement) {
                loadAdInternal(placement);
            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                loadedAd = ad;
                retryCount = 0;

                if(callback != null){
                    MaxAdWaterfallInfo waterfall = ad.getWaterfall();
                    String waterfallName = waterfall != null? waterfall.getName(): null;
                    int waterfallSize = waterfall !=  null? waterfall.getNetworkResponses().size(): -1;
                    // Latency is -1 when the ad has no waterfall info.
                    long latency = waterfall != null? waterfall.getLatencyMillis(): -1;


                    callback.onLoaded(adUnitId, loadPlacement,
                            elapsedSince(loadStartTime), null, ad.getNetworkName(), waterfallName, waterfallSize, latency, ad.getCreativeId(), ad.getRevenue());
                }
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error){

                if(callback != null){
                    callback.onLoadFailed(adUnitId, error.getMessage(), loadPlacement,
                    elapsedSince(loadStartTime));
                }

                if (autoRetry) {
                    suppressLoadError = true;
                    retryCount++;
                    // Exponential backoff, capped at 2^6 seconds
                    long delay = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryCount)));

                    // Posted without a token, so no connectivity change or other call shown here
                    // removes these pending retries.
                    HandlerProvider.getInstance().getMainHandler()
                            .postDelayed(() -> retry(loadPlacement), delay);
                }
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                if(callback != null){
                    MaxAdWaterfallInfo waterfall = ad.getWaterfall();
                    String waterfallName = waterfall != null? waterfall.getName(): null;
                    int waterfallSize = waterfall !=  null? waterfall.getNetworkResponses().size(): -1;
                    long latency = waterfall != null? waterfall.getLatencyMillis(): -1;

                    callback.onDisplayed(adUnitId, AppLovinInterstitialProvider.this.placement, null, ad.getNetworkName(), waterfallName, waterfallSize, latency, ad.getCreativeId(), ad.getRevenue());
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                if(callback != null){
                    MaxAdWaterfallInfo waterfall = ad.getWaterfall();
                    String waterfallName = waterfall != null? waterfall.getName(): null;
                    int waterfallSize = waterfall !=  null? waterfall.getNetworkResponses().size(): -1;

                    // Reports the failed ad's own unit id and the provider's current placement
                    // field.
                    callback.onDisplayFailed(ad.getAdUnitId(), error.getMessage(), AppLovinInterstitialProvider.this.placement,
                            null, ad.getNetworkName(),
                            waterfallName,
                            waterfallSize,
                            ad.getCreativeId(),
                            elapsedSince(loadStartTime));
                }

                if (autoRetry) {
                    suppressDisplayError = true;
                    // A display failure reloads at once with no backoff, and retryCount is left
                    // unchanged.
                    loadAdInternal(loadPlacement);
                }
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                if(callback != null){
                    MaxAdWaterfallInfo waterfall = ad.getWaterfall();
                    String waterfallName = waterfall != null? waterfall.getName(): null;
                    int waterfallSize = waterfall !=  null? waterfall.getNetworkResponses().size(): -1;
                    long latency = waterfall != null? waterfall.getLatencyMillis(): -1;

                    callback.onClosed(adUnitId, AppLovinInterstitialProvider.this.placement, null, ad.getNetworkName(),
                            waterfallName,
                            waterfallSize,
                            latency,
                            ad.getCreativeId(),
                            ad.getRevenue(),
                            elapsedSince(showTime)
                            );
                }
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if(callback != null){
                    MaxAdWaterfallInfo waterfall = ad.getWaterfall();
                    String waterfallName = waterfall != null? waterfall.getName(): null;
                    int waterfallSize = waterfall !=  null? waterfall.getNetworkResponses().size(): -1;

                    callback.onClicked(adUnitId, AppLovinInterstitialProvider.this.placement,
                            null,
                            ad.getNetworkName(),
                            waterfallName,
                            waterfallSize,
                            ad.getCreativeId(),
                            ad.getRevenue()
                    );
                }
            }
        });

        // Each paid impression goes to the revenue tracker with the provider's current placement.
        maxInterstitialAd.setRevenueListener(this::trackRevenue);

        AdConfigurator.setInterstitialTestMode(maxInterstitialAd, AdSdk.getInstance().isTestMode());

        // When an Amazon slot is prepared, the MAX load waits for the bid result. Both success and
        // failure still call loadAd, and an error is attached only when one is given.
        if (AmazonBidManager.prepareInterstitialSlot(activity)) {
            AmazonBidManager.loadInterstitialAd(AdSdk.getInstance().getContext(), new AmazonBidManager.BidCallback() {
                @Override
                public void onFailure(AdError adError) {
                    // The null check covers the case where the ad object is null by the time the
                    // bid result arrives.
                    if (maxInterstitialAd != null) {
                        if (adError != null) {
                            maxInterstitialAd.setLocalExtraParameter("amazon_ad_error", adError);
                        }
                        maxInterstitialAd.loadAd();
                    }
                }

                @Override
                public void onSuccess(DTBAdResponse dtbAdResponse) {
                    if (maxInterstitialAd != null) {
                        maxInterstitialAd.setLocalExtraParameter("amazon_ad_response", dtbAdResponse);
                        maxInterstitialAd.loadAd();
                    }
                }
            });
        } else {
            // With no Amazon slot, the load starts at once.
            maxInterstitialAd.loadAd();
        }

    }

    private void trackRevenue(MaxAd ad) {
        AdRevenueTracker.trackMaxAdRevenue(ad, placement);
    }

    private void showAd(String placement){
        if(maxInterstitialAd != null) {
            // The placement is passed on to MAX's showAd along with the activity.
            maxInterstitialAd.showAd(placement, activity);
        }
    }

    /**
     * Records the load with the base class only when an ad object exists, so a call before the
     * first performLoad does nothing.
     */
    public final void loadAdInternal(String placement) {
        // loadAd is called before the base performLoad runs, and loadedAd is not cleared here,
        // unlike in performLoad.
        if(maxInterstitialAd != null) {
            maxInterstitialAd.loadAd();
            super.performLoad(placement);
        }
    }

}
