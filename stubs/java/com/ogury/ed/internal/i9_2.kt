// Stand-in for a class of the Ogury ads SDK under its hidden name (the SDK is not served): the SDK's app id (the Ogury
// asset key), read from the SDK's settings (shared preferences "ogury_core", key "asset_key"); empty while none is set.
package com.ogury.ed.internal

import android.content.Context

class i9_2(private val context: Context) {
    fun b(): String =
        context.getSharedPreferences("ogury_core", Context.MODE_PRIVATE).getString("asset_key", "") ?: ""

    companion object a_2 {
        fun a(context: Context): i9_2 = i9_2(context.applicationContext ?: context)
    }
}
