package com.applovin.mediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.applovin.impl.mediation.MaxErrorImpl;
import com.applovin.impl.sdk.k_2;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.adapter.MaxAdViewAdapter;
import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.MaxInterstitialAdapter;
import com.applovin.mediation.adapter.MaxNativeAdAdapter;
import com.applovin.mediation.adapter.MaxRewardedAdapter;
import com.applovin.mediation.adapter.MaxSignalProvider;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxNativeAdAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxSignalCollectionListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterSignalCollectionParameters;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;
import com.safedk.android.internal.special.SpecialsBridge;

import java.lang.reflect.Field;

/**
 * Serves MAX ad units through MAX's own mediation. Each format is loaded with the public MAX ad
 * classes, using the third-party placement id as the ad unit id, and every event is forwarded to
 * the adapter listeners.
 */
public class CustomMaxAdapter extends MediationAdapterBase implements MaxInterstitialAdapter, MaxRewardedAdapter,
        MaxAdViewAdapter, MaxNativeAdAdapter, MaxSignalProvider {

    /**
     * Kept across loads. A later load reuses this instance, so the placement id it was first
     * created with stays in use until onDestroy.
     */
    MaxInterstitialAd interstitialAd = null;
    /**
     * Obtained through MaxRewardedAd.getInstance and reused like interstitialAd. It is cleared
     * only in onDestroy.
     */
    MaxRewardedAd rewardedAd = null;
    // The listeners of the latest load calls: a reused ad's events reach the current caller.
    private MaxInterstitialAdapterListener maxInterstitialAdapterListener;
    private MaxRewardedAdapterListener maxRewardedAdapterListener;
    /**
     * Only one banner view is held. A new banner load destroys the previous view before replacing
     * it.
     */
    private MaxAdView maxAdView;
    /**
     * Created once with the first call's placement id. Later native loads reuse it and only swap
     * its listener.
     */
    private MaxNativeAdLoader maxNativeAdLoader;

    public CustomMaxAdapter(final AppLovinSdk sdk) {
        super(sdk);
    }

    /**
     * Wraps any exception as INTERNAL_ERROR with the exception's message and an empty third-party
     * message.
     */
    private MaxAdapterError createInternalError(final Exception exception) {
        int code = MaxAdapterError.INTERNAL_ERROR.getCode();
        return new MaxAdapterError(code, exception.getMessage(), code, "");
    }

    /**
     * Calls setFullscreenShowingToFalse before showAd. If that throws, the display-failed callback
     * fires and showAd is not called. This requires interstitialAd to have been created by
     * loadInterstitialAd, because it is dereferenced without a check.
     */
    private void forceToShowInterstitialAd(final MaxInterstitialAd interstitialAd,
                                           final Activity activity,
                                           final MaxInterstitialAdapterListener listener) {
        try {
            setFullscreenShowingToFalse(activity);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onInterstitialAdDisplayFailed(createInternalError(e));
            return;
        }
        interstitialAd.showAd();
    }

    /**
     * Follows the same order as the interstitial path and reports through the rewarded listener.
     * This requires rewardedAd to have been created by loadRewardedAd.
     */
    private void forceToShowRewardedAd(MaxRewardedAd rewardedAd, Activity activity,
                                       MaxRewardedAdapterListener listener) {
        try {
            setFullscreenShowingToFalse(activity);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onRewardedAdDisplayFailed(createInternalError(e));
            return;
        }

        rewardedAd.showAd();
    }

    /**
     * Reads the private "coreSdk" field of the SDK instance for this context by reflection. Only
     * when that value is a k_2 does it call E().a(false); any other type makes this a no-op.
     */
    private void setFullscreenShowingToFalse(final Context context) {
        try {
            final AppLovinSdk sdk = AppLovinSdk.getInstance(context);
            final Field coreSdkField = sdk.getClass().getDeclaredField("coreSdk");
            coreSdkField.setAccessible(true);
            final Object coreSdk = coreSdkField.get(sdk);
            if (coreSdk instanceof k_2) {
                k_2 core = (k_2)coreSdk;
                core.E().a(false);
            }
        } catch ( NoSuchFieldException | IllegalAccessException e ) {
            // Reflection failures are rethrown unchecked so the forceToShow callers catch them and
            // report a display failure.
            throw new RuntimeException(e);
        }
    }

    private void stopAutoRefresh(final MaxAdView maxAdView) {
        // Allows the banner's auto refresh to be paused immediately, then stops it
        if (maxAdView != null) {
            maxAdView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
            maxAdView.stopAutoRefresh();
        }
    }

    /**
     * Maps MAX error codes to adapter errors while keeping the raw code and message as the
     * third-party fields. For example, -1009 gives NO_CONNECTION, 204 gives NO_FILL, 503 gives
     * SERVER_ERROR and 404 gives UNSPECIFIED.
     */
    private static MaxAdapterError toMaxAdapterError(final MaxError error) {
        final MaxErrorImpl adapterError;

        final int errorCode = error.getCode();
        if (errorCode == -1009) {
            adapterError = MaxAdapterError.NO_CONNECTION;
        } else if (errorCode == 204) {
            adapterError = MaxAdapterError.NO_FILL;
        } else if (errorCode == -1) {
            adapterError = MaxAdapterError.INTERNAL_ERROR;
        } else if (errorCode >= 500) {
            adapterError = MaxAdapterError.SERVER_ERROR;
        } else {
            adapterError = MaxAdapterError.UNSPECIFIED;
        }

        return new MaxAdapterError(adapterError.getCode(), adapterError.getErrorMessage(), errorCode, error.getMessage());
    }

    @Override
    public void collectSignal(@NonNull final MaxAdapterSignalCollectionParameters parameters,
                              @Nullable final Activity activity,
                              @NonNull final MaxSignalCollectionListener callback)
    {
        log("Collecting signal...");
        // The bid token comes from the wrapping SDK's ad service. The parameters and the activity
        // are not used.
        callback.onSignalCollected(getWrappingSdk().getAdService().getBidToken());
    }

    @Override
    public String getAdapterVersion() {
        // The adapter version reports the same value as the SDK version.
        return getSdkVersion();
    }

    @Override
    public String getSdkVersion() {
        return AppLovinSdk.VERSION;
    }

    @Override
    public void initialize(final MaxAdapterInitializationParameters parameters,
                           final Activity activity,
                           final OnCompletionListener onCompletionListener) {
        // Completion is reported at once as DOES_NOT_APPLY. No parameters are read.
        onCompletionListener.onCompletion(MaxAdapter.InitializationStatus.DOES_NOT_APPLY, null);
    }

    @Override
    public void loadAdViewAd(@NonNull final MaxAdapterResponseParameters parameters,
                             @NonNull final MaxAdFormat adFormat,
                             @Nullable final Activity activity,
                             @NonNull final MaxAdViewAdapterListener maxAdViewAdapterListener) {
        final String placementId = parameters.getThirdPartyAdPlacementId();
        // A null or empty placement id fails the load with code -1 before any view is touched, so
        // an existing banner is kept.
        if (TextUtils.isEmpty(placementId)) {
            maxAdViewAdapterListener.onAdViewAdLoadFailed(new MaxAdapterError(-1, "Placement id is empty", -1, ""));
            return;
        }

        if (maxAdView != null) {
            SpecialsBridge.maxAdViewDestroy(maxAdView);
        }
        maxAdView = new MaxAdView(placementId, adFormat, activity);
        // Converts the adaptive height from dp to pixels. For example, 50 dp at density 2.0 gives
        // 100 px, and the width fills the parent.
        int adaptiveBannerHeight = AppLovinSdkUtils.dpToPx(activity, adFormat.getAdaptiveSize(activity).getHeight());
        maxAdView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, adaptiveBannerHeight));
        maxAdView.setExtraParameter("adaptive_banner", "true");
        // Auto refresh is turned off before the first loadAd call.
        stopAutoRefresh(maxAdView);
        maxAdView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(MaxAd ad) {
                if (maxAdViewAdapterListener != null) maxAdViewAdapterListener.onAdViewAdExpanded();
            }

            @Override
            public void onAdCollapsed(MaxAd ad) {
                if (maxAdViewAdapterListener != null) maxAdViewAdapterListener.onAdViewAdCollapsed();
            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                // Reports the maxAdView field rather than a captured view. If a newer load has
                // replaced the field, the newer view is reported.
                if (maxAdViewAdapterListener != null)
                    maxAdViewAdapterListener.onAdViewAdLoaded(maxAdView);
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                if (maxAdViewAdapterListener != null)
                    maxAdViewAdapterListener.onAdViewAdLoadFailed(toMaxAdapterError(error));
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if (maxAdViewAdapterListener != null) maxAdViewAdapterListener.onAdViewAdClicked();
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                if (maxAdViewAdapterListener != null) maxAdViewAdapterListener.onAdViewAdDisplayed();
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                if (maxAdViewAdapterListener != null) maxAdViewAdapterListener.onAdViewAdHidden();
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                if (maxAdViewAdapterListener != null)
                    maxAdViewAdapterListener.onAdViewAdDisplayFailed(toMaxAdapterError(error));
            }
        });
        maxAdView.loadAd();
    }

    @Override
    public void loadInterstitialAd(final MaxAdapterResponseParameters parameters,
                                   final Activity activity,
                                   final MaxInterstitialAdapterListener listener) {
        // The listener is stored before the reuse check, so a reload of the existing ad reports to
        // this caller. It is stored even when the placement id is empty.
        maxInterstitialAdapterListener = listener;
        // A reused ad reloads with the placement id it was created with, and this call's placement
        // id is not read. An empty-id failure can therefore only happen before the first creation.
        if (interstitialAd != null) {
            interstitialAd.loadAd();
            return;
        }

        final String placementId = parameters.getThirdPartyAdPlacementId();
        if (TextUtils.isEmpty(placementId)) {
            maxInterstitialAdapterListener.onInterstitialAdLoadFailed(new MaxAdapterError(-1, "Placement id is empty", -1, ""));
            return;
        }

        interstitialAd = new MaxInterstitialAd(placementId, activity);
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                if (maxInterstitialAdapterListener != null)
                    maxInterstitialAdapterListener.onInterstitialAdLoaded();
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                if (maxInterstitialAdapterListener != null)
                    maxInterstitialAdapterListener.onInterstitialAdLoadFailed(toMaxAdapterError(error));
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                if (maxInterstitialAdapterListener != null) maxInterstitialAdapterListener.onInterstitialAdDisplayed();
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                if (maxInterstitialAdapterListener != null) maxInterstitialAdapterListener.onInterstitialAdHidden();
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if (maxInterstitialAdapterListener != null) maxInterstitialAdapterListener.onInterstitialAdClicked();
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                if (maxInterstitialAdapterListener != null)
                    maxInterstitialAdapterListener.onInterstitialAdDisplayFailed(toMaxAdapterError(error));
            }
        });
        interstitialAd.loadAd();
    }

    @Override
    public void loadNativeAd(@NonNull final MaxAdapterResponseParameters parameters,
                             @Nullable final Activity activity,
                             @NonNull final MaxNativeAdAdapterListener maxNativeAdAdapterListener) {
        // The loader is bound to the first call's placement id. That id is not checked for empty
        // here.
        if (maxNativeAdLoader == null) {
            maxNativeAdLoader = new MaxNativeAdLoader(parameters.getThirdPartyAdPlacementId(), activity);
        }

        // The listener is replaced on every call so results reach the latest caller.
        maxNativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(@Nullable MaxNativeAdView nativeAdView, MaxAd maxAd) {
                super.onNativeAdLoaded(nativeAdView, maxAd);

                if (maxNativeAdAdapterListener != null) {
                    // The bundle is sized for its single entry, the creative id.
                    Bundle extraParams = new Bundle(1);
                    extraParams.putString("creative_id", maxAd.getCreativeId());
                    maxNativeAdAdapterListener.onNativeAdLoaded(maxAd.getNativeAd(), extraParams);
                }
            }

            @Override
            public void onNativeAdLoadFailed(String adUnitId, MaxError maxError) {
                super.onNativeAdLoadFailed(adUnitId, maxError);

                if (maxNativeAdAdapterListener != null) {
                    maxNativeAdAdapterListener.onNativeAdLoadFailed(toMaxAdapterError(maxError));
                }
            }

            @Override
            public void onNativeAdClicked(MaxAd maxAd) {
                super.onNativeAdClicked(maxAd);

                if (maxNativeAdAdapterListener != null) maxNativeAdAdapterListener.onNativeAdClicked();
            }
        });

        maxNativeAdLoader.loadAd();
    }

    @Override
    public void loadRewardedAd(final MaxAdapterResponseParameters parameters,
                               final Activity activity,
                               final MaxRewardedAdapterListener listener) {
        // Same rule as the interstitial path: the listener is stored first, and an existing ad is
        // reloaded with its original placement id.
        maxRewardedAdapterListener = listener;
        if (rewardedAd != null) {
            rewardedAd.loadAd();
            return;
        }

        final String placementId = parameters.getThirdPartyAdPlacementId();
        if (TextUtils.isEmpty(placementId)) {
            maxRewardedAdapterListener.onRewardedAdLoadFailed(new MaxAdapterError(-1, "Placement id is empty", -1, ""));
            return;
        }

        // getInstance is used instead of a constructor, so the same placement id can yield an
        // instance shared with other callers.
        rewardedAd = MaxRewardedAd.getInstance(placementId, activity);
        rewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                if (maxRewardedAdapterListener != null)
                    maxRewardedAdapterListener.onRewardedAdLoaded();
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                if (maxRewardedAdapterListener != null)
                    maxRewardedAdapterListener.onRewardedAdLoadFailed(toMaxAdapterError(error));
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                if (maxRewardedAdapterListener != null) maxRewardedAdapterListener.onRewardedAdDisplayed();
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                if (maxRewardedAdapterListener != null) maxRewardedAdapterListener.onRewardedAdHidden();
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if (maxRewardedAdapterListener != null) maxRewardedAdapterListener.onRewardedAdClicked();
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                if (maxRewardedAdapterListener != null)
                    maxRewardedAdapterListener.onRewardedAdDisplayFailed(toMaxAdapterError(error));
            }

            @Override
            public void onUserRewarded(MaxAd ad, MaxReward reward) {
                if (maxRewardedAdapterListener != null) maxRewardedAdapterListener.onUserRewarded(reward);
            }

            @Override
            public void onRewardedVideoStarted(MaxAd ad) {
                if (maxRewardedAdapterListener != null) maxRewardedAdapterListener.onRewardedAdVideoStarted();
            }

            @Override
            public void onRewardedVideoCompleted(MaxAd ad) {
                if (maxRewardedAdapterListener != null) maxRewardedAdapterListener.onRewardedAdVideoCompleted();
            }
        });
        rewardedAd.loadAd();
    }

    /**
     * Releases all four ad objects and nulls the fields. Loads after this create fresh objects
     * with the placement id given then.
     */
    @Override
    public void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        if (rewardedAd != null) {
            rewardedAd.destroy();
            rewardedAd = null;
        }
        if (maxNativeAdLoader != null) {
            maxNativeAdLoader.destroy();
            maxNativeAdLoader = null;
        }
        if (maxAdView != null) {
            SpecialsBridge.maxAdViewDestroy(maxAdView);
            maxAdView = null;
        }
    }

    @Override
    public void showInterstitialAd(final MaxAdapterResponseParameters parameters,
                                   final Activity activity,
                                   final MaxInterstitialAdapterListener listener) {
        // The parameters are ignored, and the ad from the last load is shown.
        forceToShowInterstitialAd(interstitialAd, activity, listener);
    }

    @Override
    public void showRewardedAd(final MaxAdapterResponseParameters parameters,
                               final Activity activity,
                               final MaxRewardedAdapterListener listener) {
        forceToShowRewardedAd(rewardedAd, activity, listener);
    }
}
