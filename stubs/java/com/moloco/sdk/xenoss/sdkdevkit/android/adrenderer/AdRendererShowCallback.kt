// Stand-in for the Moloco SDK's renderer show callback and listener.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.InternalShowError

interface AdRendererShowCallback {
    fun onShowError(internalShowError: InternalShowError)

    fun onImpressionDepthReached(isImpressionDepthReached: Boolean)

    fun onClick()
}

interface AdRendererShowListener {
    fun onShowError(internalShowError: InternalShowError)

    fun onImpressionDepthReached(isImpressionDepthReached: Boolean)

    fun onClick()
}
