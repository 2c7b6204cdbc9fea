package com.moloco.sdk

/**
 * The SDK's drawable resources, by use.
 */
internal object SdkDrawableIds {
    /**
     * This is resolved when the object is first used. Resource ids are fixed when the app is
     * built.
     */
    val privacyIcon: Int = R.drawable.moloco_privacy_icon
}
