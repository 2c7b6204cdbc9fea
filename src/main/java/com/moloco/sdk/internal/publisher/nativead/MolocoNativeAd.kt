/*
 * Backs a mediated native ad. load hands the bid response JSON to an ad loader built with
 * recreateXenossNativeAd as its factory, so each Bid it passes replaces the previous rendered ad,
 * tracking listener and bid data. Asset getters read from whichever ad is currently loaded and
 * return null before a load. The video view is created on first read and cached until the next ad
 * replaces it or destroy runs. Clicks and impressions go to the loaded ad first, then to the
 * mediation interaction listener and the tracking show listener.
 */
package com.moloco.sdk.internal.publisher.nativead

import android.content.Context
import android.view.View
import com.moloco.sdk.internal.ortb.model.Bid
import com.moloco.sdk.internal.ortb.model.BidMarkup
import com.moloco.sdk.internal.publisher.BidDetails
import com.moloco.sdk.internal.publisher.InternalAdShowListener
import com.moloco.sdk.internal.publisher.TrackingAdShowListener
import com.moloco.sdk.internal.publisher.createAdLoad
import com.moloco.sdk.internal.publisher.nativead.nativeadviewprovider.createBodyAsset
import com.moloco.sdk.internal.publisher.nativead.nativeadviewprovider.createCtaAsset
import com.moloco.sdk.internal.publisher.nativead.nativeadviewprovider.createHeadlineAsset
import com.moloco.sdk.internal.publisher.nativead.nativeadviewprovider.createIconAsset
import com.moloco.sdk.internal.publisher.nativead.nativeadviewprovider.createMainImageAsset
import com.moloco.sdk.internal.publisher.nativead.nativeadviewprovider.createRatingAsset
import com.moloco.sdk.internal.publisher.nativead.nativeadviewprovider.createSponsoredAsset
import com.moloco.sdk.internal.services.AppLifecycleTrackerService
import com.moloco.sdk.internal.services.AudioService
import com.moloco.sdk.publisher.AdLoad
import com.moloco.sdk.publisher.NativeAdForMediation
import com.moloco.sdk.publisher.NativeAdOrtbRequestRequirements
import com.moloco.sdk.publisher.createAdInfo
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdLoad as XenossAdLoad
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.XenossNativeAd
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.createNativeAd
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ExternalLinkHandler
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ViewVisibilityTracker
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.VastAd
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.createVastAd
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.PersistentHttpRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlin.time.Duration.Companion.seconds

