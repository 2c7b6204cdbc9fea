/*
 * Reads the main image from the assets map under id 1 and wraps it, together with a click handler,
 * as template icon data.
 */
package com.moloco.sdk.internal.publisher.nativead.nativeadviewprovider

import com.moloco.sdk.internal.publisher.nativead.ui.templates.NativeAdContent
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativead.NativeAsset
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativead.NativeAssets

/**
 * The main image (asset id 1); returns null when key 1 holds no image.
 */
fun NativeAssets.createMainImageAsset(
    onAssetIdClick: (String?) -> Unit
): NativeAdContent.IconData? {
    // The safe cast gives null both when id 1 is absent and when id 1 holds a non-image asset.
    val mainImage = assetsById[1] as? NativeAsset.Image
    mainImage?.let { mainImageAsset ->
        return NativeAdContent.IconData(
            uri = mainImageAsset.url,
            onClick = createClickHandler(mainImageAsset, onAssetIdClick = onAssetIdClick)
        )
    }
    // Reached only when that cast produced null.
    return null
}
