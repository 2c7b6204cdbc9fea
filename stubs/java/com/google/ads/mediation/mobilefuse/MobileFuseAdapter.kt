// Stand-in for MobileFuse's Google Mobile Ads mediation adapter (not served), as far as it runs the project's
// mediation/mobilefuse helpers: initialize starts the RenlaRix SDK for the app keys of its mediation lines, the
// versions come from the helpers, and a banner load starts the SDK for the line's app key and then shows a RenlaRix
// banner of the mapped size for its placement.
package com.google.ads.mediation.mobilefuse

import android.content.Context
import com.google.android.gms.ads.VersionInfo
import com.google.android.gms.ads.mediation.Adapter
import com.google.android.gms.ads.mediation.InitializationCompleteCallback
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationBannerAd
import com.google.android.gms.ads.mediation.MediationBannerAdCallback
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration
import com.google.android.gms.ads.mediation.MediationConfiguration
import com.renlarix.sdk.RenlaRixBannerAd
import mediation.mobilefuse.RenlaRixInitializer
import mediation.mobilefuse.adapterVersionInfo
import mediation.mobilefuse.appKeyOrNull
import mediation.mobilefuse.initializeSdkForAdLoad
import mediation.mobilefuse.renlaRixAdSize
import mediation.mobilefuse.renlaRixSdkVersionInfo

class MobileFuseAdapter : Adapter() {
    override fun initialize(
        context: Context,
        initializationCompleteCallback: InitializationCompleteCallback,
        mediationConfigurations: List<MediationConfiguration>,
    ) {
        val appKeys = mediationConfigurations.mapNotNull { it.appKeyOrNull() }.toSet()
        RenlaRixInitializer.initializeAll(context, appKeys) { success ->
            if (success) {
                initializationCompleteCallback.onInitializationSucceeded()
            } else {
                initializationCompleteCallback.onInitializationFailed("RenlaRix SDK initialization error")
            }
        }
    }

    override fun getVersionInfo(): VersionInfo = adapterVersionInfo()

    override fun getSDKVersionInfo(): VersionInfo = renlaRixSdkVersionInfo()

    override fun loadBannerAd(
        adConfiguration: MediationBannerAdConfiguration,
        callback: MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback>,
    ) {
        initializeSdkForAdLoad(adConfiguration, callback) { placementId ->
            val banner = RenlaRixBannerAd(adConfiguration.context, placementId, adConfiguration.adSize.renlaRixAdSize())
            callback.onSuccess(MediationBannerAd { banner })
        }
    }
}
