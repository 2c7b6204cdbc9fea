// Stand-in for the RenlaRix SDK's Crypto (the SDK is not served): SHA-1 as lower-case hex, or null where the device
// has no SHA-1.
package com.renlarix.sdk.crypto

import java.security.MessageDigest

object Crypto {
    @JvmStatic
    fun sha1(text: String): String? =
        try {
            MessageDigest.getInstance("SHA-1").digest(text.toByteArray())
                .joinToString("") { "%02x".format(it) }
        } catch (e: Exception) {
            null
        }
}
