// Stand-in for AppLovin's MAX adapter for Pangle (com.applovin.mediation.adapters.ByteDanceMediationAdapter,
// with the Pangle SDK behind it), neither served here. No ad service: initialize succeeds when the
// mediation line's server parameters hold an "app_id", else fails.
package com.applovin.mediation.adapters;

import android.app.Activity;
import android.text.TextUtils;

import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;
import com.applovin.sdk.AppLovinSdk;

public class ByteDanceMediationAdapter extends MediationAdapterBase {

    public ByteDanceMediationAdapter(AppLovinSdk sdk) {
        super(sdk);
    }

    @Override
    public void initialize(MaxAdapterInitializationParameters parameters, Activity activity,
                           OnCompletionListener onCompletionListener) {
        if (TextUtils.isEmpty(parameters.getServerParameters().getString("app_id"))) {
            onCompletionListener.onCompletion(InitializationStatus.INITIALIZED_FAILURE, "app_id is empty");
        } else {
            onCompletionListener.onCompletion(InitializationStatus.INITIALIZED_SUCCESS, null);
        }
    }

    @Override
    public String getSdkVersion() {
        // A fixed string, where the real adapter reports the Pangle SDK's version.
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
