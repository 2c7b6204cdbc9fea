/*
 * Exposes only the two values from a Google mediation ad configuration that the request factory
 * reads.
 */
package yandex.mediation

import com.google.android.gms.ads.mediation.MediationAdConfiguration

class MediationConfigWrapper(private val mediationAdConfiguration: MediationAdConfiguration) {
    /**
     * Returns the key names of the mediation extras Bundle, without their values.
     */
    fun getMediationExtrasKeys(): Set<String>? {
        return mediationAdConfiguration.mediationExtras.keySet()
    }

    /**
     * Returns the raw treatment int; AdRequestFactory acts only on 1 and 0.
     */
    fun getChildDirectedTreatment(): Int {
        return mediationAdConfiguration.taggedForChildDirectedTreatment()
    }
}
