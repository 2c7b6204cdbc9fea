// Stand-in for the RenlaRix SDK's BaseError (the SDK is not served): an error with a message.
package com.renlarix.sdk.exception

open class BaseError(open val message: String?)
