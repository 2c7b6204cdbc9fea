// Stand-in for AppLovin's MAX adapter for Mintegral (com.applovin.mediation.adapters.MintegralMediationAdapter,
// with the Mintegral SDK behind it), neither served here. No ad service, answers at once on the calling
// thread: initialize succeeds when the server parameters hold an "app_key"; a load fills when they hold
// a "placement_id" (a banner is a solid block), else fails as an invalid configuration; a show reports
// displayed (video, reward) and hidden.
package com.applovin.mediation.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.adapter.MaxAdViewAdapter;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.MaxInterstitialAdapter;
import com.applovin.mediation.adapter.MaxNativeAdAdapter;
import com.applovin.mediation.adapter.MaxRewardedAdapter;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxNativeAdAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.mediation.nativeAds.MaxNativeAd;
import com.applovin.sdk.AppLovinSdk;

/**
 * Every method answers synchronously, inside the call and before it returns, where the library's
 * adapter waits on the Mintegral SDK. A caller that expects the callback only later still gets it,
 * but already during its own call. The Activity passed to each method is never used.
 */
public class MintegralMediationAdapter extends MediationAdapterBase
        implements MaxInterstitialAdapter, MaxRewardedAdapter, MaxAdViewAdapter, MaxNativeAdAdapter {

    public MintegralMediationAdapter(AppLovinSdk sdk) {
        super(sdk);
    }

    private static boolean hasPlacement(MaxAdapterResponseParameters parameters) {
        return !TextUtils.isEmpty(parameters.getServerParameters().getString("placement_id"));
    }

    @Override
    public void initialize(MaxAdapterInitializationParameters parameters, Activity activity,
                           OnCompletionListener onCompletionListener) {
        if (TextUtils.isEmpty(parameters.getServerParameters().getString("app_key"))) {
            onCompletionListener.onCompletion(InitializationStatus.INITIALIZED_FAILURE, "app_key is empty");
        } else {
            onCompletionListener.onCompletion(InitializationStatus.INITIALIZED_SUCCESS, null);
        }
    }

    @Override
    public void loadInterstitialAd(MaxAdapterResponseParameters parameters, Activity activity,
                                   MaxInterstitialAdapterListener listener) {
        if (hasPlacement(parameters)) {
            listener.onInterstitialAdLoaded();
        } else {
            listener.onInterstitialAdLoadFailed(MaxAdapterError.INVALID_CONFIGURATION);
        }
    }

    /**
     * Nothing is shown on screen. Displayed and hidden are reported back to back, so
     * onInterstitialAdClicked is never called here.
     */
    @Override
    public void showInterstitialAd(MaxAdapterResponseParameters parameters, Activity activity,
                                   MaxInterstitialAdapterListener listener) {
        listener.onInterstitialAdDisplayed();
        listener.onInterstitialAdHidden();
    }

    @Override
    public void loadRewardedAd(MaxAdapterResponseParameters parameters, Activity activity,
                               MaxRewardedAdapterListener listener) {
        if (hasPlacement(parameters)) {
            listener.onRewardedAdLoaded();
        } else {
            listener.onRewardedAdLoadFailed(MaxAdapterError.INVALID_CONFIGURATION);
        }
    }

    @Override
    public void showRewardedAd(MaxAdapterResponseParameters parameters, Activity activity,
                               MaxRewardedAdapterListener listener) {
        listener.onRewardedAdDisplayed();
        listener.onRewardedAdVideoStarted();
        listener.onRewardedAdVideoCompleted();
        listener.onUserRewarded(new MaxReward("", 0));
        listener.onRewardedAdHidden();
    }

    @Override
    public void loadAdViewAd(MaxAdapterResponseParameters parameters, MaxAdFormat adFormat, Activity activity,
                             MaxAdViewAdapterListener listener) {
        if (hasPlacement(parameters)) {
            View banner = new View(activity);
            banner.setBackgroundColor(Color.rgb(0x99, 0x33, 0x66));
            listener.onAdViewAdLoaded(banner);
        } else {
            listener.onAdViewAdLoadFailed(MaxAdapterError.INVALID_CONFIGURATION);
        }
    }

    @Override
    public void loadNativeAd(MaxAdapterResponseParameters parameters, Activity activity,
                             MaxNativeAdAdapterListener listener) {
        if (hasPlacement(parameters)) {
            // The native ad carries no assets and the extra info is null.
            listener.onNativeAdLoaded(new MaxNativeAd(), null);
        } else {
            listener.onNativeAdLoadFailed(MaxAdapterError.INVALID_CONFIGURATION);
        }
    }

    @Override
    public String getSdkVersion() {
        return "0.0.0-stand-in";
    }

    @Override
    public String getAdapterVersion() {
        return "0.0.0-stand-in";
    }

    @Override
    public void onDestroy() {
    }
}
