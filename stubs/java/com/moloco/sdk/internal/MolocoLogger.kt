// Stand-in for the Moloco SDK's logger: writes to android.util.Log.
package com.moloco.sdk.internal

import android.util.Log

object MolocoLogger {
    fun debug(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    fun info(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    fun error(tag: String, msg: String, exception: Throwable? = null) {
        Log.e(tag, msg, exception)
    }
}
