package com.moloco.sdk

/**
 * The SDK's string resources, by use.
 */
internal object SdkStringIds {
    /**
     * This holds the resource id, not the text. Resolve it against a Context to get the label.
     */
    val sponsoredLabel: Int = R.string.moloco_sponsored_label
}
