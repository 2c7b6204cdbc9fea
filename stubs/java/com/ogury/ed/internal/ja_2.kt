// Stand-in for a class of the Ogury ads SDK under its hidden name (the SDK is not served): reads the device time zone.
package com.ogury.ed.internal

import java.util.TimeZone

class ja_2(private val a: ma_2) : () -> Any? {
    override fun invoke(): Any? = TimeZone.getDefault().id
}
