// Stand-in for the RenlaRix SDK's debug log (the SDK is not served).
package com.renlarix.sdk

import android.util.Log

fun logDebug(message: String) {
    Log.d("RenlaRix", message)
}
