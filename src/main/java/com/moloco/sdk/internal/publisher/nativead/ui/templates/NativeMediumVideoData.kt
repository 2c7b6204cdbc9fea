package com.moloco.sdk.internal.publisher.nativead.ui.templates

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.VastAdViewModel

/**
 * Data for a native medium video ad.
 *
 * @property video Contains the video ad details including view model & click handler
 * @property title The title of the native ad.
 * @property description Optional description for the native ad.
 * @property icon The icon of the native ad.
 * @property rating Optional rating of the native ad.
 * @property cta Call-to-action data for the native ad.
 * @property onAdClick Optional click handler for the entire ad.
 * @property onMediaClick Optional click handler for the media in the ad.
 * @property privacyInfo Optional click handler for the privacy icon.
 */
internal class NativeMediumVideoData(
    val video: VideoAd,
    title: NativeAdContent.TextData,
    description: NativeAdContent.TextData?,
    icon: NativeAdContent.IconData,
    rating: NativeAdContent.RatingData?,
    cta: NativeAdContent.CtaData,
    onAdClick: (() -> Unit)?,
    onMediaClick: (() -> Unit)?,
    privacyInfo: (() -> Unit)?
) : NativeAdContent(
    title,
    description,
    icon,
    rating,
    cta,
    onAdClick = onAdClick,
    onMediaClick = onMediaClick,
    privacyInfo = privacyInfo
) {
    /**
     * Video part of a native medium video ad.
     *
     * @property vastAdViewModel View model for the video ad.
     * @property onClick Optional click handler video
     */
    class VideoAd(
        val vastAdViewModel: VastAdViewModel,
        val onClick: (() -> Unit)?
    )
}
