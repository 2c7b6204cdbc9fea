// Stand-in for the Moloco SDK's public ad-load API (load a bid response, ask whether an ad is loaded) and its ad info.
package com.moloco.sdk.publisher

interface AdLoad {
    fun isLoaded(): Boolean

    fun load(bidResponseJson: String, listener: Listener?)

    interface Listener {
        fun onAdLoadSuccess(adInfo: AdInfo)

        fun onAdLoadFailed(adInfo: AdInfo, error: String)
    }
}

class AdInfo(val adUnitId: String)

fun createAdInfo(adUnitId: String): AdInfo = AdInfo(adUnitId)

enum class AdFormatType { NATIVE_SMALL_IMAGE, NATIVE_MEDIUM_IMAGE, NATIVE_MEDIUM_VIDEO }
