// Stand-in for Google Mobile Ads' MediationNativeAdCallback (play-services-ads is not served).
package com.google.android.gms.ads.mediation;

public interface MediationNativeAdCallback extends MediationAdCallback {
}
