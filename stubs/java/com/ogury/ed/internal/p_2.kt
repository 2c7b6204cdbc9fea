// Stand-in for a class of the Ogury ads SDK under its hidden name (the SDK is not served): the ad sync part of a bidder
// token, and its builder a_2.
package com.ogury.ed.internal

import org.json.JSONObject

class p_2(
    private val adUnitId: String?,
    private val placement: String?,
    private val request: m_2?,
    private val mediation: String?,
    private val omid: f7_2,
) {
    fun toJson(): JSONObject = JSONObject()
        .putOpt("ad_unit_id", adUnitId)
        .putOpt("placement", placement)
        .putOpt("request", request?.toJson())
        .putOpt("mediation", mediation)
        .putOpt("omid", omid.toJson())

    class a_2 {
        var a: String? = null
        var b: String? = null
        var c: m_2? = null
        var d: String? = null
    }
}
