// Stand-in for a class of the Ogury ads SDK under its hidden name (the SDK is not served): reads the device model.
package com.ogury.ed.internal

import android.os.Build

class y9_2(private val a: ma_2) : () -> Any? {
    override fun invoke(): Any? = Build.MODEL
}
