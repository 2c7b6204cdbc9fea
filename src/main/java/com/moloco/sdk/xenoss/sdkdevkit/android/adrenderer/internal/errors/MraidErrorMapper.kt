/*
 * Converts MRAID error codes to their banner or fullscreen form, so one failure can be reported
 * under the code that fits the ad format. Each mapper turns generic codes and codes of the other
 * format into its own format, and leaves codes already in its own format unchanged. Applying
 * either mapper twice gives the same result as applying it once.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors

/**
 * Example: MRAID_FULLSCREEN_WEBVIEW_PAGE_DIDNT_LOAD_ERROR becomes
 * MRAID_BANNER_WEBVIEW_PAGE_DIDNT_LOAD_ERROR, and MRAID_WEBVIEW_PAGE_DIDNT_LOAD_ERROR becomes the
 * same banner code.
 */
internal fun MraidError.toBannerError(): MraidError {
    // The when has no else branch, so it must list every MraidError constant. A constant added to
    // MraidError stops this from compiling until it is given a branch here.
    return when (this) {
        MraidError.MRAID_WEBVIEW_CLIENT_UNRECOVERABLE_ERROR -> MraidError.MRAID_BANNER_WEBVIEW_CLIENT_UNRECOVERABLE_ERROR
        MraidError.MRAID_WEBVIEW_CLIENT_RENDER_PROCESS_GONE_ERROR -> MraidError.MRAID_BANNER_WEBVIEW_CLIENT_RENDER_PROCESS_GONE_ERROR
        MraidError.MRAID_WEBVIEW_LOAD_DATA_WITH_BASE_URL_ERROR -> MraidError.MRAID_BANNER_WEBVIEW_LOAD_DATA_WITH_BASE_URL_ERROR
        MraidError.MRAID_WEBVIEW_PAGE_DIDNT_LOAD_ERROR -> MraidError.MRAID_BANNER_WEBVIEW_PAGE_DIDNT_LOAD_ERROR

        MraidError.MRAID_FULLSCREEN_WEBVIEW_CLIENT_UNRECOVERABLE_ERROR -> MraidError.MRAID_BANNER_WEBVIEW_CLIENT_UNRECOVERABLE_ERROR
        MraidError.MRAID_FULLSCREEN_WEBVIEW_CLIENT_RENDER_PROCESS_GONE_ERROR -> MraidError.MRAID_BANNER_WEBVIEW_CLIENT_RENDER_PROCESS_GONE_ERROR
        MraidError.MRAID_FULLSCREEN_WEBVIEW_LOAD_DATA_WITH_BASE_URL_ERROR -> MraidError.MRAID_BANNER_WEBVIEW_LOAD_DATA_WITH_BASE_URL_ERROR
        MraidError.MRAID_FULLSCREEN_WEBVIEW_PAGE_DIDNT_LOAD_ERROR -> MraidError.MRAID_BANNER_WEBVIEW_PAGE_DIDNT_LOAD_ERROR

        // Already Banner Errors.
        MraidError.MRAID_BANNER_WEBVIEW_CLIENT_UNRECOVERABLE_ERROR,
        MraidError.MRAID_BANNER_WEBVIEW_CLIENT_RENDER_PROCESS_GONE_ERROR,
        MraidError.MRAID_BANNER_WEBVIEW_LOAD_DATA_WITH_BASE_URL_ERROR,
        MraidError.MRAID_BANNER_WEBVIEW_PAGE_DIDNT_LOAD_ERROR,
        -> this

        // This code has no banner form, so toBannerError can still return a fullscreen code.
        MraidError.MRAID_FULLSCREEN_AD_ACTIVITY_SHOW_FAILED_ERROR -> this
    }
}

/**
 * Every code comes out in fullscreen form: generic and banner codes are converted, and fullscreen
 * codes are returned as they are.
 */
internal fun MraidError.toFullscreenError(): MraidError {
    // This when is exhaustive over MraidError with no else, just like the one in toBannerError, so
    // both must be updated when a constant is added.
    return when (this) {
        MraidError.MRAID_WEBVIEW_CLIENT_UNRECOVERABLE_ERROR -> MraidError.MRAID_FULLSCREEN_WEBVIEW_CLIENT_UNRECOVERABLE_ERROR
        MraidError.MRAID_WEBVIEW_CLIENT_RENDER_PROCESS_GONE_ERROR -> MraidError.MRAID_FULLSCREEN_WEBVIEW_CLIENT_RENDER_PROCESS_GONE_ERROR
        MraidError.MRAID_WEBVIEW_LOAD_DATA_WITH_BASE_URL_ERROR -> MraidError.MRAID_FULLSCREEN_WEBVIEW_LOAD_DATA_WITH_BASE_URL_ERROR
        MraidError.MRAID_WEBVIEW_PAGE_DIDNT_LOAD_ERROR -> MraidError.MRAID_FULLSCREEN_WEBVIEW_PAGE_DIDNT_LOAD_ERROR

        // Already Fullscreen Errors
        MraidError.MRAID_FULLSCREEN_WEBVIEW_CLIENT_UNRECOVERABLE_ERROR,
        MraidError.MRAID_FULLSCREEN_WEBVIEW_CLIENT_RENDER_PROCESS_GONE_ERROR,
        MraidError.MRAID_FULLSCREEN_WEBVIEW_LOAD_DATA_WITH_BASE_URL_ERROR,
        MraidError.MRAID_FULLSCREEN_WEBVIEW_PAGE_DIDNT_LOAD_ERROR,
        MraidError.MRAID_FULLSCREEN_AD_ACTIVITY_SHOW_FAILED_ERROR,
        -> this

        // Banner codes are converted too, so calling the two mappers one after the other ends in
        // the form of the last call, save MRAID_FULLSCREEN_AD_ACTIVITY_SHOW_FAILED_ERROR, which has
        // no banner form.
        MraidError.MRAID_BANNER_WEBVIEW_CLIENT_UNRECOVERABLE_ERROR -> MraidError.MRAID_FULLSCREEN_WEBVIEW_CLIENT_UNRECOVERABLE_ERROR
        MraidError.MRAID_BANNER_WEBVIEW_CLIENT_RENDER_PROCESS_GONE_ERROR -> MraidError.MRAID_FULLSCREEN_WEBVIEW_CLIENT_RENDER_PROCESS_GONE_ERROR
        MraidError.MRAID_BANNER_WEBVIEW_LOAD_DATA_WITH_BASE_URL_ERROR -> MraidError.MRAID_FULLSCREEN_WEBVIEW_LOAD_DATA_WITH_BASE_URL_ERROR
        MraidError.MRAID_BANNER_WEBVIEW_PAGE_DIDNT_LOAD_ERROR -> MraidError.MRAID_FULLSCREEN_WEBVIEW_PAGE_DIDNT_LOAD_ERROR
    }
}
