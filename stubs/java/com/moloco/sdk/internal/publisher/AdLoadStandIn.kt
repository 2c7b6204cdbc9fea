// Stand-in for the Moloco SDK's ad loading: parses the bid response with the SDK's ORTB parser, hands the
// first bid to the ad factory and loads that ad within the timeout.
package com.moloco.sdk.internal.publisher

import com.moloco.sdk.internal.Result
import com.moloco.sdk.internal.ortb.model.Bid
import com.moloco.sdk.internal.ortb.ortbParser
import com.moloco.sdk.publisher.AdLoad
import com.moloco.sdk.publisher.NativeAdOrtbRequestRequirements
import com.moloco.sdk.publisher.createAdInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.time.Duration
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdLoad as XenossAdLoad

data class BidDetails(val nurl: String, val price: Float?)

internal fun createAdLoad(
    scope: CoroutineScope,
    timeout: Duration,
    adUnitId: String,
    recreateXenossAd: (Bid) -> XenossAdLoad,
    requirements: NativeAdOrtbRequestRequirements,
): AdLoad = object : AdLoad {
    private var ad: XenossAdLoad? = null

    override fun isLoaded(): Boolean = ad?.isLoaded == true

    override fun load(bidResponseJson: String, listener: AdLoad.Listener?) {
        scope.launch {
            val error = withTimeoutOrNull(timeout) {
                when (val result = ortbParser().parse(bidResponseJson)) {
                    is Result.Failure -> result.value
                    is Result.Success -> {
                        val bid = result.value.seatbids.firstOrNull()?.bids?.firstOrNull()
                        when {
                            bid == null -> "no bid"
                            recreateXenossAd(bid).also { ad = it }.load() -> ""
                            else -> "ad markup did not load"
                        }
                    }
                }
            } ?: "timeout"
            if (error.isEmpty()) {
                listener?.onAdLoadSuccess(createAdInfo(adUnitId))
            } else {
                listener?.onAdLoadFailed(createAdInfo(adUnitId), error)
            }
        }
    }
}
