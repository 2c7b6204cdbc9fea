package com.moloco.sdk.internal.ortb

import com.moloco.sdk.internal.Result
import com.moloco.sdk.internal.ortb.model.BidResponse

/**
 * Parses a bid response payload into a [BidResponse].
 */
interface OrtbParser {
    /**
     * This is a suspend function, so it can only be called from a coroutine or another suspend
     * function.
     */
    suspend fun parse(bidJson: String): Result<BidResponse>
}
