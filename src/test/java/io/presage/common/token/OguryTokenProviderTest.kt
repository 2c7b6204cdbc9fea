/*
 * Tests OguryTokenProvider.getBidderToken by decoding its Base64 JSON result and checking the app
 * id, SDK version, consent token and OMID availability. The consent token is the one stored in the
 * "ogury_core" preferences. Setting j9_2.b to a p9_2 with tokenEnabled = false makes the provider
 * return null. The second test passes its own p9_2 and builder, and OMID availability then follows
 * that p9_2 and not j9_2.b. j9_2.b is saved when the test class is created and put back after each
 * test, so one test's assignment does not carry into the next.
 */
package io.presage.common.token

import android.content.Context
import android.util.Base64
import com.ogury.ed.internal.d2_2
import com.ogury.ed.internal.i1_2
import com.ogury.ed.internal.i9_2
import com.ogury.ed.internal.j9_2
import com.ogury.ed.internal.k0_2
import com.ogury.ed.internal.m8
import com.ogury.ed.internal.m0_2
import com.ogury.ed.internal.ma_2
import com.ogury.ed.internal.ob_2
import com.ogury.ed.internal.p9_2
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class OguryTokenProviderTest {
    private val app = RuntimeEnvironment.getApplication()
    private val profig = j9_2.b

    @After
    fun restoreProfig() {
        j9_2.b = profig
    }

    /**
     * Base64 without line wrapping is decoded to bytes, then parsed as a JSON object.
     */
    private fun decode(token: String?) = JSONObject(String(Base64.decode(token, Base64.NO_WRAP)))

    @Test
    fun tokenIsBase64JsonOfAppDeviceAndConsent() {
        // commit() writes the consent token before the token is built, so the builder reads "c-1".
        app.getSharedPreferences("ogury_core", Context.MODE_PRIVATE).edit().putString("consent_token", "c-1").commit()
        val token = decode(OguryTokenProvider.getBidderToken(app))
        assertEquals(app.packageName, token.getJSONObject("app").getString("app_id"))
        assertEquals("4.6.0", token.getJSONObject("sdk").getString("version"))
        assertEquals("c-1", token.getJSONObject("privacy").getString("consent_token"))
        assertEquals(true, token.getJSONObject("ad_sync").getJSONObject("omid").getBoolean("available"))

        j9_2.b = p9_2(tokenEnabled = false, omidEnabled = true)
        assertNull(OguryTokenProvider.getBidderToken(app))
    }

    @Test
    fun omidFollowsTheGivenProfigNotTheGlobalOne() {
        // Turns OMID off through j9_2.b so that the true value asserted below can only come from
        // the p9_2 passed in.
        j9_2.b = p9_2(tokenEnabled = true, omidEnabled = false)
        val builder = i1_2(d2_2(app), m0_2(app, i9_2.a_2.a(app)), k0_2(app, ob_2()), ma_2(app, m8.AD_SYNC))
        val token = decode(OguryTokenProvider.getBidderToken(p9_2(tokenEnabled = true, omidEnabled = true), builder))
        assertEquals(true, token.getJSONObject("ad_sync").getJSONObject("omid").getBoolean("available"))
    }
}
