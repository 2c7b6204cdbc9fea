/*
 * Loads and shows a banner through an AppLovin MAX MaxAdView, optionally waiting for an Amazon
 * banner bid first, and passes the MAX callbacks to the eventListener from MaxBannerAd.
 * performLoad creates a new view and applies the extra parameters, listener, revenue listener,
 * height, adaptive flag, placement and test mode. It then either requests an Amazon bid and loads
 * from that callback, or calls loadAdView at once. show moves the view into the caller's container
 * and starts auto refresh when resumed is set, while hide hides the view and stops its refresh.
 * The maxAdView, loaded and resumed fields are shared by these paths, and show only reports a
 * failure until performLoad has created a view.
 */
package ad.banner;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdResponse;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxAdWaterfallInfo;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;

import java.util.Map;

import ads.adapter.AdConfigurator;
import ads.adapter.AdRevenueTracker;
import ads.adapter.AmazonBidManager;
import ads.adapter.AdEventLogger;
import ads.AdPolicy;
import sdk.AdSdk;

public class MaxBanner extends MaxBannerAd {

    /**
     * Null until the first performLoad and replaced by a new MaxAdView on every load.
     */
    public MaxAdView maxAdView;
    /**
     * Written by the listener's load and failure callbacks and by performLoad, and read through
     * isReady.
     */
    public volatile boolean loaded;
    /**
     * Starts true, and in this class only resume writes it; loadAdView and show read it to decide
     * between stopping and starting auto refresh.
     */
    public boolean resumed = true;

    /**
     * Stops the auto refresh of the underlying MaxAdView immediately.
     */
    public final void stopRefresh() {
        // Does nothing before the first load. hide calls it, and so does loadAdView when resumed
        // is false.
        if (maxAdView != null) {
            maxAdView.setExtraParameter("allow_pause_auto_refresh_immediately",
                    "true");
            maxAdView.stopAutoRefresh();
        }
    }

    /**
     * Forwards the MAX revenue callback to the revenue tracker.
     *
     * @param maxAd the ad that earned revenue
     */
    private void onRevenue(MaxAd maxAd) {
        // Reports placement, the source of the latest show, not the placement of the load.
        AdRevenueTracker.trackMaxAdRevenue(maxAd, placement);
    }

    /**
     * Applies any extra parameters configured for the banner ad view.
     *
     * @param maxAdView the ad view to configure
     */
    public void applyExtraParameters(MaxAdView maxAdView) {
        if (extraParameters.isEmpty()) {
            return;
        }

        // Entries are applied before the listener is set and the load starts. The adaptive_banner
        // value that performLoad sets afterwards follows any entry with that key.
        for (Map.Entry<String, String> entry : extraParameters.entrySet()) {
            maxAdView.setExtraParameter(entry.getKey(), entry.getValue());
        }
    }


