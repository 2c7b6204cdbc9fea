// Stand-in for Google Mobile Ads' MediationAdConfiguration (play-services-ads is not served): what the host hands an
// adapter for one load: the context, the server parameters of the ad unit's mediation line, the publisher's mediation
// extras and the child-directed tag (1 true, 0 false, -1 unspecified).
package com.google.android.gms.ads.mediation;

import android.content.Context;
import android.os.Bundle;

public class MediationAdConfiguration {
    private final Context context;
    private final Bundle serverParameters;
    private final Bundle mediationExtras;
    private final int taggedForChildDirectedTreatment;

    public MediationAdConfiguration(Context context, Bundle serverParameters) {
        this(context, serverParameters, new Bundle(), -1);
    }

    public MediationAdConfiguration(Context context, Bundle serverParameters, Bundle mediationExtras,
            int taggedForChildDirectedTreatment) {
        this.context = context;
        this.serverParameters = serverParameters;
        this.mediationExtras = mediationExtras;
        this.taggedForChildDirectedTreatment = taggedForChildDirectedTreatment;
    }

    public Context getContext() {
        return context;
    }

    public Bundle getServerParameters() {
        return serverParameters;
    }

    public Bundle getMediationExtras() {
        return mediationExtras;
    }

    public int taggedForChildDirectedTreatment() {
        return taggedForChildDirectedTreatment;
    }
}
