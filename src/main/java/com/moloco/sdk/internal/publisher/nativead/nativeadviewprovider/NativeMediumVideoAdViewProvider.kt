/*
 * Builds the medium native template with a playing VAST video. It maps the title, icon, CTA, body
 * and rating assets, creates and starts a VastAd from video asset 3, and hands both to a Compose
 * view. The provider keeps the current VastAd and the coroutine scope that watches its state, and
 * destroy() releases both. Because createView calls destroy() before building a new ad, only the
 * latest ad stays alive. VAST state changes reach the error and completion callbacks for as long
 * as that scope runs.
 */
package com.moloco.sdk.internal.publisher.nativead.nativeadviewprovider

import android.content.Context
import android.view.View
import com.moloco.sdk.internal.publisher.nativead.ui.templates.NativeMediumVideo
import com.moloco.sdk.internal.publisher.nativead.ui.templates.NativeMediumVideoData
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.NativeAdViewProvider
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ExternalLinkHandler
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ViewVisibilityTracker
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.AdErrorType
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativead.NativeAssets
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.VastAd
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.VastAdFactory
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.VastAdState
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.VastAdViewModel
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class NativeMediumVideoAdViewProvider(
    private val externalLinkHandler: ExternalLinkHandler
) : NativeAdViewProvider {
    /**
     * Held only so destroy() can release it. It is replaced each time createView gets far enough
     * to build a new ad.
     */
    private var vastAd: VastAd? = null
    /**
     * Collects the VastAd's state on the main thread. It is cancelled in destroy(), which stops
     * any further completion or error callbacks.
     */
    private var scope: CoroutineScope? = null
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
        // The headline slot is filled from createTitleAsset, not createHeadlineAsset; a missing
        // headline, icon or CTA aborts with null before any VAST work starts.
        val headlineAsset = createTitleAsset(assets, onAssetClick) ?: return null
        val iconAsset = createIconAsset(assets, onAssetClick) ?: return null
        val ctaData = createCtaAsset(assets, onAssetClick) ?: return null

        // VAST ASSETS
        val vastAsset = assets.vastAssets()[3] ?: return null

        // Runs after every early return, so a call that lacks a required asset leaves any earlier
        // ad and its collector untouched. Only a call that will build a new ad tears the old one
        // down.
        destroy()
        // A new scope is needed for each ad, because the previous one was just cancelled and a
        // cancelled scope launches nothing.
        scope = MainScope()

        val vastAd = VastAdFactory.create(
            vastAdXml = vastAsset.vastXml,
            externalLinkHandler = externalLinkHandler,
            context = context,
            customUserEventBuilderService = customUserEventBuilderService,
            true,
            false,
            0,
            0,
            0,
            false,
            false
        ).also {
            // Stores the ad on the field that destroy() acts on. The local vastAd used by the view
            // below refers to the same instance.
            this.vastAd = it
            it.state
                .onEach { vastAdState ->
                    when(vastAdState) {
                        is VastAdState.Error -> onError(AdErrorType.NATIVE_AD_MEDIUM_VIEW_VAST_ASSET_LOAD_ERROR, 3)
                        // Incomplete reports false and Completed reports true; any state not
                        // matched here is ignored.
                        VastAdState.Incomplete -> onVastCompletionStatus(false)
                        VastAdState.Completed -> onVastCompletionStatus(true)
                        else -> {}
                    }
                }.launchIn(scope!!)
            // start() is called only after the state collector has been launched in the scope.
            it.start()
        }

        // The view model wraps the VastAd created above. The video gets its own handler only if
        // the VAST asset has a click URL, body and rating may be null, and the privacy callback is
        // passed only when privacy is enabled.
        return createComposeView(context) {
            NativeMediumVideo(
                modifier = it,
                data = NativeMediumVideoData(
                    video = NativeMediumVideoData.VideoAd(
                        vastAdViewModel = VastAdViewModel(vastAd),
                        onClick = createClickHandler(vastAsset, onAssetClick)
                    ),
                    title = headlineAsset,
                    description = createBodyAsset(assets, onAssetClick),
                    icon = iconAsset,
                    rating = createRatingAsset(assets, onAssetClick),
                    cta = ctaData,
                    privacyInfo = privacyClickIfEnabled(privacyEnabled, onPrivacyClick),
                    onAdClick = createGeneralAdClick(onAssetClick),
                    onMediaClick = null
                ),
                viewVisibilityTracker = viewVisibilityTracker
            )
        }
    }

    /**
     * Nulls both fields, so a second call does nothing more. Cancelling the scope ends state
     * collection, so no completion or error callback fires after this.
     */
    override fun destroy() {
        vastAd?.destroy()
        vastAd = null
        scope?.cancel()
        scope = null
    }
}
