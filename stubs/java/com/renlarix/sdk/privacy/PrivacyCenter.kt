// Stand-in for the RenlaRix SDK's PrivacyCenter (the SDK is not served). Its settings: whether the SDK is limited to
// send user data and which vendor partners are disabled (only a test's own call changes them; by default none); the
// GDPR consent string is the IAB TCF one in the app's default shared preferences.
package com.renlarix.sdk.privacy

import android.preference.PreferenceManager
import com.renlarix.sdk.AppLifecycleHelper

object PrivacyCenter {
    @JvmStatic
    var sdkLimitedToSendUserData = false

    @JvmField
    val disabledVendors: MutableSet<String> = mutableSetOf()

    @JvmStatic
    fun isSdkLimitedToSendUserData(): Boolean = sdkLimitedToSendUserData

    @JvmStatic
    fun isVendorEnabled(vendorPartner: String): Boolean = vendorPartner !in disabledVendors

    @JvmStatic
    @Suppress("DEPRECATION")
    fun getGdprConsentString(): String? =
        PreferenceManager.getDefaultSharedPreferences(AppLifecycleHelper.getGlobalContext())
            .getString("IABTCF_TCString", null)
}
