// Stand-ins for the Moloco SDK's core services that the service locator builds (event queue, listener set,
// network client, session store, dispatcher, proto serializer, request builder, transport client, lifecycle
// observer, analytics listener, session tracker).
package com.moloco.sdk.internal.services

import android.content.Context
import androidx.lifecycle.Lifecycle
import com.moloco.sdk.internal.services.analytics.AnalyticsService

interface EventQueueService
class EventQueueServiceImpl(val context: Context) : EventQueueService

interface ListenerSetService
class ListenerSetServiceImpl(val context: Context) : ListenerSetService

interface NetworkClientService
class NetworkClientServiceImpl(val context: Context) : NetworkClientService

interface SessionStoreService
class SessionStoreServiceImpl(val context: Context) : SessionStoreService

interface DispatcherService
class DispatcherServiceImpl(val context: Context) : DispatcherService

interface ProtoSerializerService
class ProtoSerializerServiceImpl : ProtoSerializerService

interface RequestBuilderService
class RequestBuilderServiceImpl(val context: Context) : RequestBuilderService

interface TransportClientService
class TransportClientServiceImpl(
    val context: Context,
    val listenerSet: ListenerSetService,
) : TransportClientService

interface SessionTrackerService

class SingleObserverBackgroundThenForegroundAnalyticsListener(
    val analyticsService: AnalyticsService,
    val protoSerializer: ProtoSerializerService,
)

interface LifecycleObserverService
class LifecycleObserverServiceImpl(
    val lifecycle: Lifecycle,
    val listener: SingleObserverBackgroundThenForegroundAnalyticsListener,
) : LifecycleObserverService

class AppLifecycleTrackerService

class AudioService(var isAudioOn: Boolean = false)
