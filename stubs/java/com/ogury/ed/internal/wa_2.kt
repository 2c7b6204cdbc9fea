// Stand-in for a class of the Ogury ads SDK under its hidden name (the SDK is not served): the device settings part of
// a bidder token.
package com.ogury.ed.internal

import org.json.JSONObject

class wa_2(
    private val timeZone: String?,
    private val language: String?,
    private val deviceId: String?,
    private val country: String?,
) {
    fun toJson(): JSONObject = JSONObject()
        .putOpt("timezone", timeZone)
        .putOpt("language", language)
        .putOpt("device_id", deviceId)
        .putOpt("country", country)
}
