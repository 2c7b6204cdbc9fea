/*
 * Tracks an initialization state and a list of waiting callbacks per app key, so the ad SDK's init
 * is not started again while a key is initializing or already initialized. Callers for an
 * initialized key are answered at once. Callers arriving during initialization are queued, and all
 * of them are answered together when the SDK listener fires, which also records INITIALIZED or
 * FAILED. A FAILED key is retried on its next call. initializeAll walks a set of keys through
 * initialize one at a time, starting each key only after the previous one completes.
 */
package mediation.mobilefuse

import android.content.Context
import com.renlarix.sdk.RenlaRix
import com.renlarix.sdk.SdkInitListener

abstract class RenlaRixInitializer {
    companion object {
        /**
         * A key that is absent here is treated as IDLE.
         */
        private val initStates = mutableMapOf<String, InitState>()
        private val pendingCallbacks = mutableMapOf<String, MutableList<(Boolean) -> Unit>>()

        private fun getState(appKey: String): InitState? = initStates[appKey]

        private fun putState(appKey: String, state: InitState): InitState = state.also { initStates[appKey] = it }

        @JvmStatic
        fun initialize(context: Context, appKey: String, completeAction: (success: Boolean) -> Unit) {
            val currentState = getState(appKey) ?: InitState.IDLE

            when (currentState) {
                InitState.INITIALIZED -> {
                    completeAction(true)

                    return
                }
                InitState.INITIALIZING -> {
                    // Queued without starting a second init; the pending listener will drain this
                    // list.
                    pendingCallbacks.getOrPut(appKey) { mutableListOf() }.add(completeAction)
                    return
                }
                InitState.FAILED, InitState.IDLE -> {
                    // Try to initialize
                }
            }

            // The caller's own callback joins the list before init starts, so the listener answers
            // it together with any callers queued in the meantime.
            pendingCallbacks.getOrPut(appKey) { mutableListOf() }.add(completeAction)

            // Setting INITIALIZING before calling init makes later calls for this key queue
            // instead of starting init again.
            putState(appKey, InitState.INITIALIZING)

            RenlaRix.init(
                context,
                appKey,
                object : SdkInitListener {
                    override fun onInitError() {
                        // The state is recorded before draining, so a callback that calls
                        // initialize again sees FAILED and starts a fresh attempt with a new list.
                        putState(appKey, InitState.FAILED)

                        synchronized(Companion) {
                            pendingCallbacks.remove(appKey)?.forEach { callback ->
                                callback(false)
                            }
                        }
                    }

                    override fun onInitSuccess() {
                        putState(appKey, InitState.INITIALIZED)

                        synchronized(Companion) {
                            pendingCallbacks.remove(appKey)?.forEach { callback ->
                                callback(true)
                            }
                        }
                    }
                },
            )
        }

        // Initializes the app keys one after another; reports true if any of them succeeded.
        fun initializeAll(
            context: Context,
            appKeys: Set<String>,
            completeAction: (success: Boolean) -> Unit,
        ) {
            // An empty set reports failure immediately, since no key can succeed.
            if (appKeys.isEmpty()) {
                completeAction(false)
                return
            }

            val iterator = appKeys.iterator()
            val multiCallback =
                MultiInitCallback(
                    context,
                    appKeys,
                    iterator,
                    completeAction,
                )
            val firstAppKey = iterator.next()

            // Only the first key is started here; each later key is started from MultiInitCallback
            // when the previous one completes.
            initialize(context, firstAppKey, AppKeyCallbackAdapter(multiCallback)::onAppKeyComplete)
        }

        private class MultiInitCallback(
            private val context: Context,
            private val appKeys: Set<String>,
            private val iterator: Iterator<String>,
            private val completeAction: (success: Boolean) -> Unit,
        ) {
            private var count = 0
            private var success = false

            operator fun invoke(success: Boolean) {
                count++
                if (success) this.success = true

                // Stops once there are as many results as keys or the iterator runs out. For keys
                // {a, b}: a fails, count becomes 1 and b starts; b then succeeds, count becomes 2,
                // and completeAction receives true.
                if (count >= appKeys.size || !iterator.hasNext()) {
                    completeAction(this.success)
                } else {
                    iterator.next().let { appKey ->
                        initialize(context, appKey, AppKeyCallbackAdapter(this)::onAppKeyComplete)
                    }
                }
            }
        }

        /**
         * Exposes MultiInitCallback as a (Boolean) -> Unit function reference, the shape that
         * initialize expects.
         */
        private class AppKeyCallbackAdapter(private val callback: MultiInitCallback) {
            fun onAppKeyComplete(success: Boolean) = callback(success)
        }
    }
}
