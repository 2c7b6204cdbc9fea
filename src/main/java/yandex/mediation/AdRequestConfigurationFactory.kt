/*
 * Creates a Yandex ad request configuration from the server parameters, or null when there is no
 * usable ad unit ID.
 */
package yandex.mediation

import com.yandex.mobile.ads.common.AdRequestConfiguration

class AdRequestConfigurationFactory(
    private val adRequestParametersProvider: AdRequestParametersProvider = AdRequestParametersProvider()
) {

    fun createAdRequestConfiguration(serverParameters: ServerParameters): AdRequestConfiguration? {
        // Both a null ID and a blank one such as "  " produce null, so callers must handle a
        // missing configuration.
        val adUnitId = serverParameters.adUnitId?.takeIf { it.isNotBlank() } ?: return null
        return AdRequestConfiguration.Builder(adUnitId)
            .setParameters(adRequestParametersProvider.parameters)
            .build()
    }
}
