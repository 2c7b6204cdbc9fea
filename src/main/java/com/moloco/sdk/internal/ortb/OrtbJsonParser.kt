package com.moloco.sdk.internal.ortb

import com.moloco.sdk.internal.DispatcherProvider
import com.moloco.sdk.internal.Result
import com.moloco.sdk.internal.dispatcherProvider
import com.moloco.sdk.internal.ortb.model.BidResponse
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

/**
 * This class is used to parse the bid response in JSON format to [BidResponse]
 * The supported content type is JSON
 */
class OrtbJsonParser(
    private val json: Json
) : OrtbParser {
    private val scope: DispatcherProvider = dispatcherProvider()

    /**
     * Parsing runs on the background dispatcher so large bid payloads never block the caller's
     * thread; the result is returned rather than thrown.
     */
    override suspend fun parse(bidJson: String): Result<BidResponse> = withContext(scope.background) {
        return@withContext try {
            val bidResponse = json.decodeFromString<BidResponse>(bidJson)
            // Macros are substituted right after decoding, so every consumer sees markup with the
            // real price.
            Result.Success(bidResponse.withAuctionPrice())
        } catch (e: Exception) {
            // Any decode failure, including malformed JSON or missing required fields, becomes a
            // Failure carrying the exception text.
            Result.Failure(e.toString())
        }
    }
}
