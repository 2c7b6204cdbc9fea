/*
 * Provides a native ad banner view that hands all loading, showing and listener work to a wrapped
 * BannerNativeAd. The wrapped view is added to fill this container at construction and removed on
 * destroy, so load and show calls belong between the two. When a bid arrives, the wrapped view
 * calls the renderer provider given here, which builds a renderer from the bid's markup and the
 * caller's native view provider. This view also reports each touch before normal dispatch and
 * returns a request preset fixed at construction.
 */
package com.moloco.sdk.internal.publisher.nativead

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import com.moloco.sdk.internal.publisher.BannerNativeAd
import com.moloco.sdk.internal.services.AppLifecycleTrackerService
import com.moloco.sdk.publisher.AdLoad
import com.moloco.sdk.publisher.BannerAdShowListener
import com.moloco.sdk.publisher.NativeAdOrtbRequestRequirements
import com.moloco.sdk.publisher.NativeBanner
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdRenderers
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.NativeAdViewProvider
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ExternalLinkHandler
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ViewVisibilityTracker
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.PersistentHttpRequest
import com.safedk.android.analytics.brandsafety.DetectTouchUtils

@SuppressLint("ViewConstructor")
internal class NativeBannerView(
    context: Context,
    appLifecycleTrackerService: AppLifecycleTrackerService,
    customUserEventBuilderService: CustomUserEventBuilderService,
    adUnitId: String,
    loadOnInit: Boolean,
    nativeParams: NativeParams,
    viewVisibilityTracker: ViewVisibilityTracker,
    externalLinkHandler: ExternalLinkHandler,
    persistentHttpRequest: PersistentHttpRequest,
) : NativeBanner(context) {

    /**
     * Built once per banner. Its renderer provider lambda receives the context, event service, bid
     * and link handler from the wrapped view, and these parameters shadow the constructor
     * arguments of the same names. The view provider, visibility tracker and HTTP request come
     * from this constructor. Show listeners set on the wrapped view are wrapped by
     * createNativeBannerAdShowListener.
     */
    private val adView =
        BannerNativeAd(
            context = context,
            appLifecycleTrackerService = appLifecycleTrackerService,
            customUserEventBuilderService = customUserEventBuilderService,
            adUnitId = adUnitId,
            isRenderVisibilityCheckerDebugEnabled = loadOnInit,
            externalLinkHandler = externalLinkHandler,
            adRendererProvider = { context, customUsrEvtSrv, bid, externalLinkHandler ->
                AdRenderers.createRenderer(
                    context = context,
                    customUserEventBuilderService = customUsrEvtSrv,
                    adMarkup = bid.adm,
                    nativeAdViewProvider = nativeParams.viewProvider,
                    viewVisibilityTracker = viewVisibilityTracker,
                    externalLinkHandler = externalLinkHandler,
                    persistentHttpRequest = persistentHttpRequest,
                )
            },
            adShowListenerTransformer = ::createNativeBannerAdShowListener,
        )

    /**
     * Kept from construction and returned unchanged by getNativeAdOrtbRequestRequirements.
     */
    private val requirements = nativeParams.ortbRequirements

    init {
        addView(adView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    }

    // region implementation of base class

    override fun getAdShowListener(): BannerAdShowListener? = adView.getAdShowListener()

    /**
     * The listener lives only on the wrapped view, so getAdShowListener returns whatever was last
     * set here.
     */
    override fun setAdShowListener(adShowListener: BannerAdShowListener?) {
        adView.setAdShowListener(adShowListener)
    }

    override fun isViewShown() = adView.isViewShown()

    override fun load(
        bidResponseJson: String,
        adLoadListener: AdLoad.Listener?,
    ) {
        adView.load(bidResponseJson, adLoadListener)
    }

    /**
     * Destroys the wrapped ad before detaching it from this container; later calls still reach the
     * destroyed view.
     */
    override fun destroy() {
        adView.destroy()
        removeView(adView)
    }

    override fun isLoaded(): Boolean = adView.isLoaded()

    // endregion implementation basse class

    // region implementation of internal native class

    internal class NativeParams(
        val viewProvider: NativeAdViewProvider,
        val externalLinkHandler: ExternalLinkHandler,
        val ortbRequirements: NativeAdOrtbRequestRequirements.Requirements,
    )

    // endregion implementation of internal native class

    override fun getNativeAdOrtbRequestRequirements(): NativeAdOrtbRequestRequirements.Requirements = requirements

    /**
     * Passes the touch to DetectTouchUtils under the package name, then returns the result of
     * normal dispatch, so touch handling itself is unchanged.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        DetectTouchUtils.viewOnTouch("com.moloco", this,event)
        return super.dispatchTouchEvent(event)
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Constant condition: the zero-size branch never runs.
        if (1 == 0) {
            setMeasuredDimension(0, 0);
            return
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
