// Stand-ins for the Moloco SDK's ad renderer and its stores (cache store, persistent adapter).
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal

import android.content.Context
import com.moloco.sdk.internal.error.ErrorReporter
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.MediaLoader

interface AdRenderer

class AdRendererImpl(
    val mediaLoader: MediaLoader,
    val errorReporter: ErrorReporter,
) : AdRenderer

fun createAdRenderer(mediaLoader: MediaLoader, errorReporter: ErrorReporter): AdRenderer =
    AdRendererImpl(mediaLoader, errorReporter)

interface CacheStore

class CacheStoreImpl : CacheStore

interface PersistentAdapter

class PersistentAdapterImpl(val context: Context) : PersistentAdapter
