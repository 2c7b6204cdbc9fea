package com.moloco.sdk.internal.publisher.nativead.ui.templates

/**
 * Data for a native medium image ad: the common content plus the main image.
 *
 * @property image The main image and its click handler.
 */
internal class NativeMediumImageData(
    icon: NativeAdContent.IconData,
    title: NativeAdContent.TextData,
    description: NativeAdContent.TextData?,
    val image: NativeAdContent.IconData,
    rating: NativeAdContent.RatingData?,
    cta: NativeAdContent.CtaData,
    privacyInfo: (() -> Unit)?,
    onMediaClick: (() -> Unit)?
) : NativeAdContent(
    title,
    description,
    icon,
    rating,
    cta,
    onMediaClick = onMediaClick,
    onAdClick = null,
    privacyInfo = privacyInfo
)
