// Stand-in for the RenlaRix SDK's HTTP client (the SDK is not served): a GET on a background thread whose result is
// emitted on the main looper: the value read from the body, an HttpError, or a BaseError when the body holds none.
package com.renlarix.sdk.network.client

import com.renlarix.sdk.concurrency.globalHandler
import com.renlarix.sdk.exception.BaseError
import com.renlarix.sdk.exception.Either
import com.renlarix.sdk.exception.ErrorResult
import com.renlarix.sdk.exception.SuccessResult
import com.renlarix.sdk.rx.Flow
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

object HttpClient {
    private val executor = Executors.newSingleThreadExecutor { Thread(it, "renlarix-http").apply { isDaemon = true } }

    @JvmStatic
    fun get(url: String, read: (String) -> String?): Flow<Either<BaseError, String>> = Flow { collector ->
        executor.execute {
            val result: Either<Throwable, Either<BaseError, String>> = try {
                SuccessResult(request(url, read))
            } catch (e: Throwable) {
                ErrorResult(e)
            }
            globalHandler.post { collector.emit(result) }
        }
    }

    private fun request(url: String, read: (String) -> String?): Either<BaseError, String> {
        val connection = URL(url).openConnection() as HttpURLConnection
        return try {
            connection.connectTimeout = 5000
            connection.readTimeout = 5000
            val status = connection.responseCode
            if (status !in 200..299) {
                return ErrorResult(HttpError.ConnectionError(status, connection.responseMessage))
            }
            val body = connection.inputStream.bufferedReader().use { it.readText() }
            val value = try { read(body) } catch (e: Exception) { null }
            if (value.isNullOrEmpty()) ErrorResult(BaseError("No identifier in the response")) else SuccessResult(value)
        } catch (e: IOException) {
            ErrorResult(HttpError.NetworkError(e.message))
        } finally {
            connection.disconnect()
        }
    }
}
