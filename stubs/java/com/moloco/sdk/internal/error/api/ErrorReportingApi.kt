// Stand-in for the Moloco SDK's error reporting endpoint client.
package com.moloco.sdk.internal.error.api

import com.moloco.sdk.internal.services.ProtoSerializerService
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.HttpRequestClient

class ErrorReportingApi(
    val protoSerializer: ProtoSerializerService,
    val httpRequestClient: HttpRequestClient,
)
