// Stand-in for a class of the Ogury ads SDK under its hidden name (the SDK is not served): reads the device id (Android
// id).
package com.ogury.ed.internal

import android.provider.Settings

class w9_2(private val a: ma_2) : () -> Any? {
    override fun invoke(): Any? = Settings.Secure.getString(a.context.contentResolver, Settings.Secure.ANDROID_ID)
}
