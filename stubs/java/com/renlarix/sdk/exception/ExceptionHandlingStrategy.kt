// Stand-in for the RenlaRix SDK's ExceptionHandlingStrategy (the SDK is not served).
package com.renlarix.sdk.exception

enum class ExceptionHandlingStrategy {
    LogAndIgnore,
    Ignore,
}
