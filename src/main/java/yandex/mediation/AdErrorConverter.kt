/*
 * Turns Yandex load and request errors into Google AdError objects. Every result carries
 * "com.yandex.mobile.ads" as its error domain.
 */
package yandex.mediation

import com.google.android.gms.ads.AdError
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.AdError as YandexAdError

class AdErrorConverter {

    private val errorCodeMapper = ErrorCodeMapper()

    /**
     * The code is always whatever ErrorCodeMapper returns for null, so only the description comes
     * from the Yandex error.
     */
    fun convertAdError(adError: YandexAdError): AdError {
        val code = errorCodeMapper.mapCode(null)
        val description = adError.description
        return AdError(code, description, "com.yandex.mobile.ads")
    }

    /**
     * A null request error becomes code 1 with the text "Failed to load ad"; a non-null one is
     * passed to the mapper for its code.
     */
    fun convertAdRequestError(adRequestError: AdRequestError?): AdError {
        return adRequestError?.let {
            AdError(
                errorCodeMapper.mapCode(it), it.description,
                "com.yandex.mobile.ads"
            )
        } ?: AdError(
            1, "Failed to load ad",
            "com.yandex.mobile.ads", null
        )
    }
}
