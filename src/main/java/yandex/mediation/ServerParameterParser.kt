/*
 * Reads the JSON text stored under "parameter" in the server Bundle and wraps the parsed object in
 * ServerParameters.
 */
package yandex.mediation

import android.os.Bundle

import org.json.JSONException
import org.json.JSONObject

object ServerParameterParser {

    @Throws(JSONException::class)
    fun parseServerParameters(serverParameters: Bundle): ServerParameters {
        // A missing or null "parameter" entry throws here. Malformed JSON also throws
        // JSONException, from the JSONObject constructor on the next line.
        val jsonConfig = serverParameters.getString("parameter") ?: throw JSONException("Server parameter must be not null")
        val parameter = JSONObject(jsonConfig)
        return ServerParameters(parameter)
    }
}
