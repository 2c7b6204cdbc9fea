/*
 * Tests several SDK internals against local fakes: the OpenRTB parser's price macro, init tracking
 * requests sent to a loopback HTTP server, the naming rules of the error mappers, the media
 * downloader's range headers and retry, and the service locator's sharing of instances. serve()
 * starts the server and @After stops it. requests carries each request from the server's thread to
 * the test, which polls with a timeout.
 */
package com.moloco.sdk

import android.content.ContextWrapper
import com.moloco.sdk.Init.SDKInitResponse.Region
import com.moloco.sdk.internal.InitStatus
import com.moloco.sdk.internal.Result
import com.moloco.sdk.internal.ortb.ortbParser
import com.moloco.sdk.service_locator.ServiceLocator
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.MraidError
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.StaticAdError
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.toBannerError
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.toFullscreenError
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.toStaticBannerError
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.toStaticFullscreenError
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.MediaDownloader
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.HttpRequestRetry
import io.ktor.client.request.get
import io.ktor.client.request.headers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MolocoCoreTest {
    private val requests = LinkedBlockingQueue<HttpExchange>()
    private var server: HttpServer? = null

    /** A loopback server that records each request and answers with the next status of [statuses]. */
    private fun serve(vararg statuses: Int): String {
        val left = ArrayDeque(statuses.toList())
        // Port 0 lets the system pick a free port, which the returned URL reads back from the
        // bound address.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { ex ->
                ex.sendResponseHeaders(left.removeFirstOrNull() ?: 200, -1)
                ex.close()
                // The exchange is recorded after it is closed, so a poll that returns means that
                // response was sent.
                requests.add(ex)
            }
            start()
        }
        return "http://127.0.0.1:${server!!.address.port}"
    }

    @After
    fun stop() {
        server?.stop(0)
    }

    @Test
    fun ortbParserReplacesAuctionPrice() = runBlocking {
        // ${'$'} puts a literal dollar sign in the Kotlin string, so the JSON holds the
        // AUCTION_PRICE macro; the unknown extra field does not stop the parse.
        val json = """{"seatbid":[{"bid":[{"adm":"<a p=${'$'}{AUCTION_PRICE}>","price":1.5,
            "nurl":"http://win?p=${'$'}{AUCTION_PRICE}","extra":1}]}]}"""
        val bid = (ortbParser().parse(json) as Result.Success).value.seatbids[0].bids[0]
        assertEquals("<a p=1.5>", bid.adm)
        assertEquals("http://win?p=1.5", bid.nurl)
        // Truncated JSON gives a Failure whose message names an exception, not a thrown error.
        assertTrue((ortbParser().parse("{\"seatbid\":") as Result.Failure).value.contains("Exception"))
    }

    @Test
    fun initTrackingSendsToRegionUrl() {
        // {{region}} is filled in for each report, as the paths /eu/init and /asia/init show.
        System.setProperty("moloco.init_tracking_url", serve() + "/{{region}}/init")
        ServiceLocator.initialize(RuntimeEnvironment.getApplication())
        val tracking = ServiceLocator.InitServices.initTracking
        tracking.reportInitStatus(InitStatus.Success, Region.UNRECOGNIZED)
        tracking.reportInitStatus(InitStatus.Failure(7), Region.EU)
        tracking.reportInitStatus(InitStatus.Success, Region.INDIA)
        val pkg = "package_name=com.teltano.sugar"
        // The UNRECOGNIZED report sends nothing, so the first request is the EU failure, which
        // adds err_code; INDIA goes to the asia path, and the last poll finds no third request.
        assertEquals("/eu/init?$pkg&status=false&err_code=7", requests.poll(5, TimeUnit.SECONDS)?.requestURI.toString())
        assertEquals("/asia/init?$pkg&status=true", requests.poll(5, TimeUnit.SECONDS)?.requestURI.toString())
        assertNull(requests.poll(200, TimeUnit.MILLISECONDS))
    }

    @Test
    fun errorMappersKeepTheErrorAndChangeItsForm() {
        // Strips the family prefixes so an error's base name can be compared across its forms.
        val tail = { e: MraidError -> e.name.removePrefix("MRAID_").removePrefix("BANNER_").removePrefix("FULLSCREEN_") }
        for (e in MraidError.values()) {
            val banner = e.toBannerError()
            val fullscreen = e.toFullscreenError()
            assertEquals(tail(e), tail(banner))
            assertEquals(tail(e), tail(fullscreen))
            assertTrue(fullscreen.name.startsWith("MRAID_FULLSCREEN_"))
            // Each fullscreen form has the fullscreen prefix, but one error's banner form is the
            // fullscreen activity show failure.
            assertTrue(banner.name.startsWith("MRAID_BANNER_") || banner == MraidError.MRAID_FULLSCREEN_AD_ACTIVITY_SHOW_FAILED_ERROR)
        }
        for (e in StaticAdError.values()) {
            assertEquals(e.name.replace("STATIC_AD_", "STATIC_BANNER_AD_"), e.toStaticBannerError().name)
            assertEquals(e.name.replace("STATIC_AD_", "STATIC_FULLSCREEN_AD_"), e.toStaticFullscreenError().name)
        }
    }

    @Test
    fun mediaDownloaderSendsRangeHeadersAndRetries() = runBlocking {
        // The first request gets 503, which the plugin retries, and the retry gets 206.
        val url = serve(503, 206)
        val downloader = MediaDownloader(MediaDownloader.ChunkSize(1000))
        val client = HttpClient(OkHttp) {
            install(HttpRequestRetry) {
                retryOnServerErrors(maxRetries = 2)
                delayMillis(false, MediaDownloader.RetryPolicy.RetryDelayCalculator)
                modifyRequest(MediaDownloader.RetryPolicy.RetryAttemptLogger(downloader))
            }
        }
        val started = System.nanoTime()
        val status = client.get("$url/video.mp4") {
            // Arguments 0 and 600 become the range bytes=0-600, and the quoted tag goes into both
            // If-Range and If-Match.
            headers(MediaDownloader.RangeHeaderInjector(0, downloader, 600, "\"v1\""))
        }.status.value
        assertEquals(206, status)
        // At least 100 ms pass, so the delay calculator waits that long or longer before retrying.
        assertTrue(System.nanoTime() - started >= TimeUnit.MILLISECONDS.toNanos(100))
        // The first request and its retry carry the same three headers.
        repeat(2) {
            val headers = requests.poll(5, TimeUnit.SECONDS)!!.requestHeaders
            assertEquals("bytes=0-600", headers.getFirst("Range"))
            assertEquals("\"v1\"", headers.getFirst("If-Range"))
            assertEquals("\"v1\"", headers.getFirst("If-Match"))
        }
        client.close()
    }

    @Test
    fun serviceLocatorBuildsEachServiceOnce() {
        ServiceLocator.initialize(RuntimeEnvironment.getApplication())
        val first = ServiceLocator.context
        // A second initialize with a different context keeps the first one.
        ServiceLocator.initialize(ContextWrapper(first))
        assertSame(first, ServiceLocator.context)
        with(ServiceLocator.EventServices) {
            // Each pair of names resolves to one object, so a single instance serves both roles.
            assertSame(userTrackerConfig, userTrackerHolder)
            assertSame(userTracker, userTrackerConfig.userTracker)
            assertSame(eventTracker, eventStore)
        }
        assertSame(ServiceLocator.SessionServices.preferencesService, ServiceLocator.SessionServices.sessionTracker)
        assertSame(ServiceLocator.HttpServices.persistentTransport, ServiceLocator.HttpServices.persistentStore)
        val initServices = ServiceLocator.InitServices
        // The initializer is built once even for two different responses, while each getAdRenderer
        // call builds a new renderer.
        assertSame(initServices.getSdkInitializer(Init.SDKInitResponse()), initServices.getSdkInitializer(Init.SDKInitResponse()))
        val renderers = ServiceLocator.RendererProvider
        assertNotSame(renderers.getAdRenderer(), renderers.getAdRenderer())
    }
}
