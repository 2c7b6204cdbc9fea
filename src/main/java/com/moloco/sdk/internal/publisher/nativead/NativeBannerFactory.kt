/*
 * Builds NativeBanner instances for three native layouts by constructing a NativeBannerView with
 * the caller's services passed through unchanged. The three functions differ only in the view
 * provider and the requirements preset they put into NativeParams. The same externalLinkHandler
 * goes both into NativeParams and into the view itself. No state is kept between calls: each call
 * creates a new provider and a new view, and loadOnInit is forwarded exactly as given.
 */
package com.moloco.sdk.internal.publisher.nativead

import android.content.Context
import com.moloco.sdk.internal.publisher.nativead.nativeadviewprovider.NativeMediumImageAdViewProvider
import com.moloco.sdk.internal.publisher.nativead.nativeadviewprovider.NativeMediumVideoAdViewProvider
import com.moloco.sdk.internal.publisher.nativead.nativeadviewprovider.NativeSmallAdViewProvider
import com.moloco.sdk.publisher.NativeBanner
import com.moloco.sdk.internal.services.AppLifecycleTrackerService
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ViewVisibilityTracker
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ExternalLinkHandler
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.PersistentHttpRequest

/**
 * Pairs NativeMediumImageAdViewProvider with the mediumImageRequirements preset. That provider's
 * createView returns null when the icon, title, main image (asset id 1) or call-to-action asset is
 * missing, so an ad lacking any of these yields no view.
 */
internal fun createMediumImageBanner(
    context: Context,
    appLifecycleTrackerService: AppLifecycleTrackerService,
    customUserEventBuilderService: CustomUserEventBuilderService,
    adUnitId: String,
    loadOnInit: Boolean,
    viewVisibilityTracker: ViewVisibilityTracker,
    externalLinkHandler: ExternalLinkHandler,
    persistentHttpRequest: PersistentHttpRequest
): NativeBanner {
    // Named arguments make the order of parameters irrelevant. The concrete NativeBannerView is
    // returned under the NativeBanner type, so callers see only that interface.
    return NativeBannerView(
        context = context,
        appLifecycleTrackerService = appLifecycleTrackerService,
        customUserEventBuilderService = customUserEventBuilderService,
        adUnitId = adUnitId,
        loadOnInit = loadOnInit,
        nativeParams = NativeBannerView.NativeParams(
            viewProvider = NativeMediumImageAdViewProvider(),
            externalLinkHandler = externalLinkHandler,
            ortbRequirements = mediumImageRequirements,
        ),
        viewVisibilityTracker = viewVisibilityTracker,
        externalLinkHandler = externalLinkHandler,
        persistentHttpRequest = persistentHttpRequest,
    )
}


/**
 * Wiring matches createMediumImageBanner except for the medium video provider and preset. Only this
 * provider also takes externalLinkHandler directly.
 */
internal fun createMediumVideoBanner(
    context: Context,
    appLifecycleTrackerService: AppLifecycleTrackerService,
    customUserEventBuilderService: CustomUserEventBuilderService,
    adUnitId: String,
    loadOnInit: Boolean,
    viewVisibilityTracker: ViewVisibilityTracker,
    externalLinkHandler: ExternalLinkHandler,
    persistentHttpRequest: PersistentHttpRequest
): NativeBanner {
    // Same construction as the image banner. The one externalLinkHandler instance is shared by the
    // provider, NativeParams and the view.
    return NativeBannerView(
        context = context,
        appLifecycleTrackerService = appLifecycleTrackerService,
        customUserEventBuilderService = customUserEventBuilderService,
        adUnitId = adUnitId,
        loadOnInit = loadOnInit,
        nativeParams = NativeBannerView.NativeParams(
            viewProvider = NativeMediumVideoAdViewProvider(externalLinkHandler),
            externalLinkHandler = externalLinkHandler,
            ortbRequirements = mediumVideoRequirements,
        ),
        viewVisibilityTracker = viewVisibilityTracker,
        externalLinkHandler = externalLinkHandler,
        persistentHttpRequest = persistentHttpRequest,
    )
}


/**
 * Pairs NativeSmallAdViewProvider, built with no arguments, with the smallImageRequirements
 * preset. The other parameters flow through exactly as in the medium factories.
 */
internal fun createSmallImageBanner(
    context: Context,
    appLifecycleTrackerService: AppLifecycleTrackerService,
    customUserEventBuilderService: CustomUserEventBuilderService,
    adUnitId: String,
    loadOnInit: Boolean,
    viewVisibilityTracker: ViewVisibilityTracker,
    externalLinkHandler: ExternalLinkHandler,
    persistentHttpRequest: PersistentHttpRequest
): NativeBanner {
    // Like the other factories, this returns a fresh view on every call. Nothing is cached, so two
    // calls with the same adUnitId produce two independent banners.
    return NativeBannerView(
        context = context,
        appLifecycleTrackerService = appLifecycleTrackerService,
        customUserEventBuilderService = customUserEventBuilderService,
        adUnitId = adUnitId,
        loadOnInit = loadOnInit,
        nativeParams = NativeBannerView.NativeParams(
            viewProvider = NativeSmallAdViewProvider(),
            externalLinkHandler = externalLinkHandler,
            ortbRequirements = smallImageRequirements,
        ),
        viewVisibilityTracker = viewVisibilityTracker,
        externalLinkHandler = externalLinkHandler,
        persistentHttpRequest = persistentHttpRequest,
    )
}
