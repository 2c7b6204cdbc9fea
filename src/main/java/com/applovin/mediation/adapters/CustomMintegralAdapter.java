package com.applovin.mediation.adapters;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxNativeAdAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.sdk.AppLovinSdk;

/**
 * Reads the app key and placement id from custom parameters and copies them into the server
 * parameters before delegating to MintegralMediationAdapter.
 */
public class CustomMintegralAdapter extends MintegralMediationAdapter {

    private static final String KEY_APP_KEY = "app_key";
    private static final String KEY_PLACEMENT_ID = "placement_id";

    public CustomMintegralAdapter(AppLovinSdk sdk) {
        super(sdk);
    }

    /**
     * A non-empty custom placement_id overwrites the server value. A missing or empty one keeps
     * the server value.
     */
    private void addPlacementIdToServerParams(final MaxAdapterResponseParameters parameters) {
        final String placementId = Utils.getCustomParameter(parameters, KEY_PLACEMENT_ID);
        if (!TextUtils.isEmpty(placementId)) {
            Utils.putServerParameters(parameters, KEY_PLACEMENT_ID, placementId);
        }
    }

    @Override
    public void initialize(final MaxAdapterInitializationParameters parameters,
                           final Activity activity,
                           final OnCompletionListener onCompletionListener) {
        final String appKey = Utils.getCustomParameter(parameters, KEY_APP_KEY);
        // Without an app key, completion is DOES_NOT_APPLY and the base initialize never runs.
        if (TextUtils.isEmpty(appKey)) {
            onCompletionListener.onCompletion(MaxAdapter.InitializationStatus.DOES_NOT_APPLY, null);
            return;
        }
        // Copied before super.initialize so the base call receives the updated server parameters.
        Utils.putServerParameters(parameters, KEY_APP_KEY, appKey);

        super.initialize(parameters, activity, onCompletionListener);
    }

    @Override
    public void loadAdViewAd(@NonNull final MaxAdapterResponseParameters parameters,
                             @NonNull final MaxAdFormat maxAdFormat,
                             @Nullable final Activity activity,
                             @NonNull final MaxAdViewAdapterListener maxAdViewAdapterListener) {
        addPlacementIdToServerParams(parameters);
        super.loadAdViewAd(parameters, maxAdFormat, activity, maxAdViewAdapterListener);
    }

    @Override
    public void loadInterstitialAd(final MaxAdapterResponseParameters parameters,
                                   final Activity activity,
                                   final MaxInterstitialAdapterListener maxInterstitialAdapterListener) {
        addPlacementIdToServerParams(parameters);
        // Interstitial and rewarded loads are posted to the UI thread, so activity must be
        // non-null. The listener hears nothing until the posted call runs.
        activity.runOnUiThread(() -> super.loadInterstitialAd(parameters, activity, maxInterstitialAdapterListener));
    }

    @Override
    public void loadNativeAd(@NonNull final MaxAdapterResponseParameters parameters,
                             @Nullable final Activity activity,
                             @NonNull final MaxNativeAdAdapterListener maxNativeAdAdapterListener) {
        addPlacementIdToServerParams(parameters);
        super.loadNativeAd(parameters, activity, maxNativeAdAdapterListener);
    }

    @Override
    public void loadRewardedAd(MaxAdapterResponseParameters parameters, Activity activity, MaxRewardedAdapterListener maxRewardedAdapterListener) {
        addPlacementIdToServerParams(parameters);
        // Same UI-thread posting as the interstitial load, with the same non-null activity
        // requirement.
        activity.runOnUiThread(() -> super.loadRewardedAd(parameters, activity, maxRewardedAdapterListener));
    }
}
