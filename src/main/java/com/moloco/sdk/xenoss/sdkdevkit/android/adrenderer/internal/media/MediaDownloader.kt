/*
 * Supplies the pieces a Ktor client needs for chunked media downloads. These are a header block
 * that asks for one byte range and can make that request conditional, a fixed retry delay, and a
 * hook that logs each retry. Each piece takes the owning MediaDownloader so that they share its
 * chunk size and log tag.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media

import com.moloco.sdk.internal.MolocoLogger
import io.ktor.client.plugins.HttpRequestRetry
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.HeadersBuilder
import io.ktor.http.HttpHeaders
import kotlin.math.min

// Media downloader: downloads media in byte ranges and retries failed requests.
internal class MediaDownloader(internal val chunkSize: ChunkSize) {
    /** Bytes asked for in one range request. */
    @JvmInline
    internal value class ChunkSize(private val bytes: Long) {
        /**
         * Unwraps the byte count. The value class keeps it from being mixed up with other Long
         * values.
         */
        fun value(): Long = bytes
    }

    /**
     * The one log tag that both the header injector and the retry logger use.
     */
    internal fun logTag(): String = "MediaDownloader"

    /**
     * Meant to be passed as a headers block. Each instance describes one request, from start up to
     * end, checked against the optional validator.
     */
    internal class RangeHeaderInjector(
        private val start: Long,
        private val downloader: MediaDownloader,
        private val end: Int,
        private val validator: String?
    ) : (HeadersBuilder) -> Unit {
        override fun invoke(headers: HeadersBuilder) {
            headers.addRangeHeaders()
        }

        private fun HeadersBuilder.addRangeHeaders() {
            // The upper bound is the smaller of start plus chunk size and end, and end is widened
            // to Long first. Example: start 4096, chunk size 1024, end 5000 gives min(5120, 5000),
            // so "bytes=4096-5000".
            val range = "bytes=${start}-${min(a = start + downloader.chunkSize.value(), b = end.toLong())}"
            MolocoLogger.info(downloader.logTag(), "Adding ${HttpHeaders.Range} header: $range")

            this.append(HttpHeaders.Range, range)

            // With If-Range, a server that no longer matches the validator sends the whole
            // resource instead of the range. If-Match makes the request fail if the validator does
            // not match. When validator is null, neither header is sent.
            if (validator != null) {
                MolocoLogger.info(downloader.logTag(), "Adding ${HttpHeaders.IfRange} header: $validator")
                this.append(HttpHeaders.IfRange, validator)
                MolocoLogger.info(downloader.logTag(), "Adding ${HttpHeaders.IfMatch} header: $validator")
                this.append(HttpHeaders.IfMatch, validator)
            }
        }
    }

    /**
     * Groups the hooks that go into Ktor's HttpRequestRetry setup.
     */
    internal object RetryPolicy {

        object RetryDelayCalculator : (HttpRequestRetry.DelayContext, Int) -> Long {
            /**
             * Returns 100 for every attempt. The retry count is ignored, so the wait never grows
             * between retries.
             */
            override fun invoke(context: HttpRequestRetry.DelayContext, retryCount: Int): Long = 100L
        }

        class RetryAttemptLogger(private val downloader: MediaDownloader) :
            (HttpRequestRetry.ModifyRequestContext, HttpRequestBuilder) -> Unit {
            /**
             * Used as the retry modifyRequest hook. It only logs and leaves the request unchanged.
             */
            override fun invoke(context: HttpRequestRetry.ModifyRequestContext, request: HttpRequestBuilder) {
                context.logRetryAttempt()
            }

            /**
             * retryCount and request are properties of the ModifyRequestContext receiver, so the
             * log shows that context's attempt number and URL.
             */
            private fun HttpRequestRetry.ModifyRequestContext.logRetryAttempt() = MolocoLogger.info(
                downloader.logTag(),
                "Retry attempt #$retryCount for ${request.url}",
            )
        }
    }
}
