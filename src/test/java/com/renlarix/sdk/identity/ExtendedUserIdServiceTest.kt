/*
 * Tests ExtendedUserIdService against a loopback server whose answers are JSON ids prefixed "lr"
 * for /liveramp paths and "fb" otherwise, numbered by how many requests that path has had, so
 * "lr-2" means the second fetch. A system property points the providers at the server. reset
 * clears the service's shared state before and after each test. Fetches finish on the main looper,
 * so idleUntil idles it and sleeps until a condition holds.
 */
package com.renlarix.sdk.identity

import android.os.Looper
import android.preference.PreferenceManager
import com.renlarix.sdk.RenlaRix
import com.renlarix.sdk.SdkInitListener
import com.renlarix.sdk.identity.impl.FabrickProvider
import com.renlarix.sdk.identity.impl.LiveRampIdProvider
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress
import java.time.Duration
import java.util.Collections

@RunWith(RobolectricTestRunner::class)
class ExtendedUserIdServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Synchronized because the server's thread adds entries while the test thread reads them.
     */
    private val requests = Collections.synchronizedList(mutableListOf<String>())
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            requests.add(exchange.requestURI.toString())
            val path = exchange.requestURI.path
            val prefix = if (path.startsWith("/liveramp")) "lr" else "fb"
            // The count includes the request just recorded, so the first /liveramp/id request
            // answers lr-1. Recorded entries keep their query string, which is why startsWith is
            // used.
            val body = """{"id":"$prefix-${requests.count { it.startsWith(path) }}"}""".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }

    @Before
    fun pointProvidersAtLoopback() {
        ExtendedUserIdService.reset()
        // Set after reset so the next SDK init builds its URLs from this server.
        System.setProperty("renlarix.identity.url", "http://127.0.0.1:${server.address.port}")
    }

    @After
    fun stopServer() {
        ExtendedUserIdService.reset()
        System.clearProperty("renlarix.identity.url")
        server.stop(0)
    }

    private fun startSdk() = RenlaRix.init(app, "app-key", object : SdkInitListener {
        override fun onInitError() = Unit
        override fun onInitSuccess() = Unit
    })

    /**
     * 500 rounds of idle plus a 10 ms sleep, about 5 seconds before failing.
     */
    private fun idleUntil(condition: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    private fun liveRampId() = ExtendedUserIdService.getUserIdValueOrNull(LiveRampIdProvider::class)

    @Test
    fun sdkInitFetchesIdsAndKeepsDirectValuesSetBefore() {
        val changes = mutableListOf<String?>()
        com.renlarix.sdk.RenlaRixTargetingData.userIdListener =
            com.renlarix.sdk.RenlaRixTargetingData.UserIdListener { value, _, _ -> changes.add(value) }
        // The surrounding spaces are trimmed, and a direct value set before init stops init from
        // fetching that id: only the liveramp request is made.
        ExtendedUserIdService.setDirectUserIdValue(" fb-direct ", FabrickProvider::class)
        startSdk()
        idleUntil { liveRampId() != null }
        assertEquals("lr-1", liveRampId())
        assertEquals("fb-direct", ExtendedUserIdService.getUserIdValueOrNull(FabrickProvider::class))
        assertEquals(listOf("/liveramp/id?pid=YOUR_LIVERAMP_APP_ID&gdpr_consent="), requests)
        // The listener sees the direct value first, then the fetched one.
        assertEquals(listOf("fb-direct", "lr-1"), changes)

        ExtendedUserIdService.setGenericEidValue("liveramp.com", "eid 1")
        // The generic value comes back URL-encoded, space to plus, next to the direct
        // FabrickProvider value under its own key.
        assertEquals(
            mapOf("liveramp.com" to "eid+1", "neustar.biz" to "fb-direct"),
            ExtendedUserIdService.getIdsAsHttpParams()
        )
        // The listener is static, so it is cleared to keep later tests from writing into this
        // list.
        com.renlarix.sdk.RenlaRixTargetingData.userIdListener = null
    }

    @Test
    fun storedIdIsRestoredAndRefreshedOnlyWhenParamsChange() {
        startSdk()
        idleUntil { liveRampId() != null && ExtendedUserIdService.getUserIdValueOrNull(FabrickProvider::class) != null }
        // After reset, a second init restores both ids from storage without new requests, so the
        // count stays at the 2 of the first init.
        ExtendedUserIdService.reset()
        startSdk()
        idleUntil { liveRampId() != null }
        assertEquals("lr-1" to 2, liveRampId() to requests.size)

        @Suppress("DEPRECATION")
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("IABTCF_TCString", "TC1").commit()
        ExtendedUserIdService.handleSdkStateChanged(IdentifierUpdateSignal.SDK_INIT)
        ExtendedUserIdService.handleSdkStateChanged(IdentifierUpdateSignal.SDK_INIT)
        // Two signals, and no request within 99 ms of looper time; the next millisecond lets the
        // fetch go out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(99))
        assertEquals(2, requests.size)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
        idleUntil { liveRampId() != "lr-1" }
        assertEquals("lr-2", liveRampId())
        // The consent string goes into the gdpr_consent parameter.
        assertEquals(true, "/liveramp/id?pid=YOUR_LIVERAMP_APP_ID&gdpr_consent=TC1" in requests)
    }

    @Test
    fun emptyDirectValueSwitchesBackToManaged() {
        startSdk()
        idleUntil { ExtendedUserIdService.getUserIdValueOrNull(FabrickProvider::class) == "fb-1" }
        ExtendedUserIdService.setDirectUserIdValue("fb-direct", FabrickProvider::class)
        assertEquals("fb-direct", ExtendedUserIdService.getUserIdValueOrNull(FabrickProvider::class))
        // An empty direct value drops it, and the managed fetch runs again: the second fabrick
        // request answers fb-2.
        ExtendedUserIdService.setDirectUserIdValue("", FabrickProvider::class)
        idleUntil { ExtendedUserIdService.getUserIdValueOrNull(FabrickProvider::class) == "fb-2" }
    }
}
