// Stand-in for the Moloco SDK's persistent HTTP request: sends each URL as a GET, one at a time in order,
// on a background thread; a failed send is logged, not kept for later.
package com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport

import com.moloco.sdk.internal.MolocoLogger
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

interface HttpRequestClient {
    fun send(url: String)
}

class PersistentHttpRequest : HttpRequestClient {
    override fun send(url: String) {
        executor.execute {
            try {
                val connection = URL(url).openConnection() as HttpURLConnection
                try {
                    connection.responseCode
                } finally {
                    connection.disconnect()
                }
            } catch (e: Exception) {
                MolocoLogger.error("PersistentHttpRequest", "send $url", e)
            }
        }
    }

    private companion object {
        val executor = Executors.newSingleThreadExecutor()
    }
}

fun createPersistentRequest(): PersistentHttpRequest = PersistentHttpRequest()
