// Stand-in for the RenlaRix SDK's ErrorResult (the SDK is not served): the error side of an Either.
package com.renlarix.sdk.exception

class ErrorResult<out L>(val value: L) : Either<L, Nothing>()
