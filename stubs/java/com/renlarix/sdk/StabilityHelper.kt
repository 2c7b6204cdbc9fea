// Stand-in for the RenlaRix SDK's StabilityHelper (the SDK is not served): logs a caught exception with its source.
package com.renlarix.sdk

import android.util.Log

object StabilityHelper {
    @JvmStatic
    fun logException(source: Any, e: Throwable) {
        Log.e("RenlaRix", "Exception in $source", e)
    }
}
