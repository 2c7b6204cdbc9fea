// Stand-in for a class of the Ogury ads SDK under its hidden name (the SDK is not served): the SDK's profig (the remote
// settings): d.a tells whether bidder tokens may be built, f.a whether OMID may be used.
package com.ogury.ed.internal

class p9_2(tokenEnabled: Boolean, omidEnabled: Boolean) {
    val d = Flag(tokenEnabled)
    val f = Flag(omidEnabled)

    class Flag(val a: Boolean)
}
