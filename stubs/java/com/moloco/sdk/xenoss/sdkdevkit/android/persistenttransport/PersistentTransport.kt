// Stand-in for the Moloco SDK's persistent transport (its request store) and its config.
package com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport

import android.content.Context

interface PersistentStore

class TransportConfig(val context: Context)

class PersistentTransport private constructor(val config: TransportConfig) : PersistentStore {
    companion object {
        fun create(config: TransportConfig): PersistentTransport = PersistentTransport(config)
    }
}
