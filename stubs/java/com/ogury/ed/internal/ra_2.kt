// Stand-in for a class of the Ogury ads SDK under its hidden name (the SDK is not served): the screen part of a bidder
// token.
package com.ogury.ed.internal

import org.json.JSONObject

class ra_2(
    private val width: Int?,
    private val height: Int?,
    private val density: Float?,
    private val orientation: String?,
    private val sizeCategory: String?,
    private val uiMode: String?,
) {
    fun toJson(): JSONObject = JSONObject()
        .putOpt("width", width)
        .putOpt("height", height)
        .putOpt("density", density)
        .putOpt("orientation", orientation)
        .putOpt("size_category", sizeCategory)
        .putOpt("ui_mode", uiMode)
}
