// Stand-in for a class of the Ogury ads SDK under its hidden name (the SDK is not served): the app part of a bidder
// token.
package com.ogury.ed.internal

import org.json.JSONObject

class o0_2(
    private val sdkAppId: String,
    private val platform: String,
    private val appId: String,
    private val appVersion: String,
    private val instanceToken: String?,
) {
    fun toJson(): JSONObject = JSONObject()
        .putOpt("sdk_app_id", sdkAppId)
        .putOpt("platform", platform)
        .putOpt("app_id", appId)
        .putOpt("app_version", appVersion)
        .putOpt("instance_token", instanceToken)
}
