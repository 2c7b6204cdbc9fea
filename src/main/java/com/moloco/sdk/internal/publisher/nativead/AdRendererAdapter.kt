/*
 * Adapts an AdRendererShowCallback into an AdRendererShowListener. It returns one object
 * implementing both interfaces, whose three handlers pass each event straight to the wrapped
 * callback.
 */
package com.moloco.sdk.internal.publisher.nativead

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdRendererShowCallback
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdRendererShowListener
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.InternalShowError

internal fun createShowAdapter(callback: AdRendererShowCallback): AdRendererShowListener =
    callback.toShowAdapter()

/**
 * Wraps the callback into a listener that forwards every event to it.
 */
private fun AdRendererShowCallback.toShowAdapter(): AdRendererShowListener =
    object : AdRendererShowListener, AdRendererShowCallback {
        override fun onShowError(internalShowError: InternalShowError) {
            // this@toShowAdapter names the wrapped callback. A bare onShowError here would call
            // this object's own override and recurse without end.
            this@toShowAdapter.onShowError(internalShowError)
        }

        override fun onImpressionDepthReached(isImpressionDepthReached: Boolean) {
            this@toShowAdapter.onImpressionDepthReached(isImpressionDepthReached)
        }

        override fun onClick() {
            this@toShowAdapter.onClick()
        }
    }
