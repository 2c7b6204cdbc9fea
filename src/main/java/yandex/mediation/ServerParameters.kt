package yandex.mediation

import org.json.JSONObject

/**
 * The mediation line's server parameter JSON; adUnitId is null when the JSON has none.
 */
class ServerParameters(private val parameter: JSONObject) {

    val adUnitId: String?
        get() = if (parameter.has("adUnitId")) parameter.getString("adUnitId") else null
}
