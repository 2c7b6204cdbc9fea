// Stand-in for the Moloco SDK's coroutine dispatchers.
package com.moloco.sdk.internal

import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

interface DispatcherProvider {
    val background: CoroutineContext
}

fun dispatcherProvider(): DispatcherProvider = object : DispatcherProvider {
    override val background: CoroutineContext = Dispatchers.IO
}
