// Stand-in for the Moloco SDK's banner ad view: loads the first bid through the renderer it is given, shows
// the renderer's view, and reports show (when loaded and attached) and clicks to its show listener.
package com.moloco.sdk.internal.publisher

import android.content.Context
import android.widget.FrameLayout
import com.moloco.sdk.internal.Result
import com.moloco.sdk.internal.ortb.model.Bid
import com.moloco.sdk.internal.ortb.ortbParser
import com.moloco.sdk.internal.services.AppLifecycleTrackerService
import com.moloco.sdk.publisher.AdLoad
import com.moloco.sdk.publisher.BannerAdShowListener
import com.moloco.sdk.publisher.createAdInfo
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.NativeAdRenderer
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ExternalLinkHandler
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

internal class BannerNativeAd(
    context: Context,
    private val appLifecycleTrackerService: AppLifecycleTrackerService,
    private val customUserEventBuilderService: CustomUserEventBuilderService,
    private val adUnitId: String,
    private val isRenderVisibilityCheckerDebugEnabled: Boolean,
    private val externalLinkHandler: ExternalLinkHandler,
    private val adRendererProvider: (Context, CustomUserEventBuilderService, Bid, ExternalLinkHandler) -> NativeAdRenderer,
    private val adShowListenerTransformer: (BannerAdShowListener?) -> InternalAdShowListener?,
) : FrameLayout(context) {
    private val scope = MainScope()
    private var adShowListener: BannerAdShowListener? = null
    private var internalShowListener: InternalAdShowListener? = null
    private var renderer: NativeAdRenderer? = null
    private var loaded = false
    private var shown = false

    fun getAdShowListener(): BannerAdShowListener? = adShowListener

    fun setAdShowListener(adShowListener: BannerAdShowListener?) {
        this.adShowListener = adShowListener
        internalShowListener = adShowListenerTransformer(adShowListener)
    }

    fun isViewShown(): Boolean = shown

    fun isLoaded(): Boolean = loaded

    fun load(bidResponseJson: String, listener: AdLoad.Listener?) {
        scope.launch {
            val bid = (ortbParser().parse(bidResponseJson) as? Result.Success)?.value?.seatbids?.firstOrNull()?.bids?.firstOrNull()
            val currentRenderer = bid?.let { adRendererProvider(context, customUserEventBuilderService, it, externalLinkHandler) }
            val view = currentRenderer?.render { internalShowListener?.onAdClicked(createAdInfo(adUnitId)) }
            if (view == null) {
                listener?.onAdLoadFailed(createAdInfo(adUnitId), "no ad view")
                return@launch
            }
            renderer?.destroy()
            renderer = currentRenderer
            removeAllViews()
            addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            loaded = true
            listener?.onAdLoadSuccess(createAdInfo(adUnitId))
            if (isAttachedToWindow) reportShown()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (loaded) reportShown()
    }

    private fun reportShown() {
        if (shown) return
        shown = true
        renderer?.reportImpression()
        internalShowListener?.onAdShowSuccess(createAdInfo(adUnitId))
    }

    fun destroy() {
        scope.cancel()
        renderer?.destroy()
        renderer = null
        loaded = false
        removeAllViews()
    }
}