    public MaxBanner(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    @Override
    public void resume() {
        // Sets the flag even without a view, so the next load and show follow the resumed path.
        resumed = true;
        if (maxAdView != null) {
            maxAdView.startAutoRefresh();
        }
    }

    @Override
    public void hide() {
        // Returns before the first load. It leaves resumed unchanged, so the next show restarts
        // auto refresh.
        if (maxAdView == null) {
            return;
        }
        maxAdView.setVisibility(View.GONE);
        stopRefresh();
    }

    @Override
    public boolean isReady() {
        return loaded;
    }

    @Override
    public void performLoad(String loadPlacement) {
        // The superclass records loadStartTime before the request, and the callbacks below measure
        // elapsedSince from it.
        super.performLoad(loadPlacement);
        // Cleared before the new view replaces the old one, so isReady is false until this load
        // succeeds.
        loaded = false;
        maxAdView = new MaxAdView(adUnitId, activity);
        applyExtraParameters(maxAdView);

        // Load and failure reports use the loadPlacement captured by this call, while click and
        // display reports read placement from the latest show.
        maxAdView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(MaxAd maxAd) {
                if (eventListener != null) {
                    eventListener.onAdExpanded();
                }
            }

            @Override
            public void onAdCollapsed(MaxAd maxAd) {
                if (eventListener != null) {
                    eventListener.onAdCollapsed();
                }
            }

            @Override
            public void onAdLoaded(MaxAd maxAd) {
                loaded = true;
                if (eventListener != null) {
                    MaxAdWaterfallInfo waterfall = maxAd.getWaterfall();
                    String name = waterfall != null ? waterfall.getName() : null;
                    // Without a waterfall the name is null and both count and latency are -1, so a
                    // missing waterfall can be told apart from an empty one.
                    int count = waterfall != null ? waterfall.getNetworkResponses().size() : -1;
                    long latency = -1;
                    if (waterfall != null) {
                        latency = waterfall.getLatencyMillis();
                    }
                    // Arguments are passed in the order of eventListener.onLoaded's
                    // parameters, starting with the ad unit id and the caller's loadPlacement.
                    eventListener.onLoaded(adUnitId,
                            loadPlacement,
                            elapsedSince(loadStartTime),
                            maxAd.getSize().toString(),
                            maxAd.getNetworkName(),
                            name,
                            count,
                            latency,
                            maxAd.getCreativeId(),
                            maxAd.getRevenue());
                }
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError maxError) {
                loaded = false;
                if (eventListener != null) {
                    eventListener.onLoadFailed(adUnitId, maxError.getMessage(), loadPlacement,
                            elapsedSince(loadStartTime));
                }
            }

            // Display failures and hides are not forwarded to eventListener.
            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
                if (eventListener != null) {
                    MaxAdWaterfallInfo waterfall = maxAd.getWaterfall();
                    String name = waterfall != null ? waterfall.getName() : null;
                    int count = waterfall != null ? waterfall.getNetworkResponses().size() : -1;

                    // Unlike the load and display reports, no latency is passed, because onClicked
                    // takes no latency argument.
                    eventListener.onClicked(adUnitId,
                            placement,
                            maxAd.getSize().toString(),
                            maxAd.getNetworkName(),
                            name,
                            count,
                            maxAd.getCreativeId(),
                            maxAd.getRevenue());
                }
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                if (eventListener != null) {
                    MaxAdWaterfallInfo waterfall = maxAd.getWaterfall();
                    String name = waterfall != null ? waterfall.getName() : null;
                    int count = waterfall != null ? waterfall.getNetworkResponses().size() : -1;
                    long latency = -1;
                    if (waterfall != null) {
                        latency = waterfall.getLatencyMillis();
                    }
                    eventListener.onDisplayed(adUnitId,
                            placement,
                            maxAd.getSize().toString(),
                            maxAd.getNetworkName(),
                            name,
                            count,
                            latency,
                            maxAd.getCreativeId(),
                            maxAd.getRevenue());
                }
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
            }
        });

        // Revenue events go to onRevenue on every callback from this view.
        maxAdView.setRevenueListener(maxAd -> onRevenue(maxAd));

        // The adaptive banner height in dp is converted to pixels; the width is MATCH_PARENT. For
        // example, 50 dp at density 3 gives 150 px.
        int height = MaxAdFormat.BANNER.getAdaptiveSize(activity).getHeight();
        int dpToPx = AppLovinSdkUtils.dpToPx(activity, height);
        maxAdView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                dpToPx));
        // The adaptive flag is passed as the text "true" or "false".
        maxAdView.setExtraParameter("adaptive_banner",
                String.valueOf(adaptive));
        // A non-empty loadPlacement becomes the MAX placement label; a null or empty one leaves it
        // unset.
        if (!TextUtils.isEmpty(loadPlacement)) maxAdView.setPlacement(loadPlacement);

        // Test mode follows the SDK-wide setting at load time.
        AdConfigurator.setMaxAdViewTestMode(maxAdView,
                AdSdk.getInstance().isTestMode());

        // When an Amazon bid is available, attach its result before the MAX load starts.
        if (AmazonBidManager.prepareBannerSlot(AdSdk.getInstance().getContext())) {
            // Both bid callbacks end in loadAdView, so the MAX request starts whether the bid
            // succeeds or fails. A failure's error is attached only when it is non-null.
            AmazonBidManager.loadBannerAd(AdSdk.getInstance().getContext(),
                    new AmazonBidManager.BidCallback() {
                        @Override
                        public void onFailure(AdError adError) {
                            // With no view there is nothing to load, so the callback returns
                            // without a request.
                            if (maxAdView == null) {
                                return;
                            }
                            if (adError != null) {
                                maxAdView.setLocalExtraParameter("amazon_ad_error",
                                        adError);
                            }
                            loadAdView();
                        }

                        @Override
                        public void onSuccess(DTBAdResponse dTBAdResponse) {
                            if (maxAdView == null) {
                                return;
                            }
                            maxAdView.setLocalExtraParameter("amazon_ad_response",
                                    dTBAdResponse);
                            loadAdView();
                        }
                    });
        } else {
            // Without a prepared Amazon slot the MAX request starts immediately.
            loadAdView();
        }
    }


    /**
     * Requires maxAdView to be set, which performLoad does before any path reaches this call.
     */
    public final void loadAdView() {
        // When resumed is false, auto refresh is stopped before the request is made.
        if (!resumed) {
            stopRefresh();
        }
        maxAdView.loadAd();
    }

    @Override
    public void show(ViewGroup parentView, String shownPlacement) {
        // Nothing is touched in the container when either the view or the container is missing.
        if (maxAdView == null || parentView == null) {
            onAdResult(shownPlacement, "AdView is null or AdContainer is null");
            return;
        }

        // The result is reported before the memory check, and a view that is not ready is still
        // attached; "Ad Not Ready" is reworded by MaxBannerAd.onAdResult.
        onAdResult(shownPlacement, isReady() ? null : "Ad Not Ready");

        // On the memory limit the view keeps its current visibility, and super.show is skipped, so
        // placement keeps the previous source.
        if (AdPolicy.isMemoryLimitReached("banner")) {
            AdEventLogger.logMemoryLimited("banner", adUnitId, shownPlacement);
            return;
        }

        // Restarts the refresh that hide or loadAdView may have stopped.
        if (resumed) {
            maxAdView.startAutoRefresh();
        }

        maxAdView.setVisibility(View.VISIBLE);
        // A View can have only one parent, so it is detached from any earlier container before
        // addView, which would otherwise throw.
        ViewParent parent = maxAdView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(maxAdView);
        }
        // Clearing the container leaves this banner as its only child.
        parentView.removeAllViews();
        parentView.addView(maxAdView);
        // Runs last, so placement and the showing log change only once the view is attached.
        super.show(parentView, shownPlacement);
    }

}
