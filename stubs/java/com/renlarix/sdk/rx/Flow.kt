// Stand-in for the RenlaRix SDK's Flow (the SDK is not served): collecting starts the work, which emits its result.
package com.renlarix.sdk.rx

fun interface Flow<T> {
    fun collect(collector: FlowCollector<T>)
}
