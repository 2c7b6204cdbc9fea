// Stand-in for the RenlaRix SDK's init listener (the SDK is not served).
package com.renlarix.sdk

interface SdkInitListener {
    fun onInitError()

    fun onInitSuccess()
}
