// Stand-in for the RenlaRix SDK's Either (the SDK is not served): an ErrorResult or a SuccessResult.
package com.renlarix.sdk.exception

sealed class Either<out L, out R>
