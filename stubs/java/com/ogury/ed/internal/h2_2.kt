// Stand-in for a class of the Ogury ads SDK under its hidden name (the SDK is not served): the device part of a bidder
// token.
package com.ogury.ed.internal

import org.json.JSONObject

class h2_2(
    private val type: String?,
    private val os: String?,
    private val brand: String?,
    private val model: String?,
    private val screen: ra_2,
    private val settings: wa_2,
    private val network: String?,
    private val battery: String?,
    private val system: lb_2,
) {
    fun toJson(): JSONObject = JSONObject()
        .putOpt("type", type)
        .putOpt("os", os)
        .putOpt("brand", brand)
        .putOpt("model", model)
        .putOpt("screen", screen.toJson())
        .putOpt("settings", settings.toJson())
        .putOpt("network", network)
        .putOpt("battery", battery)
        .putOpt("system", system.toJson())
}
