// Stand-in for a class of the Ogury ads SDK under its hidden name (the SDK is not served): reads the instance token: an
// id made once per install and kept in the SDK's settings.
package com.ogury.ed.internal

import android.content.Context
import java.util.UUID

class ba_2(private val a: ma_2) : () -> Any? {
    override fun invoke(): Any? {
        val prefs = a.context.getSharedPreferences("ogury_core", Context.MODE_PRIVATE)
        return prefs.getString("instance_token", null)
            ?: UUID.randomUUID().toString().also { prefs.edit().putString("instance_token", it).apply() }
    }
}
