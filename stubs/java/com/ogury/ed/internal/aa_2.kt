// Stand-in for a class of the Ogury ads SDK under its hidden name (the SDK is not served): reads whether the device is
// a Google Play Games PC (HPE) device.
package com.ogury.ed.internal

class aa_2(private val a: ma_2) : () -> Any? {
    override fun invoke(): Any? =
        a.context.packageManager.hasSystemFeature("com.google.android.play.feature.HPE_EXPERIENCE")
}
