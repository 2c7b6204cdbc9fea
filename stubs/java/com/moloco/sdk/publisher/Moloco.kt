// Stand-in for the Moloco SDK's public entry point: only the values the service locator reads.
package com.moloco.sdk.publisher

object Moloco {
    var appKey: String? = null
    var mediationInfo: String? = null
}
