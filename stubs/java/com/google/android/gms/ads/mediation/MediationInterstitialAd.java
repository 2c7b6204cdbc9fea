// Stand-in for Google Mobile Ads' MediationInterstitialAd (play-services-ads is not served): a loaded ad the host shows.
package com.google.android.gms.ads.mediation;

import android.content.Context;

public interface MediationInterstitialAd {
    void showAd(Context context);
}
