// Stand-ins for the Moloco SDK's event service and event store.
package com.moloco.sdk.xenoss.sdkdevkit.android.core.services

interface EventService

interface EventStore
