// Stand-in for Google Mobile Ads' AdListener (play-services-ads is not served): a banner's or native ad's events.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClicked() {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }

    public void onAdImpression() {
    }

    public void onAdLoaded() {
    }
}
