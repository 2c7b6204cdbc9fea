// Stand-in for Google Mobile Ads' MediationRewardedAd (play-services-ads is not served): a loaded ad the host shows.
package com.google.android.gms.ads.mediation;

import android.content.Context;

public interface MediationRewardedAd {
    void showAd(Context context);
}
