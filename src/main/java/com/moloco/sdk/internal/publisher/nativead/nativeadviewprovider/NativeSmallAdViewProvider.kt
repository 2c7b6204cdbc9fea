/*
 * Builds the small native template as a Compose view from the title, icon, CTA, body and rating
 * assets, with no video and no state kept between calls. Every mapper runs once, before the view
 * is created. The resulting content is captured by the Compose lambda, so each recomposition
 * reuses the same values and click handlers.
 */
package com.moloco.sdk.internal.publisher.nativead.nativeadviewprovider

import android.content.Context
import android.view.View
import com.moloco.sdk.internal.publisher.nativead.ui.templates.NativeAdContent
import com.moloco.sdk.internal.publisher.nativead.ui.templates.NativeSmall
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.NativeAdViewProvider
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ViewVisibilityTracker
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.AdErrorType
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativead.NativeAssets
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService

internal class NativeSmallAdViewProvider : NativeAdViewProvider {
    override fun createView(
        context: Context,
        customUserEventBuilderService: CustomUserEventBuilderService,
        assets: NativeAssets,
        onAssetClick: (String?) -> Unit,
        onVastCompletionStatus: (Boolean) -> Unit,
        privacyEnabled: Boolean,
        viewVisibilityTracker: ViewVisibilityTracker,
        onPrivacyClick: () -> Unit,
        onError: (AdErrorType, Int) -> Unit
    ): View? {
        // The headline slot is filled from createTitleAsset; missing headline, icon or CTA yields
        // no view, while body and rating may be null.
        val headlineAsset = createTitleAsset(assets, onAssetClick) ?: return null
        val iconAsset = createIconAsset(assets, onAssetClick) ?: return null
        val ctaData = createCtaAsset(assets, onAssetClick) ?: return null
        // Built outside the Compose lambda. No media click handler is given, and a click on the ad
        // as a whole reports a null asset id through createGeneralAdClick.
        val data = NativeAdContent(
            title = headlineAsset,
            description = createBodyAsset(assets, onAssetClick),
            icon = iconAsset,
            rating = createRatingAsset(assets, onAssetClick),
            cta = ctaData,
            privacyInfo = privacyClickIfEnabled(privacyEnabled, onPrivacyClick),
            onMediaClick = null,
            onAdClick = createGeneralAdClick(onAssetClick)
        )
        // The lambda's argument is passed through unchanged as the template's modifier.
        return createComposeView(context) {
            NativeSmall(modifier = it, data = data)
        }
    }

    /**
     * There is nothing to release, since this provider holds no ad, scope or other state between
     * calls.
     */
    override fun destroy() {
        // no-op
    }
}
