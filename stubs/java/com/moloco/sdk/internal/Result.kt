// Stand-in for the Moloco SDK's result type: a value, or a failure with its description.
package com.moloco.sdk.internal

sealed class Result<out T> {
    data class Success<T>(val value: T) : Result<T>()
    data class Failure(val value: String) : Result<Nothing>()
}
