/*
 * Builds Yandex ad requests and native request configurations. Both use the shared request
 * parameters and copy mediation extras keys into them as context tags.
 */
package yandex.mediation

import com.yandex.mobile.ads.common.AdRequest
import com.yandex.mobile.ads.common.MobileAds
import com.yandex.mobile.ads.nativeads.NativeAdRequestConfiguration

class AdRequestFactory {
    private val adRequestParametersProvider = AdRequestParametersProvider()

    fun createAdRequest(mediationAdRequest: MediationConfigWrapper): AdRequest {
        val builder = AdRequest.Builder().setParameters(
            adRequestParametersProvider.parameters
        )

        // This changes the global MobileAds setting rather than the request being built. Any value
        // other than 1 or 0 leaves the current global setting as it is.
        when (mediationAdRequest.getChildDirectedTreatment()) {
            1 -> MobileAds.setAgeRestrictedUser(true)
            0 -> MobileAds.setAgeRestrictedUser(false)
        }
        // A null key set leaves context tags unset. Set iteration order determines the order of
        // the tag list.
        mediationAdRequest.getMediationExtrasKeys()?.let {
            builder.setContextTags(it.toList())
        }
        return builder.build()
    }

    fun createNativeAdRequestConfiguration(
        adRequestWrapper: MediationConfigWrapper,
        adUnitId: String
    ): NativeAdRequestConfiguration {
        // Unlike createAdRequest, this always sets context tags, using an empty list when the
        // extras keys are null, and it does not touch the age-restriction setting.
        return NativeAdRequestConfiguration.Builder(adUnitId)
            .setParameters(adRequestParametersProvider.parameters)
            .setContextTags((adRequestWrapper.getMediationExtrasKeys() ?: emptySet()).toList())
            .build()
    }
}
