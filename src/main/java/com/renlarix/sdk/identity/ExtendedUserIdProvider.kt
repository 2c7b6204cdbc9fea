package com.renlarix.sdk.identity

import android.content.Context

/**
 * A source of one extended user id, kept by ExtendedUserIdService and sent with ad requests as
 * HTTP params.
 */
interface ExtendedUserIdProvider {
    val context: Context
    val providerType: ExtendedUserIdProviderType
    val mode: ExtendedUserIdProviderMode
    val isEnabled: Boolean

    /** The signals on which the provider checks its identifier with the server. */
    val triggerSignals: Set<IdentifierUpdateSignal>

    /** Told each time the identifier changes. */
    val onIdentifierUpdated: (ExtendedUserIdProvider) -> Unit?

    fun getUserIdValueOrNull(): String?

    fun handleSdkStateChanged(signals: Set<IdentifierUpdateSignal>)

    fun setDirectUserIdValue(value: String)

    fun toHttpParams(): Map<String, String>
}

/**
 * Empty signals always give false.
 */
internal fun hasAtLeastOneTriggerSignal(
    provider: ExtendedUserIdProvider,
    signals: Set<IdentifierUpdateSignal>
): Boolean = signals.any { it in provider.triggerSignals }

/**
 * Keeps list order, so toHttpParams still lets the later of two enabled providers win a key.
 */
internal fun filterWithEnabledVendors(providers: List<ExtendedUserIdProvider>): List<ExtendedUserIdProvider> =
    providers.filter { it.isEnabled }

/** The params of all providers in list order; a later provider's key replaces an earlier one. */
internal fun List<ExtendedUserIdProvider>.toHttpParams(): Map<String, String> =
    fold(LinkedHashMap<String, String>()) { params, provider -> params.apply { putAll(provider.toHttpParams()) } }
