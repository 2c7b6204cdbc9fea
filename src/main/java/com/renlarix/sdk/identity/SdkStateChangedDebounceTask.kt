/*
 * Runs the batched provider state-change dispatch for the handler, catching any throwable so a
 * failing provider is logged instead of escaping the posted runnable.
 */
package com.renlarix.sdk.identity

import com.renlarix.sdk.StabilityHelper
import com.renlarix.sdk.exception.ExceptionHandlingStrategy

internal object SdkStateChangedDebounceTask : Runnable {
    override fun run() {
        val strategy = ExceptionHandlingStrategy.LogAndIgnore
        try {
            ExtendedUserIdService.callSdkStateChangedOnProviders()
        } catch (e: Throwable) {
            when (strategy) {
                ExceptionHandlingStrategy.LogAndIgnore ->
                    StabilityHelper.logException("[Automatically caught]", e)
                ExceptionHandlingStrategy.Ignore -> Unit
            }
        }
    }
}
