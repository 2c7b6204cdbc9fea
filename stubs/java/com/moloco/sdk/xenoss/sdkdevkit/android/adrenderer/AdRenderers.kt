// Stand-in for the Moloco SDK's banner renderers: a native banner renderer that reads the native markup,
// asks the view provider for the ad's view, opens clicked links and sends the impression trackers.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer

import android.content.Context
import android.view.View
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ExternalLinkHandler
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ViewVisibilityTracker
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.AdErrorType
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativead.NativeAssets
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.PersistentHttpRequest

interface NativeAdViewProvider {
    fun createView(
        context: Context,
        customUserEventBuilderService: CustomUserEventBuilderService,
        assets: NativeAssets,
        onAssetClick: (String?) -> Unit,
        onVastCompletionStatus: (Boolean) -> Unit,
        privacyEnabled: Boolean,
        viewVisibilityTracker: ViewVisibilityTracker,
        onPrivacyClick: () -> Unit,
        onError: (AdErrorType, Int) -> Unit,
    ): View?

    fun destroy()
}

class NativeAdRenderer(
    private val context: Context,
    private val customUserEventBuilderService: CustomUserEventBuilderService,
    private val adMarkup: String,
    private val nativeAdViewProvider: NativeAdViewProvider,
    private val viewVisibilityTracker: ViewVisibilityTracker,
    private val externalLinkHandler: ExternalLinkHandler,
    private val persistentHttpRequest: PersistentHttpRequest,
) {
    private var assets: NativeAssets? = null

    /** The ad's view, or null when the markup or a required asset is missing; onClick follows an opened link. */
    fun render(onClick: () -> Unit): View? {
        val assets = try {
            NativeAssets.parse(adMarkup)
        } catch (e: Exception) {
            MolocoLogger.error("NativeAdRenderer", "native markup", e)
            return null
        }
        this.assets = assets
        return nativeAdViewProvider.createView(
            context,
            customUserEventBuilderService,
            assets,
            { id -> assets.clickUrl(id?.toIntOrNull())?.let { if (externalLinkHandler.open(it)) onClick() } },
            { completed -> MolocoLogger.info("NativeAdRenderer", "video completed: $completed") },
            assets.privacyUrl != null,
            viewVisibilityTracker,
            { assets.privacyUrl?.let { externalLinkHandler.open(it) } },
            { type, code -> MolocoLogger.error("NativeAdRenderer", "$type ($code)") },
        )
    }

    fun reportImpression() {
        assets?.impressionTrackers?.forEach { persistentHttpRequest.send(it) }
    }

    fun destroy() {
        nativeAdViewProvider.destroy()
    }
}

object AdRenderers {
    fun createRenderer(
        context: Context,
        customUserEventBuilderService: CustomUserEventBuilderService,
        adMarkup: String,
        nativeAdViewProvider: NativeAdViewProvider,
        viewVisibilityTracker: ViewVisibilityTracker,
        externalLinkHandler: ExternalLinkHandler,
        persistentHttpRequest: PersistentHttpRequest,
    ): NativeAdRenderer = NativeAdRenderer(
        context, customUserEventBuilderService, adMarkup, nativeAdViewProvider, viewVisibilityTracker,
        externalLinkHandler, persistentHttpRequest
    )
}
