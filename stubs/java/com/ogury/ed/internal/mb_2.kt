// Stand-in for a class of the Ogury ads SDK under its hidden name (the SDK is not served): the publisher targeting of a
// bidder token.
package com.ogury.ed.internal

import org.json.JSONObject

class mb_2(
    private val targeting: Map<String, String>,
) {
    fun toJson(): JSONObject = JSONObject()
        .putOpt("values", JSONObject(targeting))
}
