// Stand-in for the RenlaRix SDK's HttpError (the SDK is not served): a response with an error status, or a request
// that got no response.
package com.renlarix.sdk.network.client

import com.renlarix.sdk.exception.BaseError

sealed class HttpError(message: String?) : BaseError(message) {
    class ConnectionError(val statusCode: Int, message: String?) : HttpError(message)

    class NetworkError(message: String?) : HttpError(message)
}
