// Stand-in for the RenlaRix SDK's SuccessResult (the SDK is not served): the value side of an Either.
package com.renlarix.sdk.exception

class SuccessResult<out R>(val value: R) : Either<Nothing, R>()
