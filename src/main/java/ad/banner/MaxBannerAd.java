package ad.banner;

import android.app.Activity;
import android.view.ViewGroup;

import ads.adapter.AdInstance;
import ads.adapter.AdStateListener;
import ads.adapter.AdEventLogger;
import ads.adapter.ConsentLogger;
import ads.AdPolicy;
import handle.BannerHandle;
import sdk.AdSdk;

/**
 * Base banner ad that tracks the load and display state and reports its events.
 * Subclasses render the banner through MAX or AdMob.
 */
public abstract class MaxBannerAd extends AdInstance implements BannerHandle {

    /**
     * Read only while a subclass builds its view in load, so a call to setAdaptive applies from
     * the next load.
     */
    protected boolean adaptive = true;
    private BannerAdListener listener;

    public MaxBannerAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    /**
     * Mediation type 0 selects the MAX banner; any other value selects the AdMob banner.
     */
    public static MaxBannerAd create(Activity activity, String adUnitId) {
        return AdSdk.getInstance().getMediationType(activity) == 0 ? new MaxBanner(activity, adUnitId) : new AdMobBanner(activity,
                adUnitId);
    }

    @Override
    public void onAdResult(String adUnit, String error) {
        // Only the exact "Ad Not Ready" text is replaced by buildFailureMessage's wording. Any other
        // message, including null, reaches analytics and the superclass unchanged.
        String msg = "Ad Not Ready".equals(error) ? buildFailureMessage(error) : error;
        AdEventLogger.logAdShow("banner", adUnitId, adUnit, msg);
        super.onAdResult(adUnit, msg);
    }

    @Override
    public void performLoad(String loadPlacement) {
        ConsentLogger.debugTagged("OxBannerAd", "Loading ad for " + adUnitId);
        status = "Ad is loading";
        // Start of the load; the subclasses' load callbacks pass it to elapsedSince. Subclasses
        // call super.performLoad before requesting, so this timestamp comes before the network request.
        loadStartTime = System.currentTimeMillis();
        AdEventLogger.logAdRequest("banner", adUnitId, loadPlacement);
    }

    public void setListener(BannerAdListener listener) {
        this.listener = listener;
    }


    public void setAdaptive(boolean adaptive) {
        this.adaptive = adaptive;
    }


    /**
     * Records the show for the given source; subclasses attach the ad view first.
     */
    public void show(ViewGroup container, String source) {
        ConsentLogger.debugTagged("OxBannerAd", "show ad for " + adUnitId);
        // Click, impression and revenue callbacks read placement later, so it always holds
        // the source of the most recent show.
        placement = source;
        AdEventLogger.logAdShowing("banner", adUnitId, source, networkName, creativeId);
    }
    /**
     * Shared sink for both subclasses' SDK callbacks. Each handler checks the listener for null,
     * so setListener is optional.
     */
    protected AdStateListener eventListener = new AdStateListener() {
        @Override
        public void onLoadFailed(String unitId, String info, String adPlacement,
                                 long latencyMs) {
            ConsentLogger.debugTagged("OxBannerAd", "Ad failed to load for " + unitId
                    + ", error info: " + info);
            status = "Ad load failed";
            if (listener != null) listener.onAdLoadFailed(unitId, info);
            AdEventLogger.logAdFailed("banner", adUnitId, adPlacement, info, latencyMs);
        }

        @Override
        public void onAdCollapsed() {
            if (listener != null) listener.onAdCollapsed();
        }

        @Override
        public void onLoaded(String unitId, String adPlacement, long elapsed,
                                    String size, String networkName, String waterfallName, int networkResponses,
                                    long latencyMs, String creativeId, double revenue) {
            ConsentLogger.debugTagged("OxBannerAd", "Ad loaded for " + unitId);
            // Kept for the next show, whose logAdShowing call reports networkName and creativeId.
            MaxBannerAd.this.networkName = networkName;
            MaxBannerAd.this.creativeId = creativeId;
            status = "Ad load success";
            if (listener != null) listener.onAdLoaded();
            AdEventLogger.logAdLoaded("banner", unitId, adPlacement, elapsed, size, networkName,
                    waterfallName, networkResponses, latencyMs, creativeId, revenue);

            // The load is still recorded and reported before the policy check. When the memory
            // limit is reached, the banner is then hidden and the block is logged.
            if (AdPolicy.isMemoryLimitReached("banner")) {
                hide();
                AdEventLogger.logMemoryLimited("banner", unitId, adPlacement);
            }
        }

        @Override
        public void onDisplayed(String unitId, String adPlacement, String size,
                                  String networkName, String waterfallName, int networkResponses,
                                  long latencyMs, String creativeId, double revenue) {
            ConsentLogger.debugTagged("OxBannerAd", "Ad displayed for " + unitId);
            status = "Ad has already shown";
            if (listener != null) listener.onAdDisplayed();
            AdEventLogger.logAdImpression("banner", adUnitId, adPlacement,
                    size, networkName, waterfallName, networkResponses, latencyMs, creativeId,
                    revenue);
        }

        @Override
        public void onClicked(String unitId, String adPlacement,
                                String size, String networkName, String waterfallName,
                                int networkResponses, String creativeId,
                                double revenue) {
            ConsentLogger.debugTagged("OxBannerAd", "Ad clicked for " + unitId);
            if (listener != null) listener.onAdClicked();
            AdEventLogger.logAdClick("banner", adUnitId, adPlacement,
                    size, networkName, waterfallName, networkResponses, creativeId,
                    revenue);
        }

        @Override
        public void onAdOpened() {
            if (listener != null) listener.onAdExpanded();
        }

        @Override
        public void onAdExpanded() {
            if (listener != null) listener.onAdExpanded();
        }

        // Banner display failures and hides are not forwarded.
        @Override
        public void onDisplayFailed(String adId, String networkName, String waterfallName, String adUnitId,
                                    String adFormat, String participants, int requestWeight, String error,
                                    long elapsed) {
        }

        @Override
        public void onClosed(String adId, String networkName, String waterfallName, String adUnitId,
                             String adFormat, int requestWeight, long winCpm, String participants,
                             double winPriceValue, long elapsed) {
        }
    };

}
