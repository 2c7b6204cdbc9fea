package com.renlarix.sdk.identity

import android.content.Context
import android.content.SharedPreferences
import org.json.JSONArray

// A provider's stored identifier: its mode, the identifiers, the params hash they were requested
// with and when they were stored, under keys prefixed with the provider type.

private fun prefs(provider: ExtendedUserIdProvider): SharedPreferences =
    provider.context.getSharedPreferences("renlarix_ext_user_ids", Context.MODE_PRIVATE)

/**
 * Keys look like "LIVERAMP_mode", so providers of different types never share an entry.
 */
private fun key(provider: ExtendedUserIdProvider, name: String) = "${provider.providerType.name}_$name"

internal fun storeExtUserIdInPrefs(
    provider: ExtendedUserIdProvider,
    mode: ExtendedUserIdProviderMode,
    userIdentifier: String,
    paramsHash: String?
) {
    // A null hash is stored as "", so on load it cannot be told from an empty hash.
    prefs(provider).edit()
        .putString(key(provider, "mode"), mode.name)
        .putString(key(provider, "ids"), JSONArray(listOf(userIdentifier)).toString())
        .putString(key(provider, "hash"), paramsHash ?: "")
        .putLong(key(provider, "timestamp"), System.currentTimeMillis())
        .apply()
}

/** The stored mode, identifiers and params hash, or null when none is stored. */
internal fun loadExtUserIdFromPrefs(
    provider: ExtendedUserIdProvider
): Triple<ExtendedUserIdProviderMode, List<String>, String>? {
    val prefs = prefs(provider)
    // The ids entry alone decides whether anything is stored; a missing mode reads as MANAGED.
    val ids = prefs.getString(key(provider, "ids"), null) ?: return null
    val array = JSONArray(ids)
    // A stored name that is no longer a constant makes valueOf throw IllegalArgumentException.
    val mode = ExtendedUserIdProviderMode.valueOf(
        prefs.getString(key(provider, "mode"), null) ?: ExtendedUserIdProviderMode.MANAGED.name
    )
    return Triple(mode, List(array.length()) { array.getString(it) }, prefs.getString(key(provider, "hash"), "") ?: "")
}

/**
 * Removing the timestamp too makes identifierIsOutdated report true afterwards.
 */
internal fun clearExtUserIdFromPrefs(provider: ExtendedUserIdProvider) {
    prefs(provider).edit()
        .remove(key(provider, "mode"))
        .remove(key(provider, "ids"))
        .remove(key(provider, "hash"))
        .remove(key(provider, "timestamp"))
        .apply()
}

/** True when no identifier is stored or it was stored at least thresholdMillis ago. */
internal fun identifierIsOutdated(provider: ExtendedUserIdProvider, thresholdMillis: Long): Boolean {
    val timestamp = prefs(provider).getLong(key(provider, "timestamp"), 0L)
    // With a threshold of 60000, an id stored exactly 60000 ms ago is already outdated.
    return timestamp == 0L || System.currentTimeMillis() - timestamp >= thresholdMillis
}
