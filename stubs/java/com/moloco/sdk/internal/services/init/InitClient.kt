// Stand-ins for the Moloco SDK's init client, init request service and init URL provider.
package com.moloco.sdk.internal.services.init

import com.moloco.sdk.internal.RequestFactory
import com.moloco.sdk.internal.services.EventQueueService
import com.moloco.sdk.internal.services.ListenerSetService
import com.moloco.sdk.internal.services.usertracker.UserTrackerHolder
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.HttpRequestClient
import io.ktor.client.HttpClient

internal interface InitClient

internal class InitClientImpl(
    val initTrackingListener: InitTrackingListener,
    val requestFactory: RequestFactory,
    val httpRequestClient: HttpRequestClient,
) : InitClient

interface InitRequestService

class InitRequestServiceImpl(
    val listenerSet: ListenerSetService,
    val eventQueue: EventQueueService,
    val userTrackerHolder: UserTrackerHolder,
    val sdkVersion: String,
    val endpoint: String,
    val timeoutMillis: Long,
    val httpClient: HttpClient,
) : InitRequestService

interface InitUrlProvider

class InitUrlProviderImpl(val initRequest: InitRequestService) : InitUrlProvider
