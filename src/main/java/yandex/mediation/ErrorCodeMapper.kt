package yandex.mediation

import com.yandex.mobile.ads.common.AdRequestError

/**
 * Maps a Yandex request error to the Google Mobile Ads error code of the same meaning; anything
 * else, and a missing error, is an internal error.
 */
class ErrorCodeMapper {

    fun mapCode(adRequestError: AdRequestError?): Int {
        // A null error and any code not listed here both become internal error 0.
        return when (adRequestError?.code) {
            AdRequestError.Code.INVALID_REQUEST -> ERROR_CODE_INVALID_REQUEST
            AdRequestError.Code.NETWORK_ERROR -> ERROR_CODE_NETWORK_ERROR
            AdRequestError.Code.NO_FILL -> ERROR_CODE_NO_FILL
            else -> ERROR_CODE_INTERNAL_ERROR
        }
    }

    private companion object {
        /**
         * These follow the Google Mobile Ads codes: internal 0, invalid request 1, network 2, no
         * fill 3.
         */
        const val ERROR_CODE_INTERNAL_ERROR = 0
        const val ERROR_CODE_INVALID_REQUEST = 1
        const val ERROR_CODE_NETWORK_ERROR = 2
        const val ERROR_CODE_NO_FILL = 3
    }
}
