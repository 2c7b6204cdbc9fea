/*
 * Drives the MobileFuse adapter and RenlaRixInitializer under Robolectric with a paused main
 * looper, so SDK start-up callbacks run only when idle() is called. RenlaRix.failingAppKeys is
 * shared static state that makes start-up fail for the listed keys, and it is cleared after each
 * test. Start-ups are counted by their log lines under the tag "RenlaRix". The tests expect one
 * start-up per key, every waiting callback answered once, and a failed key retried on its next
 * request.
 */
package mediation.mobilefuse

import android.os.Bundle
import android.os.Looper
import com.google.ads.mediation.mobilefuse.MobileFuseAdapter
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.mediation.InitializationCompleteCallback
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationBannerAd
import com.google.android.gms.ads.mediation.MediationBannerAdCallback
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration
import com.google.android.gms.ads.mediation.MediationConfiguration
import com.renlarix.sdk.RenlaRix
import com.renlarix.sdk.RenlaRixBannerAd
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class RenlaRixInitializerTest {
    private val app = RuntimeEnvironment.getApplication()
    private var loaded: MediationBannerAd? = null
    private var failure: AdError? = null

    @After
    fun clearFailingKeys() {
        RenlaRix.failingAppKeys.clear()
    }

    /**
     * Runs every task queued on the main looper, which is where the initializer's results are
     * delivered.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Server parameters reach the adapter as one JSON string under the key "parameter".
     */
    private fun params(json: String) = Bundle().apply { putString("parameter", json) }

    private fun loadBanner(json: String, size: AdSize) = MobileFuseAdapter().loadBannerAd(
        MediationBannerAdConfiguration(app, params(json), size),
        object : MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> {
            // Stores the ad, then returns null as the banner callback, because also runs its block
            // but yields its receiver.
            override fun onSuccess(ad: MediationBannerAd): MediationBannerAdCallback? = null.also { loaded = ad }
            override fun onFailure(adError: AdError) { failure = adError }
        })

    private fun initCount(appKey: String) =
        ShadowLog.getLogsForTag("RenlaRix").count { it.msg == "RenlaRix initialized with app key $appKey" }

    @Test
    fun bannerLoadStartsTheSdkThenGetsThePlacement() {
        loadBanner("""{"appKey":"key-a","placementId":"place-1"}""", AdSize(300, 120))
        idle()
        val banner = loaded!!.view as RenlaRixBannerAd
        // A requested 300x120 size is expected to map to the SDK's 300x250 banner.
        assertEquals("place-1" to RenlaRixBannerAd.AdSize.BANNER_300x250, banner.placementId to banner.adSize)

        // With no placementId, the load fails at once with code 8, before any idling.
        loadBanner("""{"appKey":"key-a"}""", AdSize.BANNER)
        assertEquals(8, failure!!.code)
        RenlaRix.failingAppKeys.add("key-bad")
        loadBanner("""{"appKey":"key-bad","placementId":"place-1"}""", AdSize.BANNER)
        idle()
        // A failing key is reported only after idling, with code 0, replacing the earlier code 8.
        assertEquals(0 to "RenlaRix SDK initialization error", failure!!.code to failure!!.message)
    }

    @Test
    fun oneInitPerKeyEachCallbackOnce() {
        val results = mutableListOf<Boolean>()
        RenlaRixInitializer.initialize(app, "key-b") { results.add(it) }
        // Both requests are made before start-up completes, and each gets its own true once the
        // looper idles.
        RenlaRixInitializer.initialize(app, "key-b") { results.add(it) }
        idle()
        // The key has already started, so this callback runs at once, without idling.
        RenlaRixInitializer.initialize(app, "key-b") { results.add(it) }
        assertEquals(listOf(true, true, true), results)
        // Three requests still produced a single start-up log line.
        assertEquals(1, initCount("key-b"))

        RenlaRix.failingAppKeys.add("key-c")
        RenlaRixInitializer.initialize(app, "key-c") { results.add(it) }
        idle()
        RenlaRix.failingAppKeys.clear()
        // The earlier false was not cached: after the key stops failing, the same key is started
        // again and succeeds.
        RenlaRixInitializer.initialize(app, "key-c") { results.add(it) }
        idle()
        assertEquals(listOf(true, true, true, false, true), results)
    }

    @Test
    fun adapterInitializeIsTrueIfAnyKeySucceeded() {
        RenlaRix.failingAppKeys.addAll(listOf("key-d", "key-e"))
        val outcomes = mutableListOf<String>()
        val callback = object : InitializationCompleteCallback {
            override fun onInitializationSucceeded() { outcomes.add("ok") }
            override fun onInitializationFailed(errorMessage: String) { outcomes.add(errorMessage) }
        }
        val configs = listOf("key-d", "key-f").map { MediationConfiguration(params("""{"appKey":"$it"}""")) }
        // key-d fails but key-f succeeds, so the adapter reports success once, as "ok".
        MobileFuseAdapter().initialize(app, callback, configs)
        idle()
        // Both keys fail here, so the callback gets false, recorded as "all failed: true".
        RenlaRixInitializer.initializeAll(app, setOf("key-d", "key-e")) { outcomes.add("all failed: ${!it}") }
        idle()
        assertEquals(listOf("ok", "all failed: true"), outcomes)
        assertEquals(1, initCount("key-f"))
    }
}
