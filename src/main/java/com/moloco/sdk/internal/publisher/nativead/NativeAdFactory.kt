/*
 * Creates native ads for mediation in three formats and maps a request preset back to its format.
 * Each create function builds a MolocoNativeAd from the same set of services. They differ only in
 * the preset they pass: medium image, medium video or small image. Because the ads hold the same
 * preset objects that key the reverse map, getAdFormatType can recover the format from a preset.
 * Any other requirements fall back to medium image.
 */
package com.moloco.sdk.internal.publisher.nativead

import android.content.Context
import com.moloco.sdk.internal.services.AppLifecycleTrackerService
import com.moloco.sdk.internal.services.AudioService
import com.moloco.sdk.publisher.AdFormatType
import com.moloco.sdk.publisher.NativeAdForMediation
import com.moloco.sdk.publisher.NativeAdOrtbRequestRequirements
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ExternalLinkHandler
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ViewVisibilityTracker
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.PersistentHttpRequest

// Reverse lookup from preset requirements to their ad format
private val requirementsToFormat = mapOf(
    smallImageRequirements to AdFormatType.NATIVE_SMALL_IMAGE,
    mediumImageRequirements to AdFormatType.NATIVE_MEDIUM_IMAGE,
    mediumVideoRequirements to AdFormatType.NATIVE_MEDIUM_VIDEO,
)

/**
 * Looks the requirements up in the map using their own equality. For example,
 * mediumVideoRequirements gives NATIVE_MEDIUM_VIDEO, while requirements outside the three presets
 * give NATIVE_MEDIUM_IMAGE rather than null. Building the map reads all three lazy presets, so
 * they are created on first use of this file.
 */
internal fun getAdFormatType(requirements: NativeAdOrtbRequestRequirements.Requirements): AdFormatType =
    requirementsToFormat[requirements] ?: AdFormatType.NATIVE_MEDIUM_IMAGE

/**
 * Passes every service through unchanged and fixes the request to mediumImageRequirements, the
 * same object that getAdFormatType maps to NATIVE_MEDIUM_IMAGE.
 */
internal fun createMediumImageAd(
    context: Context,
    appLifecycleTrackerService: AppLifecycleTrackerService,
    customUserEventBuilderService: CustomUserEventBuilderService,
    audioService: AudioService,
    adUnitId: String,
    viewVisibilityTracker: ViewVisibilityTracker,
    externalLinkHandler: ExternalLinkHandler,
    persistentHttpRequest: PersistentHttpRequest,
): NativeAdForMediation =
    MolocoNativeAd(
        context = context,
        appLifecycleTrackerService = appLifecycleTrackerService,
        customUserEventBuilderService = customUserEventBuilderService,
        audioService = audioService,
        adUnitId = adUnitId,
        viewVisibilityTracker = viewVisibilityTracker,
        externalLinkHandler = externalLinkHandler,
        persistentHttpRequest = persistentHttpRequest,
        nativeAdOrtbRequestRequirements = mediumImageRequirements,
    )

/**
 * Works like the medium image factory but with mediumVideoRequirements, which asks for a video
 * asset instead of a main image.
 */
internal fun createMediumVideoAd(
    context: Context,
    appLifecycleTrackerService: AppLifecycleTrackerService,
    customUserEventBuilderService: CustomUserEventBuilderService,
    audioService: AudioService,
    adUnitId: String,
    viewVisibilityTracker: ViewVisibilityTracker,
    externalLinkHandler: ExternalLinkHandler,
    persistentHttpRequest: PersistentHttpRequest,
): NativeAdForMediation =
    MolocoNativeAd(
        context = context,
        appLifecycleTrackerService = appLifecycleTrackerService,
        customUserEventBuilderService = customUserEventBuilderService,
        audioService = audioService,
        adUnitId = adUnitId,
        viewVisibilityTracker = viewVisibilityTracker,
        externalLinkHandler = externalLinkHandler,
        persistentHttpRequest = persistentHttpRequest,
        nativeAdOrtbRequestRequirements = mediumVideoRequirements,
    )

/**
 * Uses smallImageRequirements, which has neither a main image nor a video asset, only the title,
 * the icon and the data fields.
 */
internal fun createSmallImageAd(
    context: Context,
    appLifecycleTrackerService: AppLifecycleTrackerService,
    customUserEventBuilderService: CustomUserEventBuilderService,
    audioService: AudioService,
    adUnitId: String,
    viewVisibilityTracker: ViewVisibilityTracker,
    externalLinkHandler: ExternalLinkHandler,
    persistentHttpRequest: PersistentHttpRequest,
): NativeAdForMediation =
    MolocoNativeAd(
        context = context,
        appLifecycleTrackerService = appLifecycleTrackerService,
        customUserEventBuilderService = customUserEventBuilderService,
        audioService = audioService,
        adUnitId = adUnitId,
        viewVisibilityTracker = viewVisibilityTracker,
        externalLinkHandler = externalLinkHandler,
        persistentHttpRequest = persistentHttpRequest,
        nativeAdOrtbRequestRequirements = smallImageRequirements,
    )