internal class MolocoNativeAd(
    private val context: Context,
    private val appLifecycleTrackerService: AppLifecycleTrackerService,
    private val customUserEventBuilderService: CustomUserEventBuilderService,
    private val audioService: AudioService,
    private val adUnitId: String,
    private val viewVisibilityTracker: ViewVisibilityTracker,
    private val externalLinkHandler: ExternalLinkHandler,
    private val persistentHttpRequest: PersistentHttpRequest,
    override val nativeAdOrtbRequestRequirements: NativeAdOrtbRequestRequirements.Requirements,
) : NativeAdForMediation {
    override var interactionListener: NativeAdForMediation.InteractionListener? = null

    /**
     * Lives as long as this object and is given to the ad loader; only destroy cancels it.
     * adScope, by contrast, is per loaded ad.
     */
    private val scope = MainScope()
    /**
     * Replaced by recreateXenossNativeAd and cancelled by releaseResources, so coroutines tied to
     * a discarded ad stop with it.
     */
    private var adScope: CoroutineScope? = null
    private var loadedAd: XenossNativeAd? = null
    private var showListener: InternalAdShowListener? = null
    private var vastAd: VastAd? = null
    private var videoView: VideoView? = null

    /**
     * Built during construction, so the 9-second companion timeout and the requirements are fixed
     * here. The method reference lets the loader create a fresh ad for each bid.
     */
    private val adLoader = createAdLoad(
        scope,
        timeout,
        adUnitId,
        ::recreateXenossNativeAd,
        nativeAdOrtbRequestRequirements.toPublicNativeAdRequestRequirements()
    )

    /**
     * Set per load and read through lambdas by the tracking show listener, so that listener sees
     * the current values, including nulls after a release.
     */
    private var bidMarkup: BidMarkup? = null
    private var bidDetails: BidDetails? = null

    /**
     * Each getter rebuilds its asset from the loaded ad's content on every read, passing an empty
     * callback. It yields null when no ad is loaded or the asset builder returns null.
     */
    override val iconUri: String?
        get() = loadedAd?.assets?.let { nativeAdContent ->
            createIconAsset(nativeAdContent) {}?.uri
        }

    override val title: String?
        get() = loadedAd?.assets?.let { nativeAdContent ->
            createHeadlineAsset(nativeAdContent) {}?.text
        }


    override val description: String?
        get() = loadedAd?.assets?.let { nativeAdContent ->
            createBodyAsset(nativeAdContent) {}?.text
        }

    override val mainImageUri: String?
        get() = loadedAd?.assets?.let { nativeAdContent ->
            nativeAdContent.createMainImageAsset {}?.uri
        }

    override val video: View?
        get() {
            // A cached view is returned as is, so repeated reads never create a second VAST ad for
            // the same load.
            videoView?.let { return it }
            // Asset id 3 holds the video asset.
            val vast = loadedAd?.assets?.let { nativeAdContent ->
                nativeAdContent.vastAssets()[3]
            }?.vastXml ?: return null

            // Reached only when asset 3 has VAST XML. The current audio setting is read once here,
            // so this view keeps it even if audio is toggled later.
            val currentVastAd = createVastAd(
                vast,
                externalLinkHandler,
                context,
                customUserEventBuilderService,
                audioService.isAudioOn,
                false,
                0,
                0,
                0,
                false,
                false
            )
            // Kept apart from the view so releaseVideo can destroy both the player and the view.
            vastAd = currentVastAd
            currentVastAd.load()
            return VideoView(
                context,
                currentVastAd,
                viewVisibilityTracker,
                ::handleVideoViewClick
            ).also {
                videoView = it
            }
        }

    override val callToActionText: String?
        get() = loadedAd?.assets?.let { nativeAdContent ->
            createCtaAsset(nativeAdContent) {}?.text
        }

    override val rating: Float?
        get() = loadedAd?.assets?.let { nativeAdContent ->
            createRatingAsset(nativeAdContent) {}?.rating
        }

    override val sponsorText: String?
        get() = loadedAd?.assets?.let { nativeAdContent ->
            createSponsoredAsset(nativeAdContent) {}?.text
        }

    private fun handleVideoViewClick() {
        // Video asset id.
        handleAdClick(assetIndexToClick = 3)
    }
    override fun handleGeneralAdClick() {
        handleAdClick(assetIndexToClick = null)
    }
    override fun handleIconClick() {
        // Icon asset id.
        handleAdClick(assetIndexToClick = 0)
    }
    /**
     * Order is loaded ad, then mediation, then tracking. Before any load, loadedAd and
     * showListener are null, so only the interaction listener hears about the impression.
     */
    override fun handleImpression() {
        loadedAd?.reportImpression()
        interactionListener?.onImpressionHandled()
        showListener?.onAdShowSuccess(createAdInfo(adUnitId))
    }
    override fun handleMainImageClick() {
        // Main image asset id.
        handleAdClick(assetIndexToClick = 1)
    }

    override fun isLoaded(): Boolean {
        return adLoader.isLoaded()
    }
    override fun load(bidResponseJson: String, listener: AdLoad.Listener?) {
        adLoader.load(bidResponseJson, listener)
    }

    /**
     * Listeners are notified only when the loaded ad reports the click as handled; a null index
     * means a click on the ad as a whole. With no loaded ad, the comparison with true fails and
     * nothing is notified.
     */
    private fun handleAdClick(assetIndexToClick: Int?) {
        val currentLoadedAd = loadedAd
        if (currentLoadedAd?.handleClick(assetIndexToClick) == true) {
            interactionListener?.onGeneralClickHandled()
            showListener?.onAdClicked(createAdInfo(adUnitId))
        }
    }

    private fun recreateXenossNativeAd(bid: Bid): XenossAdLoad {
        // Releases the previous ad, its scope and its video first, so a reload never leaves an old
        // view or coroutine running.
        releaseResources()
        val currentScope = MainScope().also { adScope = it }
        val currentLoadedAd = createNativeAd(
            context,
            bid.adm,
            currentScope,
            externalLinkHandler,
            persistentHttpRequest,
        ).also {
            loadedAd = it
        }
        bidMarkup = bid.ext?.markup
        // BidDetails exists only when the bid has a notification URL; without one, tracking
        // receives null details.
        bidDetails = bid.nurl?.let { nurl ->
            BidDetails(nurl, bid.price)
        }
        // Passes lambdas rather than values, so when releaseResources clears bidMarkup and
        // bidDetails, this listener sees the cleared state.
        showListener = TrackingAdShowListener(
            null,
            appLifecycleTrackerService,
            customUserEventBuilderService,
            { bidMarkup },
            { bidDetails },
            nativeAdOrtbRequestRequirements.toPublicNativeAdRequestRequirements(),
        )
        return currentLoadedAd
    }

    /**
     * Clears all per-ad state but keeps scope and interactionListener, which stay in use across
     * loads.
     */
    private fun releaseResources() {
        releaseVideo()
        adScope?.cancel()
        adScope = null
        loadedAd = null
        showListener = null
        bidMarkup = null
        bidDetails = null
    }

    private fun releaseVideo() {
        // The view is destroyed before the VAST ad it wraps.
        videoView?.destroy()
        videoView = null
        vastAd?.destroy()
        vastAd = null
    }

    /**
     * Cancelling scope also cancels the scope the ad loader was given. Per-ad resources are then
     * released, and the mediation listener is dropped so no further callbacks reach it.
     */
    override fun destroy() {
        scope.cancel()
        releaseResources()
        interactionListener = null
    }
    private companion object NativeAdCompanion {
        /**
         * Load timeout handed to the ad loader when it is created.
         */
        val timeout = 9.seconds
    }
}
