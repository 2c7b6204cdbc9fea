// Stand-in for a class of the Ogury ads SDK under its hidden name (the SDK is not served): the SDK version of a bidder
// token.
package com.ogury.ed.internal

import org.json.JSONObject

class ua_2(
    private val version: String,
) {
    fun toJson(): JSONObject = JSONObject()
        .putOpt("version", version)
}
