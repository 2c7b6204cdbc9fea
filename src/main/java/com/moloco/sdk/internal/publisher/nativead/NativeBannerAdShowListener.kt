package com.moloco.sdk.internal.publisher.nativead

import com.moloco.sdk.internal.publisher.InternalAdShowListener
import com.moloco.sdk.publisher.AdInfo
import com.moloco.sdk.publisher.BannerAdShowListener

/**
 * Turns the publisher's banner listener into the listener the banner reports its show events to; a null
 * listener gives none.
 */
internal fun createNativeBannerAdShowListener(listener: BannerAdShowListener?): InternalAdShowListener? =
    listener?.let {
        // Show success and clicks are passed unchanged to the publisher's listener, which is
        // captured as it.
        object : InternalAdShowListener {
            override fun onAdShowSuccess(adInfo: AdInfo) {
                it.onAdShowSuccess(adInfo)
            }

            override fun onAdClicked(adInfo: AdInfo) {
                it.onAdClicked(adInfo)
            }
        }
    }
