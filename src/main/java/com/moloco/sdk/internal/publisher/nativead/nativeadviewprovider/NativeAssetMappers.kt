/*
 * Turns parsed native ad assets into the content objects the templates render, looking each asset
 * up by its preset id in the text, image or label asset maps. Each mapper returns null when its
 * asset is absent, so the caller decides whether that slot is required. Every click goes through
 * one callback that receives the clicked asset's id, or null for a click on the ad as a whole.
 * Most mappers give an element its own handler only when its asset carries a click URL.
 */
package com.moloco.sdk.internal.publisher.nativead.nativeadviewprovider

import com.moloco.sdk.internal.publisher.nativead.ui.templates.NativeAdContent
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativead.NativeAsset
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativead.NativeAssets

// Asset ids follow the request presets (NativeRequirementsPresets): 0 icon, 1 main image, 3 video,
// 4 title, and the data assets by their OpenRTB data type: 5 sponsored (1), 6 description (2),
// 7 rating (3), 8 call to action (12).

internal fun privacyClickIfEnabled(privacyEnabled: Boolean, onPrivacyClick: () -> Unit): (() -> Unit)? =
    onPrivacyClick.takeIf { privacyEnabled }

/**
 * Returns a handler only when the asset has a click URL; otherwise it returns null and the element
 * gets no handler of its own. The handler reports the asset's id, which may itself be null.
 */
internal fun createClickHandler(asset: NativeAsset, onAssetIdClick: (String?) -> Unit): (() -> Unit)? =
    { onAssetIdClick(asset.id) }.takeIf { asset.clickUrl != null }

/**
 * Passes null as the asset id, so a click on the ad as a whole reaches the same callback as
 * per-asset clicks but carries no id.
 */
internal fun createGeneralAdClick(onAssetIdClick: (String?) -> Unit): () -> Unit = { onAssetIdClick(null) }

internal fun createHeadlineAsset(assets: NativeAssets, onAssetIdClick: (String?) -> Unit): NativeAdContent.TextData? {
    // Reads the same text asset 4 as createTitleAsset, so both mappers build equal content from
    // the same assets.
    val headlineAsset = assets.textAssets()[4] ?: return null
    val onClick = createClickHandler(headlineAsset, onAssetIdClick)
    return NativeAdContent.TextData(
        text = headlineAsset.value,
        onClick = onClick
    )
}

/**
 * Reads the title (text asset 4), as createHeadlineAsset does; the templates take their headline from it.
 */
internal fun createTitleAsset(assets: NativeAssets, onAssetIdClick: (String?) -> Unit): NativeAdContent.TextData? {
    val titleAsset = assets.textAssets()[4] ?: return null
    val onClick = createClickHandler(titleAsset, onAssetIdClick)
    return NativeAdContent.TextData(
        text = titleAsset.value,
        onClick = onClick
    )
}

internal fun createIconAsset(assets: NativeAssets, onAssetIdClick: (String?) -> Unit): NativeAdContent.IconData? {
    val iconAsset = assets.imageAssets()[0] ?: return null
    val onClick = createClickHandler(iconAsset, onAssetIdClick)
    return NativeAdContent.IconData(
        uri = iconAsset.value,
        onClick = onClick
    )
}

internal fun createCtaAsset(assets: NativeAssets, onAssetIdClick: (String?) -> Unit): NativeAdContent.CtaData? {
    // Unlike the other mappers, the CTA always gets a click handler that reports its id, even when
    // the label asset has no click URL.
    val ctaLabelAsset = assets.labelAssets()[8] ?: return null
    return NativeAdContent.CtaData(
        text = ctaLabelAsset.value,
        onClick = { onAssetIdClick(ctaLabelAsset.id) }
    )
}

internal fun createSponsoredAsset(assets: NativeAssets, onAssetIdClick: (String?) -> Unit): NativeAdContent.TextData? {
    val sponsoredAsset = assets.labelAssets()[5] ?: return null
    return NativeAdContent.TextData(
        text = sponsoredAsset.value,
        onClick = createClickHandler(sponsoredAsset, onAssetIdClick)
    )
}

internal fun createBodyAsset(assets: NativeAssets, onAssetIdClick: (String?) -> Unit): NativeAdContent.TextData? {
    val bodyAsset = assets.labelAssets()[6] ?: return null
    val onClick = createClickHandler(bodyAsset, onAssetIdClick)
    return NativeAdContent.TextData(
        text = bodyAsset.value,
        onClick = onClick
    )
}

internal fun createRatingAsset(assets: NativeAssets, onAssetIdClick: (String?) -> Unit): NativeAdContent.RatingData? {
    val ratingAsset = assets.labelAssets()[7] ?: return null
    val onClick = createClickHandler(ratingAsset, onAssetIdClick)
    val outOfStar = 5
    // The score is parsed from the asset's string value and the scale is fixed at 5 as count. For
    // example, "4.5" gives 4.5f out of 5, and a non-numeric value such as "n/a" falls back to 0f
    // rather than dropping the rating.
    return NativeAdContent.RatingData(
        rating = ratingAsset.value.toFloatOrNull() ?: 0f,
        count = outOfStar,
        onClick = onClick
    )
}
