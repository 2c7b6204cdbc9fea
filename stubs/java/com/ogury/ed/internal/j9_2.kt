// Stand-in for a class of the Ogury ads SDK under its hidden name (the SDK is not served): holds the current profig in
// b. No profig server here: the stand-in's profig allows bidder tokens and OMID until a test's own call sets another.
package com.ogury.ed.internal

object j9_2 {
    @JvmStatic
    var b: p9_2 = p9_2(tokenEnabled = true, omidEnabled = true)
}
