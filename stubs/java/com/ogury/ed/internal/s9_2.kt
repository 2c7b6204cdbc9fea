// Stand-in for a class of the Ogury ads SDK under its hidden name (the SDK is not served): the bidder token body; a
// gives its JSON.
package com.ogury.ed.internal

import org.json.JSONObject

class s9_2(
    private val requestId: String?,
    private val timestamp: Long?,
    private val app: o0_2,
    private val sdk: ua_2,
    private val device: h2_2,
    private val privacy: g9,
    private val targeting: mb_2,
    private val adSync: p_2,
    private val extras: String?,
) {
    fun a(): JSONObject = JSONObject()
        .putOpt("request_id", requestId)
        .putOpt("timestamp", timestamp)
        .putOpt("app", app.toJson())
        .putOpt("sdk", sdk.toJson())
        .putOpt("device", device.toJson())
        .putOpt("privacy", privacy.toJson())
        .putOpt("targeting", targeting.toJson())
        .putOpt("ad_sync", adSync.toJson())
        .putOpt("extras", extras)
}
