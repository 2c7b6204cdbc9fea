// Stand-in for the RenlaRix SDK's targeting data (the SDK is not served): the publisher's listener for changes of the
// extended user ids.
package com.renlarix.sdk

import com.renlarix.sdk.identity.ExtendedUserIdProviderType

object RenlaRixTargetingData {
    @JvmStatic
    var userIdListener: UserIdListener? = null

    fun interface UserIdListener {
        fun onChanged(value: String?, providerType: ExtendedUserIdProviderType, isManaged: Boolean)
    }
}
