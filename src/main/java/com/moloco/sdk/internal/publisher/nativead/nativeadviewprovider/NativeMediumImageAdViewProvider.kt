/*
 * Builds the medium image native ad view. It pulls each asset out of NativeAssets and returns null
 * if any required asset is missing. Otherwise it hosts the NativeMediumImage composable in a
 * ComposeView created through createComposeView. The provider keeps no fields, so nothing carries
 * over between calls.
 */
package com.moloco.sdk.internal.publisher.nativead.nativeadviewprovider

import android.content.Context
import android.view.View
import com.moloco.sdk.internal.publisher.nativead.ui.templates.NativeMediumImageData
import com.moloco.sdk.internal.publisher.nativead.ui.templates.NativeMediumImage
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.NativeAdViewProvider
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ViewVisibilityTracker
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.AdErrorType
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativead.NativeAssets
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService

/**
 * ViewProvider that uses the nativeMediumImage Composable
 */
internal class NativeMediumImageAdViewProvider: NativeAdViewProvider {
    /**
     * Every click callback built here forwards to the caller's onAssetClick or onPrivacyClick, so
     * the host sees the clicks through those callbacks.
     */
    override fun createView(
        context: Context,
        customUserEventBuilderService: CustomUserEventBuilderService,
        assets: NativeAssets,
        onAssetClick: (String?) -> Unit,
        onVastCompletionStatus: (Boolean) -> Unit,
        isPrivacyClickEnabled: Boolean,
        viewVisibilityTracker: ViewVisibilityTracker,
        onPrivacyClick: () -> Unit,
        onError: (AdErrorType, Int) -> Unit,
    ): View? {
        // Required assets are extracted in order: icon, title, main image, CTA. The first null
        // returns at once, and the later assets are never extracted.
        val icon = createIconAsset(assets, onAssetIdClick = onAssetClick) ?: return null
        val title = createTitleAsset(assets, onAssetIdClick = onAssetClick) ?: return null
        // Yields null both when id 1 is absent and when it holds no image, and in either case the
        // ad gets no view.
        val image = assets.createMainImageAsset(onAssetIdClick = onAssetClick) ?: return null
        val cta = createCtaAsset(assets, onAssetIdClick = onAssetClick) ?: return null
        // Description and rating are optional and may reach the template as null.
        val description = createBodyAsset(assets, onAssetIdClick = onAssetClick)
        val rating = createRatingAsset(assets, onAssetIdClick = onAssetClick)
        // The result depends on isPrivacyClickEnabled and is handed to the template as its
        // privacyClick value.
        val privacyClick = privacyClickIfEnabled(isPrivacyClickEnabled, onPrivacyClick)
        // The click handler for the media area is built from the same onAssetClick used for the
        // individual assets.
        val onMediaClick = createGeneralAdClick(onAssetClick)
        // NativeMediumImageData takes its values by position: icon, title, description, image,
        // rating, cta, privacyClick, onMediaClick.
        return createComposeView(
            context,
            content = {
                NativeMediumImage(
                    it, NativeMediumImageData(icon, title, description, image, rating, cta, privacyClick, onMediaClick)
                )
            }
        )
    }
    override fun destroy() {
        // No cleanup needed for compose view
    }
}
