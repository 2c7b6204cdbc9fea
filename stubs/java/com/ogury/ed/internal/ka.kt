// Stand-in for a class of the Ogury ads SDK under its hidden name (the SDK is not served): reads the UI mode type.
package com.ogury.ed.internal

import android.content.res.Configuration

class ka(private val a: ma_2) : () -> Any? {
    override fun invoke(): Any? =
        when (a.context.resources.configuration.uiMode and Configuration.UI_MODE_TYPE_MASK) {
            Configuration.UI_MODE_TYPE_NORMAL -> "normal"
            Configuration.UI_MODE_TYPE_DESK -> "desk"
            Configuration.UI_MODE_TYPE_CAR -> "car"
            Configuration.UI_MODE_TYPE_TELEVISION -> "television"
            Configuration.UI_MODE_TYPE_WATCH -> "watch"
            else -> null
        }
}
