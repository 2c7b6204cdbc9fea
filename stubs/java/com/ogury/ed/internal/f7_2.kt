// Stand-in for a class of the Ogury ads SDK under its hidden name (the SDK is not served): whether OMID (Open
// Measurement) can be used, and its version.
package com.ogury.ed.internal

import org.json.JSONObject

class f7_2(
    private val available: Boolean,
    private val version: Int,
) {
    fun toJson(): JSONObject = JSONObject()
        .putOpt("available", available)
        .putOpt("version", version)
}
