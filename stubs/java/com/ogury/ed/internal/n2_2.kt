// Stand-in for a class of the Ogury ads SDK under its hidden name (the SDK is not served): the DSP part of an ad sync
// request.
package com.ogury.ed.internal

import org.json.JSONObject

class n2_2(
    private val creativeId: String,
    private val awsRegion: String,
) {
    fun toJson(): JSONObject = JSONObject()
        .putOpt("creative_id", creativeId)
        .putOpt("aws_region", awsRegion)
}
