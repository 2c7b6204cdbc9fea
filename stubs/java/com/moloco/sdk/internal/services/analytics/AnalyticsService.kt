// Stand-in for the Moloco SDK's analytics service.
package com.moloco.sdk.internal.services.analytics

import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.EventService
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.EventStore
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.PersistentStore

interface AnalyticsService

class AnalyticsServiceImpl(
    val persistentStore: PersistentStore,
    val eventService: EventService,
    val eventStore: EventStore,
) : AnalyticsService
