// Stand-in for the Moloco SDK's internal show listener and its tracking wrapper (which logs each show
// event with the bid's notification URL and forwards it).
package com.moloco.sdk.internal.publisher

import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.ortb.model.BidMarkup
import com.moloco.sdk.internal.services.AppLifecycleTrackerService
import com.moloco.sdk.publisher.AdInfo
import com.moloco.sdk.publisher.NativeAdOrtbRequestRequirements
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService

interface InternalAdShowListener {
    fun onAdShowSuccess(adInfo: AdInfo)

    fun onAdClicked(adInfo: AdInfo)
}

class TrackingAdShowListener(
    private val listener: InternalAdShowListener?,
    private val appLifecycleTrackerService: AppLifecycleTrackerService,
    private val customUserEventBuilderService: CustomUserEventBuilderService,
    private val bidMarkup: () -> BidMarkup?,
    private val bidDetails: () -> BidDetails?,
    private val requirements: NativeAdOrtbRequestRequirements,
) : InternalAdShowListener {
    override fun onAdShowSuccess(adInfo: AdInfo) {
        MolocoLogger.info("TrackingAdShowListener", "show ${adInfo.adUnitId} ${bidDetails()?.nurl}")
        listener?.onAdShowSuccess(adInfo)
    }

    override fun onAdClicked(adInfo: AdInfo) {
        MolocoLogger.info("TrackingAdShowListener", "click ${adInfo.adUnitId}")
        listener?.onAdClicked(adInfo)
    }
}
