// Stand-in for the AppLovin MAX SDK's adapter initialization parameters
// (com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters), not served here:
// the server parameters and custom parameters of a network's mediation line, as MAX hands them in.
package com.applovin.mediation.adapter.parameters;

import android.os.Bundle;

public class MaxAdapterInitializationParameters {
    private final Bundle serverParameters;
    private final Bundle customParameters;

    public MaxAdapterInitializationParameters(Bundle serverParameters, Bundle customParameters) {
        this.serverParameters = serverParameters;
        this.customParameters = customParameters;
    }

    public Bundle getServerParameters() {
        return serverParameters;
    }

    public Bundle getCustomParameters() {
        return customParameters;
    }
}
