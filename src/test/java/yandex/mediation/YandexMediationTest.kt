/*
 * Builds Yandex ad requests from Google mediation configurations wrapped in
 * MediationConfigWrapper. It also parses the "parameter" server string into an ad unit
 * configuration and converts Yandex errors into Google error codes. Creating a request sets
 * MobileAds' global age-restricted flag as a side effect, so each assertion reads that flag right
 * after its own request.
 */
package yandex.mediation

import android.os.Bundle
import com.google.android.gms.ads.mediation.MediationAdConfiguration
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.MobileAds
import org.json.JSONException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import com.yandex.mobile.ads.common.AdError as YandexAdError

@RunWith(RobolectricTestRunner::class)
class YandexMediationTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun wrapper(childDirected: Int) = MediationConfigWrapper(
        MediationAdConfiguration(
            app, Bundle(), Bundle().apply { putString("tag_a", "1"); putInt("tag_b", 2) }, childDirected
        )
    )

    @Test
    fun adRequestCarriesParametersExtrasKeysAndAgeRestriction() {
        val request = AdRequestFactory().createAdRequest(wrapper(1))
        assertEquals(AdRequestParametersProvider().parameters, request.parameters)
        // The extras' keys, not their values, become the request's context tags.
        assertEquals(setOf("tag_a", "tag_b"), request.contextTags.toSet())
        assertEquals(true, MobileAds.getAgeRestrictedUser())
        AdRequestFactory().createAdRequest(wrapper(0))
        // Only 1 marks the user as age restricted; 0 and -1 both clear the flag.
        assertEquals(false, MobileAds.getAgeRestrictedUser())
        AdRequestFactory().createAdRequest(wrapper(-1))
        assertEquals(false, MobileAds.getAgeRestrictedUser())
        val native = AdRequestFactory().createNativeAdRequestConfiguration(wrapper(-1), "R-M-1")
        assertEquals(setOf("tag_a", "tag_b"), native.contextTags.toSet())
    }

    @Test
    fun serverParametersGiveTheConfigurationOrNull() {
        val factory = AdRequestConfigurationFactory()
        val params = Bundle().apply { putString("parameter", """{"adUnitId":"R-M-2"}""") }
        val configuration = factory.createAdRequestConfiguration(ServerParameterParser.parseServerParameters(params))
        assertEquals("R-M-2", configuration!!.adUnitId)
        // A blank ad unit id yields a null configuration rather than an error.
        params.putString("parameter", """{"adUnitId":" "}""")
        assertNull(factory.createAdRequestConfiguration(ServerParameterParser.parseServerParameters(params)))
        // A bundle with no "parameter" string makes parsing throw a JSONException with this
        // message.
        assertEquals(
            "Server parameter must be not null",
            runCatching { ServerParameterParser.parseServerParameters(Bundle()) }
                .exceptionOrNull().let { (it as JSONException).message })
    }

    @Test
    fun errorsConvertToGoogleCodes() {
        val converter = AdErrorConverter()
        val noFill = converter.convertAdRequestError(AdRequestError(AdRequestError.Code.NO_FILL, "no ads"))
        // Google's codes are 0 internal, 1 invalid request, 2 network error and 3 no fill. NO_FILL
        // maps to 3 and keeps its message.
        assertEquals(3 to "no ads", noFill.code to noFill.message)
        assertEquals(2, converter.convertAdRequestError(AdRequestError(AdRequestError.Code.NETWORK_ERROR, "")).code)
        val none = converter.convertAdRequestError(null)
        // A null error becomes code 1 with a fixed message.
        assertEquals(1 to "Failed to load ad", none.code to none.message)
        val shown = converter.convertAdError(YandexAdError("broken"))
        // An error at show time gets code 0 and the Yandex package name as its domain.
        assertEquals(0 to "com.yandex.mobile.ads", shown.code to shown.domain)
    }
}
