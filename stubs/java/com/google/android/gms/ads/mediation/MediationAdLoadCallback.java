// Stand-in for Google Mobile Ads' MediationAdLoadCallback (play-services-ads is not served): the host's side of one
// adapter load; onSuccess hands back the callback for the ad's later events.
package com.google.android.gms.ads.mediation;

import com.google.android.gms.ads.AdError;

public interface MediationAdLoadCallback<MediationAdT, MediationAdCallbackT> {
    MediationAdCallbackT onSuccess(MediationAdT mediationAd);

    void onFailure(AdError adError);
}
