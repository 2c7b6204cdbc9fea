package com.moloco.sdk.internal.publisher.nativead.nativeadviewprovider

import com.moloco.sdk.internal.publisher.nativead.ui.templates.NativeAdContent
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativead.NativeAsset
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativead.NativeAssets

/**
 * The main image (asset id 1); returns null when key 1 holds no image.
 */
fun NativeAssets.extractAsset(
    onAssetIdClick: (String?) -> Unit
): NativeAdContent.IconData? {
    // A missing key and a non-Image asset both give null rather than an exception.
    val icon = assetsById[1] as? NativeAsset.Image
    icon?.let { iconAsset ->
        return NativeAdContent.IconData(
            uri = iconAsset.url,
            onClick = createClickHandler(iconAsset, onAssetIdClick = onAssetIdClick)
        )
    }
    return null
}
