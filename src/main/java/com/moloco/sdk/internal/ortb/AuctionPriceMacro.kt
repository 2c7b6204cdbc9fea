/*
 * Fills the ${AUCTION_PRICE} macro in each bid's markup and notification URL with that bid's own
 * price. It rebuilds the response with adm, price, nurl and ext carried over.
 */
package com.moloco.sdk.internal.ortb

import com.moloco.sdk.internal.ortb.model.Bid
import com.moloco.sdk.internal.ortb.model.BidResponse
import com.moloco.sdk.internal.ortb.model.SeatBid

private val auctionPricePattern = """\$\{AUCTION_PRICE\}""".toRegex()

/**
 * Replaces the auction price macro in the markup and notification URL of every bid.
 */
internal fun BidResponse.withAuctionPrice(): BidResponse = BidResponse(
    seatbids = this.seatbids.map { seatbid ->
        SeatBid(
            bids = seatbid.bids.map { bid ->
                val price = bid.price
                Bid(
                    adm = bid.adm.replaceAuctionPrice(price),
                    price = price,
                    nurl = bid.nurl?.replaceAuctionPrice(price),
                    ext = bid.ext,
                )
            }
        )
    }
)

internal fun String.replaceAuctionPrice(auctionPrice: Float?): String {
    // Every occurrence is replaced. With price 1.5f, "p=${AUCTION_PRICE}" becomes "p=1.5", and a
    // null price deletes the macro text.
    return auctionPricePattern.replace(this, replacement = auctionPrice?.toString() ?: "")
}
