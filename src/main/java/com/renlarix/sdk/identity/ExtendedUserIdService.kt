/*
 * Gathers extended user ID providers into one service. Initialization creates the providers,
 * replays values set before init, registers for app foreground and background events, and fires an
 * immediate SDK_INIT state change. Later state-change signals are batched on a handler with a 100
 * ms debounce and passed to every provider in one call. Identifier changes reported by providers
 * go to the targeting listener, and current IDs are exported as HTTP parameters together with
 * generic EID values.
 */
package com.renlarix.sdk.identity

import android.os.Handler
import androidx.annotation.VisibleForTesting
import com.renlarix.sdk.AppLifecycleHelper
import com.renlarix.sdk.RenlaRixTargetingData
import com.renlarix.sdk.Utils
import com.renlarix.sdk.identity.impl.FabrickProvider
import com.renlarix.sdk.identity.impl.LiveRampIdProvider
import com.renlarix.sdk.service.RenlaRixService
import kotlin.reflect.KClass

/**
 * This serves as a Service for ExtendedUserId providers.
 */
object ExtendedUserIdService : RenlaRixService() {
    /**
     * Guards initServiceImpl so providers are added only once; resetImpl clears it.
     */
    private var initialized = false

    val handler: Handler = Utils.getHandler()
    private val providers = mutableListOf<ExtendedUserIdProvider>()
    private val sdkStateChangedDebouceTask: Runnable = SdkStateChangedDebounceTask
    /**
     * Holds values set before initialization, keyed by provider class; a later call for the same
     * class replaces the earlier value.
     */
    private val awaitingDirectUserIdsMap = mutableMapOf<KClass<*>, String>()
    private val awaitingUpdateSignals = mutableSetOf<IdentifierUpdateSignal>()

    @VisibleForTesting
    internal val genericEidService = GenericEidService()

    private val activityLifecycleObserver =
        object : AppLifecycleHelper.ActivityLifecycleObserver() {
            // Only providers implementing ApplicationLifecycle receive foreground and background
            // events; the others are skipped.
            override fun onApplicationInForeground() {
                for (provider in providers) {
                    if (provider !is ApplicationLifecycle) {
                        continue
                    }
                    provider.onApplicationInForeground()
                }
            }

            override fun onApplicationInBackground() {
                for (provider in providers) {
                    if (provider !is ApplicationLifecycle) {
                        continue
                    }
                    provider.onApplicationInBackground()
                }
            }
        }

    private fun applyAwaitingDirectUserIdValues() {
        for (provider in providers) {
            // The lookup uses the exact runtime class, so a value stored under a superclass key is
            // not applied here, unlike getProviderByClass, which also matches subclasses.
            val providerClass = provider::class
            val value = awaitingDirectUserIdsMap[providerClass] ?: continue
            provider.setDirectUserIdValue(value)
        }
    }

    internal fun callSdkStateChangedOnProviders() {
        providers.forEach { provider ->
            provider.handleSdkStateChanged(awaitingUpdateSignals)
        }
        // The set is cleared only after all providers have run, so every provider sees the same
        // batch and no signal is delivered twice.
        awaitingUpdateSignals.clear()
    }

    @JvmStatic
    fun getIdsAsHttpParams(): Map<String, String> {
        return LinkedHashMap<String, String>().apply {
            this.putAll(filterWithEnabledVendors(providers).toHttpParams())
            // Generic EID values are added second, so they overwrite any provider entry with the
            // same key; LinkedHashMap keeps insertion order.
            this.putAll(genericEidService.getAllUrlEncodedEidValues())
        }
    }

    private fun <T : ExtendedUserIdProvider> getProviderByClass(providerClass: KClass<T>): ExtendedUserIdProvider? {
        // Returns the first registered provider that is an instance of the class, subclasses
        // included; it is null before init or after reset.
        return providers.firstOrNull { providerClass.isInstance(it) }
    }

    @JvmStatic
    fun handleSdkStateChanged(signal: IdentifierUpdateSignal) {
        handleSdkStateChanged(setOf(signal))
    }

    @JvmStatic
    fun handleSdkStateChanged(signals: Set<IdentifierUpdateSignal>) {
        handleSdkStateChanged(signals, true)
    }

    private fun handleSdkStateChanged(
        signals: Set<IdentifierUpdateSignal>,
        debounce: Boolean = true,
    ) {
        with(handler) {
            // Cancelling the pending run and posting it again means a burst of calls produces one
            // dispatch carrying the union of their signals. For example, calls at 0 ms and 60 ms
            // run once at 160 ms.
            removeCallbacks(sdkStateChangedDebouceTask)
            awaitingUpdateSignals.addAll(signals)
            if (debounce) {
                postDelayed(sdkStateChangedDebouceTask, 100)
            } else {
                // Without debounce, the dispatch runs synchronously on the caller's thread and
                // also flushes signals queued by earlier debounced calls.
                sdkStateChangedDebouceTask.run()
            }
        }
    }

    /**
     * Returns null when no listener is registered; the third argument tells the listener whether
     * the provider is in MANAGED mode.
     */
    private fun onProviderIdentifierUpdated(provider: ExtendedUserIdProvider): Unit? =
        RenlaRixTargetingData.userIdListener?.onChanged(
            provider.getUserIdValueOrNull(),
            provider.providerType,
            provider.mode == ExtendedUserIdProviderMode.MANAGED,
        )

    internal fun getGenericEidId(partner: String) = genericEidService.getEidId(partner)

    fun <T : ExtendedUserIdProvider> getUserIdValueOrNull(providerClass: KClass<T>): String? {
        return getProviderByClass(providerClass)?.getUserIdValueOrNull()
    }

    override fun initServiceImpl(completeAction: (RenlaRixService, Boolean) -> Unit) {
        if (initialized) {
            completeAction(this, true)
            return
        }
        initialized = true

        genericEidService.initialize()
        val globalContext = AppLifecycleHelper.getGlobalContext()
        providers.add(LiveRampIdProvider(globalContext, ::onProviderIdentifierUpdated, "YOUR_LIVERAMP_APP_ID"))
        providers.add(FabrickProvider(globalContext, ::onProviderIdentifierUpdated, "YOUR_FABRICK_APP_ID"))
        // Must follow the provider adds, since pending values can only reach registered providers.
        applyAwaitingDirectUserIdValues()
        AppLifecycleHelper.addActivityLifecycleObserver(activityLifecycleObserver)
        handleSdkStateChanged(
            signals = setOf(
                IdentifierUpdateSignal.SDK_INIT,
            ),
            debounce = false,
        )
        completeAction(this, true)
    }

    /**
     * Clears the initialized flag, so the next init adds fresh providers; the old ones stop polling.
     */
    override fun resetImpl() {
        initialized = false
        providers.forEach { (it as? BaseProvider)?.taskRunner?.reset() }
        providers.clear()
        awaitingDirectUserIdsMap.clear()
        awaitingUpdateSignals.clear()
        genericEidService.clear()
    }

    fun <T : ExtendedUserIdProvider> setDirectUserIdValue(
        value: String,
        providerClass: KClass<T>,
    ): Unit? =
        if (initialized) {
            val provider = getProviderByClass(providerClass)
            provider?.setDirectUserIdValue(value.trim())
        } else {
            awaitingDirectUserIdsMap[providerClass] = value.trim()
        }

    internal fun setGenericEidValue(
        partner: String,
        value: String?,
    ) {
        genericEidService.setEidValue(partner, value)
    }
}
