// Stand-in for the Open Measurement SDK as bundled for Ogury (not served): a holds its version.
package com.iab.omid.library.ogury

object Omid {
    @JvmStatic
    val a: String = "1.4.12"
}
