// Stand-in for the Moloco SDK's shared Json configuration.
package com.moloco.sdk.internal

import kotlinx.serialization.json.Json

fun defaultJson(): Json = Json { ignoreUnknownKeys = true }
