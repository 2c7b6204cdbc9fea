// Stand-in for a class of the Ogury ads SDK under its hidden name (the SDK is not served): the ad sync request of a
// bidder token.
package com.ogury.ed.internal

import org.json.JSONObject

class m_2(
    private val adUnitId: String?,
    private val campaignId: String,
    private val creativeId: String,
    private val advertiserId: String?,
    private val dsp: n2_2,
) {
    fun toJson(): JSONObject = JSONObject()
        .putOpt("ad_unit_id", adUnitId)
        .putOpt("campaign_id", campaignId)
        .putOpt("creative_id", creativeId)
        .putOpt("advertiser_id", advertiserId)
        .putOpt("dsp", dsp.toJson())
}
