package com.moloco.sdk.service_locator

import android.content.Context
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.preferencesDataStoreFile
import com.moloco.sdk.internal.services.PreferencesService
import com.moloco.sdk.internal.services.events.EventTracker
import com.moloco.sdk.internal.services.usertracker.UserTracker
import com.moloco.sdk.internal.services.usertracker.UserTrackerConfig
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.PersistentTransport
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.TransportConfig
import java.io.File

/**
 * Holds the single application context that every lazy provider below reads; it must be set
 * through initialize before any service is first touched, or reading it throws.
 */
internal object ServiceLocator {
    internal lateinit var context: Context
        private set

    fun initialize(
        context: Context
    ) {
        // Double-checked so only the first call wins; later calls with a different context are
        // ignored, and the lock is skipped once the value is set.
        if (!this::context.isInitialized) {
            synchronized(this) {
                if (!this::context.isInitialized) {
                    this.context = context
                }
            }
        }
    }

    // HTTP services.

    private object HttpServices {
        /**
         * Built on first access from config, so the transport and its config are created at most
         * once per process.
         */
        val persistentTransport: PersistentTransport by lazy { PersistentTransportProvider() }

        val config: TransportConfig by lazy { TransportConfigProvider() }

        private object PersistentTransportProvider : () -> PersistentTransport {
            override fun invoke(): PersistentTransport = PersistentTransport.create(HttpServices.config)
        }

        private object TransportConfigProvider : () -> TransportConfig {
            /**
             * Reads ServiceLocator.context at first use, not at class load, so initialize only has
             * to run before this lazy fires.
             */
            override fun invoke(): TransportConfig = TransportConfig(context = ServiceLocator.context)
        }
    }

    // Session services.
    private object SessionServices {
        private const val PREFERENCES_FILE_NAME = "moloco_sdk_preferences"

        /**
         * Lazy so the data store is created once; creating a second data store over the same file
         * would clash.
         */
        val preferencesService: PreferencesService by lazy { PreferencesDataStoreProvider() }

        object PreferencesDataStoreProvider : () -> PreferencesService {
            override fun invoke(): PreferencesService {
                val dataStore = PreferenceDataStoreFactory.create(
                    produceFile = PreferencesFileProvider(PREFERENCES_FILE_NAME)
                )
                return PreferencesService(dataStore = dataStore)
            }

            private class PreferencesFileProvider(private val name: String) : () -> File {
                /**
                 * preferencesDataStoreFile places the file under the app's files directory using
                 * the stored context, so this also depends on initialize having run.
                 */
                override fun invoke(): File = context.preferencesDataStoreFile(name)
            }
        }
    }

    // Event services.

    internal object EventServices {
        val userTracker: UserTracker by lazy { UserTrackerProvider() }

        val userTrackerConfig: UserTrackerConfig by lazy { UserTrackerConfigProvider() }

        val eventTracker: EventTracker by lazy { EventTrackerProvider() }

        private object UserTrackerProvider : () -> UserTracker {
            /**
             * Shares the one session preferences service, so user tracking state goes to the same
             * store as other preferences.
             */
            override fun invoke(): UserTracker = UserTracker(
                SessionServices.preferencesService
            )
        }

        private object UserTrackerConfigProvider : () -> UserTrackerConfig {
            /**
             * Touching userTracker and eventTracker here forces both lazies, so building the
             * config also builds those two services.
             */
            override fun invoke(): UserTrackerConfig = EventServices.let {
                UserTrackerConfig(
                    it.userTracker,
                    it.eventTracker
                )
            }
        }

        private object EventTrackerProvider : () -> EventTracker {
            override fun invoke(): EventTracker = EventTracker()
        }
    }
}
