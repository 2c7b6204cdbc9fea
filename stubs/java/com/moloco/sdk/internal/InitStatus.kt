// Stand-in for the Moloco SDK's initialization outcome.
package com.moloco.sdk.internal

sealed class InitStatus {
    object Success : InitStatus()
    class Failure(val errCode: Int?) : InitStatus()
}
