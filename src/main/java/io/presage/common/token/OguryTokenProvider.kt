/*
 * Builds a bidder token by collecting app, device, screen, settings, privacy, targeting and
 * ad-sync values into one request body, serializing it to JSON and Base64-encoding the text. The
 * public entry point assembles its inputs from the given Context and hands them to the internal
 * overload, which does all the work. Most device values come from the same handler object through
 * its a method, each keyed by a z1_2 constant. The flags read from profigResponse gate the result:
 * one decides whether any token is produced and another whether OMSDK availability is probed.
 */
package io.presage.common.token

import android.content.Context
import android.util.Base64

import com.iab.omid.library.ogury.Omid
import com.ogury.core.internal.InternalCore
import com.ogury.ed.internal.aa_2
import com.ogury.ed.internal.ba_2
import com.ogury.ed.internal.ca_2
import com.ogury.ed.internal.d2_2
import com.ogury.ed.internal.f7_2
import com.ogury.ed.internal.g9
import com.ogury.ed.internal.h2_2
import com.ogury.ed.internal.i1_2
import com.ogury.ed.internal.i9_2
import com.ogury.ed.internal.j9_2
import com.ogury.ed.internal.ja_2
import com.ogury.ed.internal.k0_2
import com.ogury.ed.internal.ka
import com.ogury.ed.internal.lb_2
import com.ogury.ed.internal.m0_2
import com.ogury.ed.internal.m8
import com.ogury.ed.internal.m_2
import com.ogury.ed.internal.ma_2
import com.ogury.ed.internal.mb_2
import com.ogury.ed.internal.n2_2
import com.ogury.ed.internal.o0_2
import com.ogury.ed.internal.ob_2
import com.ogury.ed.internal.p9_2
import com.ogury.ed.internal.p_2
import com.ogury.ed.internal.ra_2
import com.ogury.ed.internal.s9_2
import com.ogury.ed.internal.u9_2
import com.ogury.ed.internal.ua_2
import com.ogury.ed.internal.w9_2
import com.ogury.ed.internal.wa_2
import com.ogury.ed.internal.x9_2
import com.ogury.ed.internal.y9_2
import com.ogury.ed.internal.z1_2
import com.ogury.ed.internal.z2_2
import com.ogury.ed.internal.z9_2

object OguryTokenProvider {
    /**
     * Reads the shared j9_2.b value and builds a fresh i1_2 from the Context on every call, then
     * delegates with all campaign, creative and DSP identifiers left at their empty-string
     * defaults.
     */
    @JvmStatic
    fun getBidderToken(context: Context): String? {
        val profigResponse = j9_2.b
        val bodyBuilder = i1_2(
            d2_2(context),
            m0_2(context, i9_2.a_2.a(context)),
            k0_2(context, ob_2()),
            ma_2(context, m8.AD_SYNC)
        )
        return getBidderToken(profigResponse, bodyBuilder)
    }

