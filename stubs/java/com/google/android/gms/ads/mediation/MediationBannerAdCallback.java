// Stand-in for Google Mobile Ads' MediationBannerAdCallback (play-services-ads is not served).
package com.google.android.gms.ads.mediation;

public interface MediationBannerAdCallback extends MediationAdCallback {
}
