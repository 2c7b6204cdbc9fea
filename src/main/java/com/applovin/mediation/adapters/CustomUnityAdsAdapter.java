package com.applovin.mediation.adapters;

import android.app.Activity;
import android.text.TextUtils;

import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;
import com.applovin.sdk.AppLovinSdk;

/**
 * Copies the server "app_id" into "game_id" before the base Unity Ads initialization.
 */
public class CustomUnityAdsAdapter extends UnityAdsMediationAdapter {

    private static final String KEY_GAME_ID = "game_id";

    public CustomUnityAdsAdapter(final AppLovinSdk sdk) {
        super(sdk);
    }

    @Override
    public void initialize(final MaxAdapterInitializationParameters parameters,
                           final Activity activity,
                           final MaxAdapter.OnCompletionListener onCompletionListener) {
        final String gameId = Utils.getAppId(parameters);
        // A missing or empty app id leaves the server parameters unchanged, and initialization
        // still proceeds.
        if (!TextUtils.isEmpty(gameId)) {
            Utils.putServerParameters(parameters, KEY_GAME_ID, gameId);
        }
        super.initialize(parameters, activity, onCompletionListener);
    }
}
