// Stand-in for the RenlaRix SDK entry point (the SDK is not served). init keeps the app context, starts the SDK's
// ExtendedUserIdService and reports success on the main looper, unless a test asks for a failure of that app key.
package com.renlarix.sdk

import android.content.Context
import com.renlarix.sdk.concurrency.globalHandler
import com.renlarix.sdk.identity.ExtendedUserIdService

object RenlaRix {
    /** App keys whose init fails: only a test's own call fills it. */
    @JvmField
    val failingAppKeys: MutableSet<String> = mutableSetOf()

    @JvmStatic
    fun getSdkVersion(): String = "1.7.5"

    @JvmStatic
    fun init(context: Context, appKey: String, listener: SdkInitListener) {
        AppLifecycleHelper.init(context)
        globalHandler.post {
            if (appKey in failingAppKeys) {
                logDebug("RenlaRix init failed for app key $appKey")
                listener.onInitError()
            } else {
                ExtendedUserIdService.initService { _, _ -> }
                logDebug("RenlaRix initialized with app key $appKey")
                listener.onInitSuccess()
            }
        }
    }
}
