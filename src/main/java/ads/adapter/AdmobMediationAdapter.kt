/*
 * Google Mobile Ads mediation adapter that keeps no state of its own: initialize reports success
 * at once, both version queries answer 1.0.0, and each load call builds a new format-specific
 * Admob object around the given configuration and callback and starts its load. The result and any
 * failure of a load travel back through that callback, not through the adapter.
 */
package ads.adapter

import android.content.Context

import com.google.android.gms.ads.VersionInfo
import com.google.android.gms.ads.mediation.Adapter
import com.google.android.gms.ads.mediation.InitializationCompleteCallback
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationBannerAd
import com.google.android.gms.ads.mediation.MediationBannerAdCallback
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration
import com.google.android.gms.ads.mediation.MediationConfiguration
import com.google.android.gms.ads.mediation.MediationInterstitialAd
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration
import com.google.android.gms.ads.mediation.MediationNativeAdCallback
import com.google.android.gms.ads.mediation.MediationNativeAdConfiguration
import com.google.android.gms.ads.mediation.MediationRewardedAd
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper

/**
 * The custom-event adapter Google Mobile Ads mediation loads by class name: each load creates the
 * Admob ad of its format, which reads its placement ID from the server parameters.
 */
class AdmobMediationAdapter : Adapter() {

    override fun initialize(
        context: Context,
        initializationCompleteCallback: InitializationCompleteCallback,
        mediationConfigurations: List<MediationConfiguration>
    ) {
        // The mediated SDK is Google Mobile Ads itself, which the host has already started.
        initializationCompleteCallback.onInitializationSucceeded()
    }

    /**
     * The adapter's version and the mediated SDK's version are both fixed at 1.0.0, whatever
     * Google Mobile Ads build is linked.
     */
    override fun getVersionInfo(): VersionInfo {
        return VersionInfo(1, 0, 0)
    }

    override fun getSDKVersionInfo(): VersionInfo {
        return VersionInfo(1, 0, 0)
    }

    override fun loadBannerAd(
        adConfiguration: MediationBannerAdConfiguration,
        callback: MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback>
    ) {
        // A fresh object per request, so concurrent banner loads share nothing; the callback
        // passed in is the only route back to mediation.
        AdmobBannerAd(adConfiguration, callback).loadBannerAd()
    }

    override fun loadInterstitialAd(
        adConfiguration: MediationInterstitialAdConfiguration,
        callback: MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback>
    ) {
        AdmobInterstitialAd(adConfiguration, callback).loadInterstitialAd()
    }

    override fun loadRewardedAd(
        adConfiguration: MediationRewardedAdConfiguration,
        callback: MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback>
    ) {
        // Rewarded and native loaders start with loadAd rather than a format-named method; each
        // request still gets its own object.
        AdmobRewardedAd(adConfiguration, callback).loadAd()
    }

    override fun loadNativeAd(
        adConfiguration: MediationNativeAdConfiguration,
        callback: MediationAdLoadCallback<UnifiedNativeAdMapper, MediationNativeAdCallback>
    ) {
        // Native ads come back as a UnifiedNativeAdMapper, as the callback's type requires.
        AdmobNativeAdLoader(adConfiguration, callback).loadAd()
    }
}
