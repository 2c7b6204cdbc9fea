// Stand-in for the Moloco SDK's OpenRTB bid response model (seatbid / bid / adm / price / nurl / ext).
package com.moloco.sdk.internal.ortb.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class BidResponse(
    @SerialName("seatbid") val seatbids: List<SeatBid>,
)

@Serializable
class SeatBid(
    @SerialName("bid") val bids: List<Bid>,
)

@Serializable
class Bid(
    val adm: String,
    val price: Float? = null,
    val nurl: String? = null,
    val ext: BidExt? = null,
)

@Serializable
class BidExt(
    val markup: BidMarkup? = null,
)

@Serializable
class BidMarkup
