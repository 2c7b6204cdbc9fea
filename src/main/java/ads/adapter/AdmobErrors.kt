/*
 * Builds AdError values under one fixed adapter error domain, and reads the placement ID out of
 * the JSON string stored under the "parameter" server key, so that loaders can fail early and in
 * the same way when the ID is absent.
 */
package ads.adapter

import android.os.Bundle
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.mediation.MediationAdConfiguration

import org.json.JSONObject

fun createAdError(
    errorCode: Int,
    errorMessage: String
): AdError {
    return AdError(
        errorCode, errorMessage,
        CUSTOM_ADAPTER_ADMOB_ERROR_DOMAIN
    )
}

private const val CUSTOM_ADAPTER_ADMOB_ERROR_DOMAIN =
    "com.adsdk.customadapters.admob.admob2admob"

/* Returns the placement ID from the mediation server parameters, or an empty string. */
fun MediationAdConfiguration.getPlacementId(): String {
    val serverParameters: Bundle = this.getServerParameters()
    val serverParameter = serverParameters.getString("parameter")
    if (serverParameter == null) {
        return ""
    }
    try {
        // Malformed JSON and a missing or non-string placementId key both throw here, and the
        // catch turns either case into an empty string.
        val jsonObj = JSONObject(serverParameter)
        return jsonObj.getString("placementId")
    } catch (ignore: Exception) {
        return ""
    }

}
