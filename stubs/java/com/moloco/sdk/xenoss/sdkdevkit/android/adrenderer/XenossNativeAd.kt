// Stand-in for the Moloco SDK's native ad renderer: loads the native markup into its assets, sends the
// impression trackers and opens the click-through link of a clicked asset.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer

import android.content.Context
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ExternalLinkHandler
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativead.NativeAssets
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.PersistentHttpRequest
import kotlinx.coroutines.CoroutineScope

interface AdLoad {
    val isLoaded: Boolean

    suspend fun load(): Boolean
}

class XenossNativeAd(
    private val markup: String,
    private val externalLinkHandler: ExternalLinkHandler,
    private val persistentHttpRequest: PersistentHttpRequest,
) : AdLoad {
    var assets: NativeAssets? = null
        private set

    override val isLoaded: Boolean get() = assets != null

    override suspend fun load(): Boolean {
        assets = try {
            NativeAssets.parse(markup)
        } catch (e: Exception) {
            MolocoLogger.error("XenossNativeAd", "native markup", e)
            null
        }
        return isLoaded
    }

    fun reportImpression() {
        assets?.impressionTrackers?.forEach { persistentHttpRequest.send(it) }
    }

    fun handleClick(assetId: Int?): Boolean {
        val url = assets?.clickUrl(assetId) ?: return false
        return externalLinkHandler.open(url)
    }
}

fun createNativeAd(
    context: Context,
    adm: String,
    scope: CoroutineScope,
    externalLinkHandler: ExternalLinkHandler,
    persistentHttpRequest: PersistentHttpRequest,
): XenossNativeAd = XenossNativeAd(adm, externalLinkHandler, persistentHttpRequest)
