// Stand-in for the Moloco SDK's HTTP client factory: a plain ktor client on OkHttp.
package com.moloco.sdk.internal.http

import com.moloco.sdk.internal.services.EventQueueService
import com.moloco.sdk.internal.services.ListenerSetService
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp

fun createHttpClient(
    eventQueue: EventQueueService,
    listenerSet: ListenerSetService,
    appKey: String?,
    mediationInfo: String?,
): HttpClient = HttpClient(OkHttp)
