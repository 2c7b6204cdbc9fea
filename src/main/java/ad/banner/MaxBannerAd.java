package ad.banner;

import android.app.Activity;
import android.view.ViewGroup;

import ads.adapter.AdInstance;
import ads.adapter.AdStateListener;
import adapter.Analytics;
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

    public MaxBannerAd(Activity activity, String placement) {
        super(activity, placement);
    }

    /**
     * Mediation type 0 selects the MAX banner; any other value selects the AdMob banner.
     */
    public static MaxBannerAd create(Activity activity, String placement) {
        return AdSdk.getInstance().getMediationType(activity) == 0 ? new MaxBanner(activity, placement) : new AdMobBanner(activity,
                placement);
    }

    @Override
    public void reportError(String adUnit, String error) {
        // Only the exact "Ad Not Ready" text is replaced by describeError's wording. Any other
        // message, including null, reaches analytics and the superclass unchanged.
        String msg = "Ad Not Ready".equals(error) ? describeError(error) : error;
        Analytics.logShowRequest("banner", placement, adUnit, msg);
        super.reportError(adUnit, msg);
    }

    @Override
    public void load(String unitId) {
        ConsentLogger.debugTagged("OxBannerAd", "Loading ad for " + placement);
        statusMessage = "Ad is loading";
        // Start of the load; the subclasses' load callbacks pass it to computeLatency. Subclasses
        // call super.load before requesting, so this timestamp comes before the network request.
        loadTime = System.currentTimeMillis();
        Analytics.logLoadStart("banner", placement, unitId);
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
        ConsentLogger.debugTagged("OxBannerAd", "show ad for " + placement);
        // Click, impression and revenue callbacks read shownPlacement later, so it always holds
        // the source of the most recent show.
        shownPlacement = source;
        Analytics.logShown("banner", placement, source, loadedAdId, adSource);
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
            statusMessage = "Ad load failed";
            if (listener != null) listener.onAdRevenue(unitId, info);
            Analytics.logLoadFailed("banner", placement, adPlacement, info, latencyMs);
        }

        @Override
        public void onAdCollapsed() {
            if (listener != null) listener.onAdLoaded();
        }

        @Override
        public void onAdLoadSuccess(String unitId2, String unitId, long reqTime,
                                    String networkName, String instId, String adUnitName, int countryCode,
                                    long latencyMs, String roomId, double revenueValue) {
            ConsentLogger.debugTagged("OxBannerAd", "Ad loaded for " + unitId2);
            // Kept for the next show, whose logShown call reports loadedAdId and adSource.
            loadedAdId = instId;
            adSource = roomId;
            statusMessage = "Ad load success";
            if (listener != null) listener.onAdRewarded();
            Analytics.logLoaded("banner", unitId2, unitId, reqTime, networkName, instId,
                    adUnitName, countryCode, latencyMs, roomId, revenueValue);

            // The load is still recorded and reported before the policy check. When the memory
            // limit is reached, the banner is then hidden and the block is logged.
            if (AdPolicy.isMemoryLimitReached("banner")) {
                hide();
                Analytics.logBlocked("banner", unitId2, unitId);
            }
        }

        @Override
        public void onAdDisplayed(String unitId, String networkName, String instId,
                                  String adUnitName, String countryCode, int latencyMs,
                                  long loadTime, String roomId, double revenueValue) {
            ConsentLogger.debugTagged("OxBannerAd", "Ad displayed for " + unitId);
            statusMessage = "Ad has already shown";
            if (listener != null) listener.onAdClosed();
            Analytics.logDisplayed("banner", placement, networkName,
                    instId, adUnitName, countryCode, latencyMs, loadTime, roomId,
                    revenueValue);
        }

        @Override
        public void onAdClicked(String networkName, String instId,
                                String adUnitName, String countryCode, String cpmValue,
                                int userId, String creativeId,
                                double impressionValue) {
            ConsentLogger.debugTagged("OxBannerAd", "Ad clicked for " + networkName);
            if (listener != null) listener.onSdkInit();
            Analytics.logClicked("banner", placement, instId,
                    adUnitName, countryCode, cpmValue, userId, creativeId,
                    impressionValue);
        }

        @Override
        public void onAdOpened() {
            if (listener != null) listener.onAdError();
        }

        @Override
        public void onAdExpanded() {
            if (listener != null) listener.onAdHidden();
        }
    };

}
