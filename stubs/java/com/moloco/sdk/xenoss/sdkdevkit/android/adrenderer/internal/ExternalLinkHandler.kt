// Stand-in for the Moloco SDK's external link handler (opens a click-through URL) and view visibility tracker.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal

fun interface ExternalLinkHandler {
    fun open(url: String): Boolean
}

class ViewVisibilityTracker
