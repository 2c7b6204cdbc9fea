// Stand-in for the Moloco SDK's initializer (built by the service locator from the init response).
package com.moloco.sdk.internal

import com.moloco.sdk.Init
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.EventService

interface SdkInitializer

class SdkInitializerImpl(
    val initResponse: Init.SDKInitResponse,
    val eventService: EventService,
) : SdkInitializer
