// Stand-in for a class of the Ogury ads SDK under its hidden name (the SDK is not served): the system part of a bidder
// token.
package com.ogury.ed.internal

import org.json.JSONObject

class lb_2(
    private val architecture: String?,
    private val hpeDevice: Boolean?,
) {
    fun toJson(): JSONObject = JSONObject()
        .putOpt("architecture", architecture)
        .putOpt("hpe_device", hpeDevice)
}
