// Stand-in for a class of the Ogury ads SDK under its hidden name (the SDK is not served): the ad types whose data
// permissions apply.
package com.ogury.ed.internal

enum class m8 {
    AD_SYNC,
}
