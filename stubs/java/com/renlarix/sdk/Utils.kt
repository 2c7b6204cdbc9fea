// Stand-in for the RenlaRix SDK's Utils (the SDK is not served): the SDK's handler on the main looper.
package com.renlarix.sdk

import android.os.Handler
import com.renlarix.sdk.concurrency.globalHandler

object Utils {
    @JvmStatic
    fun getHandler(): Handler = globalHandler
}
