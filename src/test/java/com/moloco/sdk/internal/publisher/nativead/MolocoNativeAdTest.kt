/*
 * Robolectric tests that load a native ad, a banner view and three view providers from native ad
 * markup whose image, VAST media and impression tracker URLs all point at a loopback HTTP server.
 * The server records each requested path in a queue and answers 404, so a test learns that an
 * impression fired by polling that queue. Loading finishes on the main looper after work on other
 * threads, so the tests call waitFor, which idles the looper and sleeps in turn until the listener
 * reports success. shown reads the Compose semantics tree to list what a view displays.
 */
package com.moloco.sdk.internal.publisher.nativead

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.moloco.sdk.internal.publisher.nativead.nativeadviewprovider.NativeMediumImageAdViewProvider
import com.moloco.sdk.internal.publisher.nativead.nativeadviewprovider.NativeMediumVideoAdViewProvider
import com.moloco.sdk.internal.publisher.nativead.nativeadviewprovider.NativeSmallAdViewProvider
import com.moloco.sdk.internal.services.AppLifecycleTrackerService
import com.moloco.sdk.internal.services.AudioService
import com.moloco.sdk.publisher.AdInfo
import com.moloco.sdk.publisher.AdLoad
import com.moloco.sdk.publisher.BannerAdShowListener
import com.moloco.sdk.publisher.NativeAdForMediation
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.NativeAdViewProvider
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ExternalLinkHandler
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ViewVisibilityTracker
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.AdErrorType
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativead.NativeAssets
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.PersistentHttpRequest
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MolocoNativeAdTest {
    /**
     * A blocking queue lets a test wait, with a timeout, for a request that the server thread
     * records.
     */
    private val hits = LinkedBlockingQueue<String>()
    /**
     * Port 0 lets the OS choose a free port, which host reads back. The 404 with length -1 sends
     * no body, because the tests only check which path was requested.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { ex -> hits.add(ex.requestURI.path); ex.sendResponseHeaders(404, -1); ex.close() }
        start()
    }
    private val host = "http://127.0.0.1:${server.address.port}"
    private val opened = mutableListOf<String>()
    /**
     * Records each URL the ad asks to open, so the click tests can compare the list in order.
     */
    private val links = ExternalLinkHandler { opened.add(it) }
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    /**
     * A one-second linear creative whose single media file is on the loopback server, short enough
     * to finish within the two seconds that providersComposeTheirTemplates idles.
     */
    private val vast = "<VAST><Ad><InLine><Creatives><Creative><Linear><Duration>00:00:01</Duration>" +
        "<MediaFiles><MediaFile>$host/v.mp4</MediaFile></MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>"

    /**
     * Example mapping, as the load test asserts: asset 4 gives the title, 5 the sponsor text, 6
     * the description, 7 the rating 4.5 and 8 the call to action. vastXml goes through
     * JsonPrimitive so the XML is escaped into a valid JSON string. withIcon = false drops the
     * icon asset together with its trailing comma, so the array stays valid JSON.
     */
    private fun markup(vastXml: String = vast, withIcon: Boolean = true) = """{"native":{"assets":[
        {"id":4,"title":{"text":"Sugar Rush"},"link":{"url":"https://ad.example/title"}},
        ${if (withIcon) """{"id":0,"img":{"url":"$host/icon.png"},"link":{"url":"https://ad.example/icon"}},""" else ""}
        {"id":1,"img":{"url":"$host/main.png"}}, {"id":5,"data":{"value":"Teltano"}},
        {"id":6,"data":{"value":"Match three"}}, {"id":7,"data":{"value":"4.5"}}, {"id":8,"data":{"value":"Install"}},
        {"id":3,"video":{"vasttag":${kotlinx.serialization.json.JsonPrimitive(vastXml)}}}],
        "link":{"url":"https://ad.example/ad"},"imptrackers":["$host/imp"],"privacy":"https://ad.example/privacy"}}"""

    /**
     * Wraps the markup as the adm string of one bid in one seatbid; put escapes it as a JSON
     * string.
     */
    private fun bidResponse() = buildJsonObject {
        putJsonArray("seatbid") { addJsonObject { putJsonArray("bid") { addJsonObject { put("adm", markup()); put("price", 2.0) } } } }
    }.toString()

    /**
     * Up to 300 rounds of idling plus a 10 ms sleep, about 3 seconds in all. The looper is idled
     * before each check so that callbacks posted from other threads have run.
     */
    private fun waitFor(condition: () -> Boolean) {
        repeat(300) {
            ShadowLooper.idleMainLooper()
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    /**
     * A failed load throws with the error text instead of leaving loaded false until waitFor times
     * out. JUnit 4 builds a new test instance per test, so each test gets a fresh flag.
     */
    private val loadListener = object : AdLoad.Listener {
        var loaded = false
        override fun onAdLoadSuccess(adInfo: AdInfo) { loaded = true }
        override fun onAdLoadFailed(adInfo: AdInfo, error: String) = throw AssertionError(error)
    }

    /** Texts and content descriptions that the Compose views under [view] show. */
    private fun shown(view: View): List<String> {
        // Compose hosts are read through their unmerged semantics, so each node's own text and
        // content description appear separately. Other views recurse into their children.
        if (view is RootForTest) {
            val out = mutableListOf<String>()
            fun walk(node: SemanticsNode) {
                node.config.getOrNull(SemanticsProperties.Text)?.forEach { out.add(it.text) }
                node.config.getOrNull(SemanticsProperties.ContentDescription)?.let { out.addAll(it) }
                node.children.forEach(::walk)
            }
            walk(view.semanticsOwner.unmergedRootSemanticsNode)
            return out
        }
        // For a view that is not a ViewGroup the count is 0, the range is empty and the cast
        // inside flatMap never runs.
        return (0 until ((view as? ViewGroup)?.childCount ?: 0)).flatMap { shown((view as ViewGroup).getChildAt(it)) }
    }

    /**
     * Stops at once without waiting for open exchanges; each test instance starts its own server.
     */
    @After
    fun stop() = server.stop(0)

    @Test
    fun nativeAdLoadsItsAssetsAndHandlesImpressionAndClicks() {
        val ad = createMediumVideoAd(activity, AppLifecycleTrackerService(), CustomUserEventBuilderService(), AudioService(),
            "unit", ViewVisibilityTracker(), links, PersistentHttpRequest())
        val events = mutableListOf<String>()
        ad.interactionListener = object : NativeAdForMediation.InteractionListener {
            override fun onImpressionHandled() { events.add("impression") }
            override fun onGeneralClickHandled() { events.add("click") }
        }
        ad.load(bidResponse(), loadListener)
        waitFor { loadListener.loaded }
        assertTrue(ad.isLoaded())
        // Compares the four text assets in one assertion, so a failure shows all of them side by
        // side.
        assertEquals(listOf("Sugar Rush", "Match three", "Teltano", "Install"), listOf(ad.title, ad.description, ad.sponsorText, ad.callToActionText))
        assertEquals(4.5f, ad.rating)
        assertEquals(listOf("$host/icon.png", "$host/main.png"), listOf(ad.iconUri, ad.mainImageUri))
        // Both reads must return the same object, so the video getter does not build a new one on
        // each call; the !! also fails on null.
        assertSame(ad.video!!, ad.video)
        ad.handleImpression()
        // poll waits up to 5 seconds and returns null on timeout, which then fails the equality.
        assertEquals("/imp", hits.poll(5, TimeUnit.SECONDS))
        ad.handleIconClick()
        ad.handleMainImageClick()
        // The icon click opens the icon asset's own link, while the main image has no link and
        // opens the ad-level link.
        assertEquals(listOf("https://ad.example/icon", "https://ad.example/ad"), opened)
        // The impression and each of the two clicks report one event apiece, in call order.
        assertEquals(listOf("impression", "click", "click"), events)
        ad.destroy()
        // After destroy the assets are gone, so title reads null.
        assertNull(ad.title)
    }

    @Test
    fun bannerViewForwardsToTheBannerAd() {
        val banner = createMediumImageBanner(activity, AppLifecycleTrackerService(), CustomUserEventBuilderService(), "unit", false,
            ViewVisibilityTracker(), links, PersistentHttpRequest())
        // The banner hands back the shared requirements object itself, not a copy.
        assertSame(mediumImageRequirements, banner.getNativeAdOrtbRequestRequirements())
        val shows = mutableListOf<String>()
        val showListener = object : BannerAdShowListener {
            override fun onAdShowSuccess(adInfo: AdInfo) { shows.add("show ${adInfo.adUnitId}") }
            override fun onAdClicked(adInfo: AdInfo) { shows.add("click") }
        }
        banner.setAdShowListener(showListener)
        assertSame(showListener, banner.getAdShowListener())
        // The banner is attached before load so it can report being shown; the show success then
        // carries the ad unit id "unit".
        activity.setContentView(banner)
        banner.load(bidResponse(), loadListener)
        waitFor { loadListener.loaded }
        assertTrue(banner.isLoaded() && banner.isViewShown())
        assertEquals(listOf("show unit"), shows)
        assertTrue(shown(banner).containsAll(listOf("Sugar Rush", "Install", "main image")))
        banner.destroy()
        assertFalse(banner.isLoaded())
        // destroy also removes the banner's child views.
        assertEquals(0, banner.childCount)
    }

    /**
     * Each callback writes a string into report: clicks with their argument, completion with its
     * flag, privacy taps, and errors as "type code".
     */
    private fun create(provider: NativeAdViewProvider, markup: String, report: MutableList<String>) = provider.createView(
        activity, CustomUserEventBuilderService(), NativeAssets.parse(markup), { report.add("click $it") },
        { report.add("completed $it") }, true, ViewVisibilityTracker(), { report.add("privacy") },
        { type, code -> report.add("$type $code") })

    @Test
    fun providersComposeTheirTemplates() {
        val report = mutableListOf<String>()
        // Texts every template must show; the stars string is the 4.5 rating as the test expects
        // it rendered.
        val common = listOf("Sponsored", "privacy", "Sugar Rush", "Match three", "ad icon", "★★★★☆", "Install")
        for ((provider, own) in listOf(NativeSmallAdViewProvider() to listOf<String>(),
            NativeMediumImageAdViewProvider() to listOf("main image"),
            NativeMediumVideoAdViewProvider(links) to listOf("video $host/v.mp4", "play/pause"))) {
            val view = create(provider, markup(), report)!!
            activity.setContentView(view)
            ShadowLooper.idleMainLooper()
            // The first argument prints what was actually shown when the check fails.
            assertTrue(shown(view).toString(), shown(view).containsAll(common + own))
        }
        // Two seconds of looper time let the one-second video finish. report is shared by all
        // three providers and only the video one reports completion, once, with no clicks or
        // errors.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertEquals(listOf("completed true"), report)
    }

    @Test
    fun missingRequiredAssetGivesNoViewAndBadVastReportsAnError() {
        val report = mutableListOf<String>()
        for (provider in listOf(NativeSmallAdViewProvider(), NativeMediumImageAdViewProvider(), NativeMediumVideoAdViewProvider(links))) {
            // Without the icon asset every provider returns null instead of a view.
            assertNull(create(provider, markup(withIcon = false), report))
        }
        // An empty VAST document still yields a view; the error arrives only after the looper
        // runs, with code 3, the same number as the video asset's id.
        assertNotNull(create(NativeMediumVideoAdViewProvider(links), markup(vastXml = "<VAST/>"), report))
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("${AdErrorType.NATIVE_AD_MEDIUM_VIEW_VAST_ASSET_LOAD_ERROR} 3"), report)
    }
}
