// Stand-in for a class of the Ogury ads SDK under its hidden name (the SDK is not served): reads the screen size
// category.
package com.ogury.ed.internal

import android.content.res.Configuration

class ca_2(private val a: ma_2) : () -> Any? {
    override fun invoke(): Any? =
        when (a.context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) {
            Configuration.SCREENLAYOUT_SIZE_SMALL -> "small"
            Configuration.SCREENLAYOUT_SIZE_NORMAL -> "normal"
            Configuration.SCREENLAYOUT_SIZE_LARGE -> "large"
            Configuration.SCREENLAYOUT_SIZE_XLARGE -> "xlarge"
            else -> null
        }
}
