// Stand-in for a class of the Ogury ads SDK under its hidden name (the SDK is not served): the publisher's targeting
// values (a()) and privacy flags (a(name)); the stand-in holds none, so both are empty.
package com.ogury.ed.internal

object z2_2 {
    private val targeting = mutableMapOf<String, String>()
    private val flags = mutableMapOf<String, Boolean>()

    fun a(): Map<String, String> = targeting.toMap()

    fun a(name: String): Boolean? = flags[name]
}
