// Stand-in for a class of the Ogury ads SDK under its hidden name (the SDK is not served): reads the device
// orientation.
package com.ogury.ed.internal

import android.content.res.Configuration

class z9_2(private val a: ma_2) : () -> Any? {
    override fun invoke(): Any? =
        when (a.context.resources.configuration.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> "portrait"
            Configuration.ORIENTATION_LANDSCAPE -> "landscape"
            else -> null
        }
}
