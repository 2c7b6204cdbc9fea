// Stand-in for the Moloco SDK's public native banner view and its show listener.
package com.moloco.sdk.publisher

import android.content.Context
import android.widget.FrameLayout

abstract class NativeBanner(context: Context) : FrameLayout(context), AdLoad {
    abstract fun getAdShowListener(): BannerAdShowListener?

    abstract fun setAdShowListener(adShowListener: BannerAdShowListener?)

    abstract fun isViewShown(): Boolean

    abstract fun destroy()

    abstract fun getNativeAdOrtbRequestRequirements(): NativeAdOrtbRequestRequirements.Requirements
}

interface BannerAdShowListener {
    fun onAdShowSuccess(adInfo: AdInfo)

    fun onAdClicked(adInfo: AdInfo)
}