    /**
     * Returns null when profigResponse.d.a is false; otherwise returns a Base64 string. The four
     * identifier parameters default to "" and go into the ad-sync section unchanged.
     */
    internal fun getBidderToken(
        profigResponse: p9_2,
        bidderTokenBodyBuilder: i1_2,
        campaignId: String = "",
        creativeId: String = "",
        dspCreativeId: String = "",
        dspAwsRegion: String = ""
    ): String? {
        // Nothing is collected or queried when the flag is off, so a disabled response has no side
        // effects.
        return if (profigResponse.d.a) {
            val app = bidderTokenBodyBuilder.b
            val permissionsHandler = bidderTokenBodyBuilder.d
            val sdkAppId = app.b.b()
            val appId = app.a.packageName
            // Any exception falls back to an empty version, including the NullPointerException
            // that `!!` raises when versionName is null.
            val appVersion = try {
                app.a.packageManager
                    .getPackageInfo(app.a.packageName, 0)
                    .versionName!!
            } catch (e: Exception) {
                ""
            }

            // Each lookup passes a z1_2 key plus a second object built from the same handler. The
            // result must be a String or null, because the `as String?` cast throws on any other
            // type.
            val instanceToken = permissionsHandler.a(
                z1_2.INSTANCE_TOKEN,
                ba_2(permissionsHandler)
            ) as String?

            val ogyAppData = o0_2(
                sdkAppId,
                "android",
                appId,
                appVersion,
                instanceToken
            )
            val sdkVersionBuilt = ua_2("4.6.0")
            val deviceOrientationAtRequest = permissionsHandler.a(
                z1_2.DEVICE_ORIENTATION,
                z9_2(permissionsHandler)
            ) as String?
            val screenSizeCategory = permissionsHandler.a(
                z1_2.LAYOUT_SIZE,
                ca_2(permissionsHandler)
            ) as String?
            val deviceAppUiMode = permissionsHandler.a(
                z1_2.UI_MODE,
                ka(permissionsHandler)
            ) as String?
            val screenInfo = ra_2(
                null,
                null,
                null,
                deviceOrientationAtRequest,
                screenSizeCategory,
                deviceAppUiMode
            )
            val deviceTimeZone = permissionsHandler.a(
                z1_2.TIMEZONE,
                ja_2(permissionsHandler)
            ) as String?
            val customerUserId = permissionsHandler.a(
                z1_2.DEVICE_ID,
                w9_2(permissionsHandler)
            ) as String?
            val settingsInfo = wa_2(
                deviceTimeZone,
                null,
                customerUserId,
                null
            )

            val cpuArchitecture = permissionsHandler.a(
                z1_2.ARCHITECTURE,
                u9_2(permissionsHandler)
            ) as String?
            val hpeDeviceType = permissionsHandler.a(
                z1_2.HPE_EXPERIENCE,
                aa_2(permissionsHandler)
            ) as Boolean?
            val systemInfo = lb_2(cpuArchitecture, hpeDeviceType)

            // Brand and model share the DEVICE_NAME key and differ only in the second argument
            // passed to the lookup.
            val deviceBrand = permissionsHandler.a(
                z1_2.DEVICE_NAME,
                x9_2(permissionsHandler)
            ) as String?
            val deviceModel = permissionsHandler.a(
                z1_2.DEVICE_NAME,
                y9_2(permissionsHandler)
            ) as String?
            val deviceDetails = h2_2(
                null,
                null,
                deviceBrand,
                deviceModel,
                screenInfo,
                settingsInfo,
                null,
                null,
                systemInfo
            )
            val targeting = mb_2(z2_2.a())
            val dspInfo = n2_2(dspCreativeId, dspAwsRegion)
            val adSyncRequest = m_2(null, campaignId, creativeId, null, dspInfo)

            // Touching the OMSDK class tells whether it can be used
            val omidAvailable = if (profigResponse.f.a) {
                // Runs only when profigResponse.f.a is true. Otherwise OMSDK counts as unavailable
                // without being touched.
                try {
                    Omid.a
                    true
                } catch (e: Exception) {
                    false
                }
            } else {
                false
            }
            val omidRequest = f7_2(omidAvailable, 3)
            // Only field c is set on the builder. Fields a, b and d pass into p_2 with whatever
            // values the builder starts with.
            val adSyncBuilder = p_2.a_2()
            adSyncBuilder.c = adSyncRequest
            val adSync = p_2(
                adSyncBuilder.a,
                adSyncBuilder.b,
                adSyncBuilder.c,
                adSyncBuilder.d,
                omidRequest
            )
            // The consent value is read from InternalCore under the "consent_token" key, using the
            // context held in bidderTokenBodyBuilder.a.a, and is combined with the two age flags
            // read from z2_2.
            val privacyValue =
                InternalCore.getToken(bidderTokenBodyBuilder.a.a, "consent_token")
            val privacyCompliance = g9(
                privacyValue,
                z2_2.a("IS_CHILD_UNDER_COPPA"),
                z2_2.a("IS_UNDER_AGE_OF_GDPR_CONSENT")
            )
            val tokenBody = s9_2(
                null,
                null,
                ogyAppData,
                sdkVersionBuilt,
                deviceDetails,
                privacyCompliance,
                targeting,
                adSync,
                null,
            )
            // Kotlin's toByteArray uses UTF-8. NO_WRAP keeps the Base64 output on a single line
            // with no newline characters.
            val bodyJson = tokenBody.a()
            Base64.encodeToString(bodyJson.toString().toByteArray(), Base64.NO_WRAP)
        } else null
    }
}
