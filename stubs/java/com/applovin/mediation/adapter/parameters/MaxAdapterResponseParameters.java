// Stand-in for the AppLovin MAX SDK's ad response parameters
// (com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters), not served here: the
// network's placement id with the mediation line's server and custom parameters, as MAX hands them in.
package com.applovin.mediation.adapter.parameters;

import android.os.Bundle;

public class MaxAdapterResponseParameters {
    private final String thirdPartyAdPlacementId;
    private final Bundle serverParameters;
    private final Bundle customParameters;

    public MaxAdapterResponseParameters(String thirdPartyAdPlacementId, Bundle serverParameters,
                                        Bundle customParameters) {
        this.thirdPartyAdPlacementId = thirdPartyAdPlacementId;
        this.serverParameters = serverParameters;
        this.customParameters = customParameters;
    }

    public String getThirdPartyAdPlacementId() {
        return thirdPartyAdPlacementId;
    }

    public Bundle getServerParameters() {
        return serverParameters;
    }

    public Bundle getCustomParameters() {
        return customParameters;
    }
}
