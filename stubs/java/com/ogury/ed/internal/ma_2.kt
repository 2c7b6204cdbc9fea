// Stand-in for a class of the Ogury ads SDK under its hidden name (the SDK is not served): the permissions handler of
// one ad type: a reads a device value through its reader, or gives null when the reader fails. The stand-in grants
// every permission.
package com.ogury.ed.internal

import android.content.Context

class ma_2(val context: Context, val adType: m8) {
    fun a(permission: z1_2, reader: () -> Any?): Any? =
        try {
            reader()
        } catch (e: Exception) {
            null
        }
}
