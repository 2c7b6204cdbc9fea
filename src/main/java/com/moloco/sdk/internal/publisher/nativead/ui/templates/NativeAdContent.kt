/*
 * Plain data a native ad template renders: required title, icon and call to action, optional
 * description and rating, each carrying its own click handler, plus ad-level callbacks.
 */
package com.moloco.sdk.internal.publisher.nativead.ui.templates

open class NativeAdContent(
    val title: TextData,
    val description: TextData?,
    val icon: IconData,
    val rating: RatingData?,
    val cta: CtaData,
    val onMediaClick: (() -> Unit)?,
    val onAdClick: (() -> Unit)?,
    val privacyInfo: (() -> Unit)? = null,
) {
    class TextData(
        val text: String,
        val onClick: (() -> Unit)?,
    )

    class IconData(
        val uri: String,
        val onClick: (() -> Unit)?,
    )

    /**
     * NativeSmall drops the fraction, so 4.7 shows as 4.
     */
    class RatingData(
        val rating: Float,
        val count: Int,
        val onClick: (() -> Unit)?,
    )

    class CtaData(
        val text: String,
        val onClick: () -> Unit,
    )
}
