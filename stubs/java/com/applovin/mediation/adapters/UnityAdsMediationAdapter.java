// Stand-in for AppLovin's MAX adapter for Unity Ads (com.applovin.mediation.adapters.UnityAdsMediationAdapter,
// with the Unity Ads SDK behind it), neither served here. No ad service: initialize succeeds when the
// mediation line's server parameters hold a "game_id", else fails.
package com.applovin.mediation.adapters;

import android.app.Activity;
import android.text.TextUtils;

import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;
import com.applovin.sdk.AppLovinSdk;

/**
 * Getting the Unity Ads version is fixed here; the real adapter reports the SDK's own version.
 */
public class UnityAdsMediationAdapter extends MediationAdapterBase {

    public UnityAdsMediationAdapter(AppLovinSdk sdk) {
        super(sdk);
    }

    @Override
    public void initialize(MaxAdapterInitializationParameters parameters, Activity activity,
                           OnCompletionListener onCompletionListener) {
        if (TextUtils.isEmpty(parameters.getServerParameters().getString("game_id"))) {
            onCompletionListener.onCompletion(InitializationStatus.INITIALIZED_FAILURE, "game_id is empty");
        } else {
            onCompletionListener.onCompletion(InitializationStatus.INITIALIZED_SUCCESS, null);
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
