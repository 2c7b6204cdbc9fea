// Stand-in for Google Mobile Ads' MediationConfiguration (play-services-ads is not served): the server parameters of
// one mediation line, handed to an adapter's initialize.
package com.google.android.gms.ads.mediation;

import android.os.Bundle;

public class MediationConfiguration {
    private final Bundle serverParameters;

    public MediationConfiguration(Bundle serverParameters) {
        this.serverParameters = serverParameters;
    }

    public Bundle getServerParameters() {
        return serverParameters;
    }
}
