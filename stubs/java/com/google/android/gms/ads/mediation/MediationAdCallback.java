// Stand-in for Google Mobile Ads' MediationAdCallback (play-services-ads is not served): the events a mediated ad
// reports to the host.
package com.google.android.gms.ads.mediation;

public interface MediationAdCallback {
    void reportAdClicked();

    void reportAdImpression();

    void onAdOpened();

    void onAdClosed();
}
