package com.moloco.sdk.internal.ortb

import com.moloco.sdk.internal.defaultJson

/**
 * Lazily created [OrtbParser] shared across the SDK.
 */
private val instance: OrtbParser by lazy {
    // Built only on first access and then reused, so all callers share one Json configuration.
    OrtbJsonParser(
        json = defaultJson()
    )
}

/**
 * Entry point for accessing an [OrtbParser].
 *
 * A single instance of [OrtbParser] is shared across the SDK.
 */
internal fun ortbParser(): OrtbParser = instance
