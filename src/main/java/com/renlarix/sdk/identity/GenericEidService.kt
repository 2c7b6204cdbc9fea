package com.renlarix.sdk.identity

import android.content.Context
import android.content.SharedPreferences
import com.renlarix.sdk.AppLifecycleHelper
import java.net.URLEncoder

/**
 * Extended ids that the publisher sets per partner, sent as HTTP params keyed by the partner.
 * Values set before initialize are kept in memory and stored once the service is initialized.
 */
class GenericEidService {
    private val values = LinkedHashMap<String, String>()
    private var prefs: SharedPreferences? = null

    fun initialize() {
        val prefs = AppLifecycleHelper.getGlobalContext()
            .getSharedPreferences("renlarix_generic_eids", Context.MODE_PRIVATE)
        this.prefs = prefs
        val editor = prefs.edit()
        // Writes the values set before initialize; apply updates the in-memory preferences at
        // once.
        for ((partner, value) in values) {
            editor.putString(partner, value)
        }
        editor.apply()
        // Read after the write above, so a value set before initialize beats an older stored one
        // for the same partner.
        for ((partner, value) in prefs.all) {
            if (value is String) {
                values[partner] = value
            }
        }
    }

    /** A null or empty value removes the partner's id. */
    fun setEidValue(partner: String, value: String?) {
        if (value.isNullOrEmpty()) {
            values.remove(partner)
            // Before initialize, or after clear, prefs is null and only memory changes.
            prefs?.edit()?.remove(partner)?.apply()
        } else {
            values[partner] = value
            prefs?.edit()?.putString(partner, value)?.apply()
        }
    }

    fun getEidId(partner: String): String? = values[partner]

    /**
     * Only values are encoded; partner keys are used as they are.
     */
    fun getAllUrlEncodedEidValues(): Map<String, String> =
        values.mapValues { URLEncoder.encode(it.value, "UTF-8") }

    fun clear() {
        values.clear()
        // Dropping prefs means later sets stay in memory until initialize runs again.
        prefs?.edit()?.clear()?.apply()
        prefs = null
    }
}
