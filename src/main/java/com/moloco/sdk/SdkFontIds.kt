package com.moloco.sdk

/**
 * The SDK's font resources, by use.
 */
internal object SdkFontIds {
    /**
     * This is read once, on the object's first use, from the generated R class.
     */
    val nativeAdFont: Int = R.font.moloco_native_ad_font
}
