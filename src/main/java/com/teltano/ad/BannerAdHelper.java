/*
 * Shows a bottom-anchored mediated banner (MaxBannerAd) inside a LinearLayout added to the
 * activity's frame layout. While no mediated banner has displayed yet, it can also show an
 * embedded fallback view from WelsalinAds. MediationAdProvider supplies the activity, the config
 * and the unit id, and startLoading must create the banner before showBanner can attach it.
 * showBanner and hideBanner record the requested visibility, and a show requested before
 * startLoading is replayed when startLoading finishes. The listener callbacks show the fallback on
 * a load or display failure and hide it once a banner loads.
 */
package com.teltano.ad;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.applovin.mediation.MaxAdFormat;
import com.welsalin.ads.WelsalinAds;
import com.teltano.sugar.CocosBaseActivity;

import com.welsalin.ads.v2.AdUtils;

import ad.banner.BannerAdListener;
import ad.banner.MaxBannerAd;

public class BannerAdHelper extends BannerAdListener {
    private MediationAdProvider owner;
    private MaxBannerAd bannerView;
    private LinearLayout bannerContainer;
    /**
     * Set when showBanner runs before the banner exists; startLoading reads it at its end to
     * choose between showBanner and hideBanner.
     */
    private boolean showPending = false;
    /**
     * Last visibility the game asked for; the failure callbacks read it so the fallback only
     * appears while a banner is still wanted.
     */
    private boolean wantsVisible = false;
    private int loadedCount = 0, displayCount = 0;
    private View adView;

    private static void log(String s) {
    }
    BannerAdHelper(MediationAdProvider owner) {
        this.owner = owner;
    }
    /**
     * Every path that reaches showView checks this, so after the first mediated display the
     * fallback is never shown again.
     */
    private boolean hasNeverDisplayed() {
        return displayCount == 0;
    }
    // embedded banner shown while no mediated banner has been displayed
    private void createAdView() {
        // Keeps a single fallback view in the root layout across repeated calls.
        if (adView != null) {
            log("embed banner already created");
            return;
        }
        CocosBaseActivity activity = getActivity();
        if(activity == null) {
            log("activity is null");
            return;
        }
        ViewGroup rootView = activity.getFrameLayout();
        if (rootView == null) {
            log("can not find root view");
            return;
        }
        adView = WelsalinAds.getAdView(activity);
        if(adView != null) {
            int adWidthInDp = 320;
            int adHeightInDp = 50;
            int bottomMarginInDp = 5;
            int adWidth = (int) AdUtils.dpToPx(activity, adWidthInDp);
            int adHeight = (int) AdUtils.dpToPx(activity, adHeightInDp);
            int bottomMargin = (int) AdUtils.dpToPx(activity, bottomMarginInDp);
            // 创建 LayoutParams 用于设置 adView 的位置和大小
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    adWidth,
                    adHeight
            );
            // 设置为底部居中
            layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            // The fallback sits 5 dp higher than the mediated container, whose margin is only the
            // configured bottom value.
            layoutParams.bottomMargin = getBottomMargin() + bottomMargin; // 距离底部的间距

            // 将 adView 添加到父视图
            rootView.addView(adView, layoutParams);
            // Added invisible; when showView created it, showView makes it visible right
            // afterwards.
            adView.setVisibility(View.INVISIBLE);
        }
    }
    private CocosBaseActivity getActivity() {
        return owner.getSugar();
    }
    private int getBottomMargin() {
        // The config "bottom" value is in dp and is converted here, so every caller gets pixels.
        int dp = owner.getConfig().getInt("bottom");
        return (int)AdUtils.dpToPx(getActivity(), dp);
    }
    private int getAdaptiveHeight() {
        CocosBaseActivity activity = getActivity();
        // MaxAdFormat reports the adaptive banner height in dp for this activity; it is converted
        // to pixels for layout use.
        int height = MaxAdFormat.BANNER.getAdaptiveSize(activity).getHeight();
        log("adaptive banner height:" + height);
        return (int)AdUtils.dpToPx(activity, height);
    }
    private void hideView() {
        if(adView != null) {
            adView.setVisibility(View.INVISIBLE);
        }
    }

    private void showView() {
        if(adView == null) { // lazy create on show
            createAdView();
        }
        if (adView != null) {
            adView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdExpanded() {
    }

    @Override
    public void onAdCollapsed() {
    }

    @Override
    public void onAdHidden() {
        super.onAdHidden();
    }

    @Override
    public void onAdDisplayFailed(String adUnitId, final String errorReason) {
        // Shows the fallback only while the game still wants a banner and no mediated banner has
        // ever displayed.
        if (wantsVisible && hasNeverDisplayed()) {
            showView();
        }
    }

    @Override
    public void onAdDisplayed() {
        log("onAdDisplayed");
        displayCount++;
    }

    @Override
    public void onAdLoadFailed(String adUnitId, final String error) {
        if (wantsVisible && hasNeverDisplayed()) {
            showView();
        }
    }

    @Override
    public void onAdLoaded() {
        log("onAdLoaded");
        loadedCount++;
        // A loaded mediated banner takes the slot, so the fallback is hidden whether or not it was
        // showing.
        hideView();
    }
    public String getDebugInfo() {
        return "Banner Loaded:" + String.valueOf(loadedCount) + "\nBanner Display:" + String.valueOf(displayCount) + "\n";
    }

    public int getBannerHeight() {
        // Height the game should reserve, in pixels: the adaptive banner height plus the
        // configured bottom margin.
        return getAdaptiveHeight() + getBottomMargin();
    }

    public void hideBanner() {
        log("hide");
        wantsVisible = false;
        if (bannerView != null) {
            bannerView.hide();
        }
        hideView();
        // Clearing the pending flag makes a later startLoading end in hideBanner.
        showPending = false;
    }

    public void showBanner() {
        log("show");
        wantsVisible = true;
        if (bannerView != null) {
            bannerView.show(bannerContainer, "banner_placement");
            showPending = false;
        } else {
            showPending = true;
        }
        // If the mediated banner is missing or not ready, the fallback fills the slot, but only
        // until a mediated banner has displayed.
        if((bannerView == null || !bannerView.isReady()) && hasNeverDisplayed()) {
            showView(); // 槽位空出一个广告位，展示内置的banner
        }
    }
    void startLoading() {
        log("startLoading");
        if(bannerView != null) {
            log("already started");
            return;
        }
        String unitId = owner.getBannerUnitId();
        if(TextUtils.isEmpty(unitId)) {
            log("missing unit id");
            return;
        }
        CocosBaseActivity activity = getActivity();
        ViewGroup rootView = activity.getFrameLayout();
        // Returning before bannerView is set leaves the helper unstarted, so a later startLoading
        // call can try again.
        if (rootView == null) {
            log("can not find root view");
            return;
        }
        MaxBannerAd bannerAd = MaxBannerAd.create(activity, unitId);
        bannerView = bannerAd;
        bannerAd.setListener(this);
        bannerAd.resume();

        final int height = getAdaptiveHeight();
        // The container spans the full width at the adaptive height, centred at the bottom and
        // lifted by the configured bottom margin.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                height
        );
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        layoutParams.bottomMargin = getBottomMargin(); // 距离底部的间距

        bannerContainer = new LinearLayout(activity);
        rootView.addView(bannerContainer, layoutParams);
        bannerAd.load();
        bannerAd.resume();
        // Replays a show request that arrived before the banner existed; otherwise hides, which
        // keeps the new banner out of view until showBanner is called.
        if(showPending) {
            showBanner();
        } else {
            hideBanner();
        }
    }
}
