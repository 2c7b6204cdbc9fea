/*
 * Maps a format-neutral static ad error onto the matching banner or fullscreen error type. Each of
 * the four StaticAdError cases has exactly one counterpart in each target type, so no information
 * is lost.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors

/**
 * Example: STATIC_AD_WEBVIEW_RECEIVED_ERROR becomes STATIC_BANNER_AD_WEBVIEW_RECEIVED_ERROR.
 */
internal fun StaticAdError.toStaticBannerError(): StaticBannerError {
    // There is no else branch, so a new StaticAdError constant fails to compile here until it is
    // mapped.
    return when (this) {
        // StaticAdError -> StaticBannerError
        StaticAdError.STATIC_AD_UNKNOWN_ERROR -> StaticBannerError.STATIC_BANNER_AD_UNKNOWN_ERROR
        StaticAdError.STATIC_AD_WEBVIEW_DATA_WITH_DEFAULT_BASE_URL_ERROR -> StaticBannerError.STATIC_BANNER_AD_WEBVIEW_DATA_WITH_DEFAULT_BASE_URL_ERROR
        StaticAdError.STATIC_AD_WEBVIEW_RECEIVED_ERROR -> StaticBannerError.STATIC_BANNER_AD_WEBVIEW_RECEIVED_ERROR
        StaticAdError.STATIC_AD_WEBVIEW_RENDER_PROCESS_GONE_ERROR -> StaticBannerError.STATIC_BANNER_AD_WEBVIEW_RENDER_PROCESS_GONE_ERROR
    }

}

/**
 * This is the same case-for-case mapping as toStaticBannerError, but into StaticFullscreenError.
 * Keep the two in step when constants change.
 */
internal fun StaticAdError.toStaticFullscreenError(): StaticFullscreenError {
    return when (this) {
        // StaticAdError -> StaticFullscreenError
        StaticAdError.STATIC_AD_UNKNOWN_ERROR -> StaticFullscreenError.STATIC_FULLSCREEN_AD_UNKNOWN_ERROR
        StaticAdError.STATIC_AD_WEBVIEW_DATA_WITH_DEFAULT_BASE_URL_ERROR -> StaticFullscreenError.STATIC_FULLSCREEN_AD_WEBVIEW_DATA_WITH_DEFAULT_BASE_URL_ERROR
        StaticAdError.STATIC_AD_WEBVIEW_RECEIVED_ERROR -> StaticFullscreenError.STATIC_FULLSCREEN_AD_WEBVIEW_RECEIVED_ERROR
        StaticAdError.STATIC_AD_WEBVIEW_RENDER_PROCESS_GONE_ERROR -> StaticFullscreenError.STATIC_FULLSCREEN_AD_WEBVIEW_RENDER_PROCESS_GONE_ERROR
    }
}
