// Stand-in for the RenlaRix SDK's service base (the SDK is not served): the SDK starts each service at init and
// resets it.
package com.renlarix.sdk.service

abstract class RenlaRixService {
    fun initService(completeAction: (RenlaRixService, Boolean) -> Unit) = initServiceImpl(completeAction)

    fun reset() = resetImpl()

    protected abstract fun initServiceImpl(completeAction: (RenlaRixService, Boolean) -> Unit)

    protected abstract fun resetImpl()
}
