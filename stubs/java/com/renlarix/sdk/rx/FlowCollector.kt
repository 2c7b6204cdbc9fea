// Stand-in for the RenlaRix SDK's FlowCollector (the SDK is not served): receives a value, or the Throwable that
// stopped the work.
package com.renlarix.sdk.rx

import com.renlarix.sdk.exception.Either

fun interface FlowCollector<T> {
    fun emit(result: Either<Throwable, T>)
}
