// Stand-in for the AppLovin MAX SDK's adapter base (com.applovin.mediation.adapters.MediationAdapterBase),
// not served here: keeps the SDK that wraps the adapter and logs under the adapter's class name.
package com.applovin.mediation.adapters;

import android.util.Log;

import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.sdk.AppLovinSdk;

public abstract class MediationAdapterBase implements MaxAdapter {
    private final AppLovinSdk wrappingSdk;

    public MediationAdapterBase(AppLovinSdk sdk) {
        this.wrappingSdk = sdk;
    }

    public AppLovinSdk getWrappingSdk() {
        return wrappingSdk;
    }

    protected void log(String message) {
        Log.d(getClass().getSimpleName(), message);
    }
}
