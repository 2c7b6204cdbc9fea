/*
 * Loads and shows a banner through the Google Mobile Ads AdView and passes its callbacks to the
 * eventListener inherited from MaxBannerAd. performLoad builds a fresh AdView on every call,
 * pauses it and sizes it with getAdSize. It then attaches a listener that sets loaded and reports
 * loads, failures, clicks and impressions, and starts the request. show later moves that view into
 * the caller's container. The adView, loaded and resumed fields are shared by the load, show, hide
 * and resume paths, and show only reports a failure until performLoad has created a view.
 */
package ad.banner;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;

import ads.adapter.AdRevenueTracker;
import ads.adapter.AdEventLogger;
import ads.AdPolicy;

public class AdMobBanner extends MaxBannerAd {
    /**
     * Null until the first performLoad and replaced by a new AdView on every load, which is why
     * pause, hide, resume and show check it for null.
     */
    public AdView adView;
    /**
     * Written from the AdListener callbacks and read through isReady, hence volatile.
     */
    public volatile boolean loaded;
    /**
     * Starts true, and in this class only resume writes it; show reads it to decide whether to
     * resume the view.
     */
    public boolean resumed = true;

    public AdMobBanner(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    /**
     * Uses the fixed BANNER size when the context is not an Activity or adaptive is off. Otherwise
     * it asks for an anchored adaptive size as wide as the screen in dp; for example, 1080 px at
     * density 2.625 gives (int) 411.43 = 411 dp.
     */
    public final AdSize getAdSize(Context context) {
        if (!(context instanceof Activity) || !adaptive) {
            return AdSize.BANNER;
        }
        Display defaultDisplay = ((Activity) context).getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context,
                (int) (displayMetrics.widthPixels / displayMetrics.density));
    }

    public final void pause() {
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    public void resume() {
        // Set even when no view exists yet, so a later show still resumes the view that load
        // creates.
        resumed = true;
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void hide() {
        // Returns before the first load. It leaves resumed unchanged, so the next show resumes the
        // view again.
        if (adView == null) {
            return;
        }
        adView.setVisibility(View.GONE);
        pause();
    }

    @Override
    public boolean isReady() {
        return loaded;
    }

    @Override
    public void performLoad(String loadPlacement) {
        // The superclass records loadStartTime before the request, and the load and failure
        // callbacks measure elapsedSince from it.
        super.performLoad(loadPlacement);
        // Cleared before the new request, so isReady stays false until this view reports a load.
        loaded = false;
        adView = new AdView(activity);
        // The new view starts paused and is only resumed by show when resumed is set.
        pause();
        adView.setAdSize(getAdSize(activity));
        // The AdMob unit id comes from adUnitId. The loadPlacement argument only appears in the load
        // reports.
        adView.setAdUnitId(adUnitId);
        // Load and failure reports use the loadPlacement captured by this call, while click and
        // impression reports read placement, which holds the source of the latest show.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                if (eventListener != null && adView != null) {
                    ResponseInfo responseInfo = adView.getResponseInfo();
                    String adapterName = null;
                    if (responseInfo != null) {
                        adapterName = responseInfo.getMediationAdapterClassName();
                    }
                    // AdView only exposes the mediation adapter class name here, so the size,
                    // waterfall and revenue arguments are null or zero.
                    eventListener.onClicked(adUnitId,
                            placement, null, adapterName, null, 0, null, 0);
                }
            }

            @Override
            public void onAdClosed() {
                // Closing is not forwarded to eventListener.
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // After a failure isReady is false, so a later show reports the not-ready message
                // while still attaching the view.
                loaded = false;
                if (eventListener != null && adView != null) {
                    eventListener.onLoadFailed(adUnitId,
                            loadAdError.getMessage(), loadPlacement, elapsedSince(loadStartTime));
                }
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                if (eventListener != null && adView != null) {
                    ResponseInfo responseInfo = adView.getResponseInfo();
                    String adapterName = null;
                    if (responseInfo != null) {
                        adapterName = responseInfo.getMediationAdapterClassName();
                    }
                    eventListener.onDisplayed(adUnitId,
                            placement, null, adapterName, "", 0, 0L,
                            null, 0);
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Set before eventListener is notified, so a listener calling isReady sees true.
                loaded = true;
                if (eventListener != null && adView != null) {
                    ResponseInfo responseInfo = adView.getResponseInfo();
                    String adapterName = null;
                    if (responseInfo != null) {
                        adapterName = responseInfo.getMediationAdapterClassName();
                    }
                    eventListener.onLoaded(adUnitId,
                            loadPlacement, elapsedSince(loadStartTime), null, adapterName,
                            null, 0, 0L, null, 0);
                }
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                if (eventListener != null) {
                    // MaxBannerAd's eventListener turns this into the banner listener's
                    // onAdExpanded.
                    eventListener.onAdOpened();
                }
            }
        });

        adView.setOnPaidEventListener(adValue -> AdMobBanner.this.onPaidEvent(adValue));
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Falls back to "unknown" when there is no view or response info, unlike the click and
     * impression reports, which pass a null adapter name.
     */
    private void onPaidEvent(AdValue adValue) {
        String adapterName;
        if (adView != null && adView.getResponseInfo() != null) {
            adapterName = adView.getResponseInfo().getMediationAdapterClassName();
        } else {
            adapterName = "unknown";
        }
        AdRevenueTracker.trackAdMobRevenue(adUnitId, "banner", adapterName, adValue, placement);
    }

    @Override
    public void show(ViewGroup viewGroup, String source) {
        // Nothing is touched in the container when either the view or the container is missing.
        if (adView == null || viewGroup == null) {
            onAdResult(source, "AdView is null or AdContainer is null");
            return;
        }
        // The result is reported before the memory check, and a view that is not ready is still
        // attached; "Ad Not Ready" is reworded by MaxBannerAd.onAdResult.
        onAdResult(source, isReady() ? null : "Ad Not Ready");
        // On the memory limit the view stays hidden and paused, and super.show is skipped, so
        // placement keeps the previous source.
        if (AdPolicy.isMemoryLimitReached("banner")) {
            AdEventLogger.logMemoryLimited("banner", adUnitId, source);
            return;
        }
        if (resumed) {
            adView.resume();
        }
        adView.setVisibility(View.VISIBLE);
        // A View can have only one parent, so it is detached from any earlier container before
        // addView, which would otherwise throw.
        ViewParent parent = adView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(adView);
        }
        // Clearing the container leaves this banner as its only child.
        viewGroup.removeAllViews();
        viewGroup.addView(adView);
        // Runs last, after the view is attached, so placement is updated only for a show that
        // really places the view.
        super.show(viewGroup, source);
    }
}
