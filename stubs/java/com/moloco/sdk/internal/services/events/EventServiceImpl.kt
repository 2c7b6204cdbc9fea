// Stand-in for the Moloco SDK's event service and event tracker.
package com.moloco.sdk.internal.services.events

import com.moloco.sdk.internal.services.EventQueueService
import com.moloco.sdk.internal.services.ListenerSetService
import com.moloco.sdk.internal.services.RequestBuilderService
import com.moloco.sdk.internal.services.SessionStoreService
import com.moloco.sdk.internal.services.TransportClientService
import com.moloco.sdk.internal.services.proto.ProtoCodec
import com.moloco.sdk.internal.services.usertracker.UserTrackerHolder
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.EventService
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.EventStore

class EventServiceImpl(
    val eventQueue: EventQueueService,
    val transportClient: TransportClientService,
    val listenerSet: ListenerSetService,
    val sessionStore: SessionStoreService,
    val userTrackerHolder: UserTrackerHolder,
    val requestBuilder: RequestBuilderService,
    val protoCodec: ProtoCodec,
    val eventStore: EventStore,
) : EventService

class EventTracker : EventStore
