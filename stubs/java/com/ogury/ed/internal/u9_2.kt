// Stand-in for a class of the Ogury ads SDK under its hidden name (the SDK is not served): reads the CPU architecture
// (first supported ABI).
package com.ogury.ed.internal

import android.os.Build

class u9_2(private val a: ma_2) : () -> Any? {
    override fun invoke(): Any? = Build.SUPPORTED_ABIS.firstOrNull()
}
