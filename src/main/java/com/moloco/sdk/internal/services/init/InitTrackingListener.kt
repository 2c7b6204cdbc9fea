package com.moloco.sdk.internal.services.init

import com.moloco.sdk.Init.SDKInitResponse.Region
import com.moloco.sdk.internal.InitStatus

/**
 * Receives the outcome of the SDK initialization for the region the SDK was served from.
 */
internal interface InitTrackingListener {
    /**
     * The status comes paired with the region the init response named.
     */
    fun reportInitStatus(initStatus: InitStatus, region: Region)
}
