package com.moloco.sdk.internal.publisher.nativead

import com.moloco.sdk.publisher.NativeAdOrtbRequestRequirements
import com.moloco.sdk.publisher.NativeAdOrtbRequestRequirements.Requirements

// Helpers for generating native bid request presets.

/**
 * Event tracker for native ads.
 */
private val eventTrackers = lazy {
    // A single list built on first access. All three presets get this same instance through
    // getEventTrackers.
    listOf(
        Requirements.EventTracker(
            method = 1,
            events = listOf(1),
        ),
    )
}

private fun getEventTrackers() = eventTrackers.value

/**
 * Preset for a small image native ad.
 */
internal val smallImageRequirements by lazy {
    // associateBy keys assets by id, so ids must be unique within a preset, or only the last asset
    // with a given id is kept. This preset yields six entries keyed 4, 5, 8, 0, 6 and 7. Every
    // asset uses its creator's default required flag.
    Requirements(
        assets = listOf(
            createTitleAsset(),
            createDownloadsAsset(),
            createPhoneAsset(),
            createIconAsset(),
            createPriceAsset(),
            createSalePriceAsset(),
        ).associateBy { it.id },
        eventTrackers = getEventTrackers(),
    )
}

/**
 * Preset for a medium image native ad.
 */
internal val mediumImageRequirements by lazy {
    // This is the small preset plus the main image with id 1, giving seven entries.
    Requirements(
        assets = listOf(
            createTitleAsset(),
            createDownloadsAsset(),
            createPhoneAsset(),
            createIconAsset(),
            createMainImageAsset(),
            createPriceAsset(),
            createSalePriceAsset(),
        ).associateBy { it.id },
        eventTrackers = getEventTrackers(),
    )
}

/**
 * Preset for a medium video native ad.
 */
internal val mediumVideoRequirements by lazy {
    // This is the small preset plus the video with id 3, giving seven entries.
    Requirements(
        assets = listOf(
            createTitleAsset(),
            createDownloadsAsset(),
            createPhoneAsset(),
            createIconAsset(),
            createVideoAsset(),
            createPriceAsset(),
            createSalePriceAsset(),
        ).associateBy { it.id },
        eventTrackers = getEventTrackers(),
    )
}

/**
 *  title asset is required
 */
private fun createTitleAsset(
    required: Boolean = true,
) = Requirements.Asset.Title(
    id = 4,
    required = required,
    length = 70,
)

/**
 * downloads asset is optional
 */
private fun createDownloadsAsset(
    required: Boolean = false,
) = Requirements.Asset.Data(
    id = 5,
    required = required,
    type = 1,
    length = 25,
)

/**
 * phone asset is required
 */
private fun createPhoneAsset(
    required: Boolean = true,
) = Requirements.Asset.Data(
    id = 8,
    required = required,
    type = 12,
    length = 100,
)

/**
 * icon asset is required
 */
private fun createIconAsset(
    required: Boolean = true,
) = Requirements.Asset.Image(
    id = 0,
    required = required,
    type = 1,
)

/**
 * price asset is optional
 */
private fun createPriceAsset(
    required: Boolean = false,
) = Requirements.Asset.Data(
    id = 6,
    required = required,
    type = 2,
    length = 150,
)

/**
 * sale price asset is optional
 */
private fun createSalePriceAsset(
    required: Boolean = false,
) = Requirements.Asset.Data(
    id = 7,
    required = required,
    type = 3,
    length = 5,
)

/**
 * main image asset is required
 */
private fun createMainImageAsset(
    required: Boolean = true,
) = Requirements.Asset.Image(
    id = 1,
    required = required,
    type = 3,
)

/**
 * video asset is required
 */
private fun createVideoAsset(
    required: Boolean = true,
) = Requirements.Asset.Video(
    id = 3,
    required = required,
)

/**
 * The public form of a preset, as the ad loader and the show tracking take it.
 */
internal fun Requirements.toPublicNativeAdRequestRequirements() = NativeAdOrtbRequestRequirements(this)
