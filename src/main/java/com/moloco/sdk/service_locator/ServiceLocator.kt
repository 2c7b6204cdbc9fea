/*
 * Hands out the SDK's shared services from one process-wide object, building each on first use and
 * keeping it for later calls. The app context must be stored through initialize before any
 * context-backed service is touched, since the lazy blocks read it directly. Services reach one
 * another through the other feature groups, so touching one can build a chain: for example, the
 * media loader builds the config service, the dispatcher, the error reporter and the HTTP client.
 * Lazy services are built once and then reused. Getter-based members and the create and get
 * functions make a new object on each call, except getSdkInitializer, which keeps its first
 * result.
 */
package com.moloco.sdk.service_locator

import android.content.Context
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.preferencesDataStoreFile
import androidx.lifecycle.ProcessLifecycleOwner
import com.moloco.sdk.Init
import com.moloco.sdk.internal.SdkInitializer
import com.moloco.sdk.internal.SdkInitializerImpl
import com.moloco.sdk.internal.createRequestFactory
import com.moloco.sdk.internal.error.ErrorReporter
import com.moloco.sdk.internal.error.ErrorReporterImpl
import com.moloco.sdk.internal.error.api.ErrorReportingApi
import com.moloco.sdk.internal.error.crash.CrashHandler
import com.moloco.sdk.internal.error.crash.CrashReporter
import com.moloco.sdk.internal.error.crash.CrashReporterImpl
import com.moloco.sdk.internal.error.crash.filters.SdkCrashFilter
import com.moloco.sdk.internal.http.createHttpClient
import com.moloco.sdk.internal.services.DispatcherService
import com.moloco.sdk.internal.services.DispatcherServiceImpl
import com.moloco.sdk.internal.services.EventQueueService
import com.moloco.sdk.internal.services.EventQueueServiceImpl
import com.moloco.sdk.internal.services.LifecycleObserverService
import com.moloco.sdk.internal.services.LifecycleObserverServiceImpl
import com.moloco.sdk.internal.services.ListenerSetService
import com.moloco.sdk.internal.services.ListenerSetServiceImpl
import com.moloco.sdk.internal.services.NetworkClientService
import com.moloco.sdk.internal.services.NetworkClientServiceImpl
import com.moloco.sdk.internal.services.PreferencesService
import com.moloco.sdk.internal.services.ProtoSerializerService
import com.moloco.sdk.internal.services.ProtoSerializerServiceImpl
import com.moloco.sdk.internal.services.RequestBuilderService
import com.moloco.sdk.internal.services.RequestBuilderServiceImpl
import com.moloco.sdk.internal.services.SessionStoreService
import com.moloco.sdk.internal.services.SessionStoreServiceImpl
import com.moloco.sdk.internal.services.SessionTrackerService
import com.moloco.sdk.internal.services.SingleObserverBackgroundThenForegroundAnalyticsListener
import com.moloco.sdk.internal.services.TransportClientService
import com.moloco.sdk.internal.services.TransportClientServiceImpl
import com.moloco.sdk.internal.services.analytics.AnalyticsService
import com.moloco.sdk.internal.services.analytics.AnalyticsServiceImpl
import com.moloco.sdk.internal.services.config.ConfigService
import com.moloco.sdk.internal.services.config.ConfigServiceImpl
import com.moloco.sdk.internal.services.events.EventServiceImpl
import com.moloco.sdk.internal.services.events.EventTracker
import com.moloco.sdk.internal.services.init.InitClient
import com.moloco.sdk.internal.services.init.InitClientImpl
import com.moloco.sdk.internal.services.init.InitRequestService
import com.moloco.sdk.internal.services.init.InitRequestServiceImpl
import com.moloco.sdk.internal.services.init.InitTrackingApi
import com.moloco.sdk.internal.services.init.InitTrackingListener
import com.moloco.sdk.internal.services.init.InitUrlProvider
import com.moloco.sdk.internal.services.init.InitUrlProviderImpl
import com.moloco.sdk.internal.services.proto.ProtoCodec
import com.moloco.sdk.internal.services.proto.ProtoCodecImpl
import com.moloco.sdk.internal.services.usertracker.UserTracker
import com.moloco.sdk.internal.services.usertracker.UserTrackerConfig
import com.moloco.sdk.internal.services.usertracker.UserTrackerHolder
import com.moloco.sdk.internal.services.usertracker.UserTrackerImpl
import com.moloco.sdk.publisher.Moloco
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.AdRenderer
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.CacheStore
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.CacheStoreImpl
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.PersistentAdapter
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.PersistentAdapterImpl
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.createAdRenderer
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.FileMediaSource
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.ImageMediaSource
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.MediaConfig
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.MediaLoader
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.MediaLoaderImpl
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.RemoteMediaSource
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.defaultMediaConfig
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.EventService
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.EventStore
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.PersistentStore
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.PersistentTransport
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.TransportConfig
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.createPersistentRequest
import java.io.File

/**
 * A [ServiceLocator] singleton object with lazy-initialized services grouped by feature.
 * Each lazy service is constructed at its first use, and its dependencies similarly trigger
 * their own construction.
 *
 * Holds the single application context that every lazy provider below reads; it must be set
 * through initialize before any service is first touched, or reading it throws.
 */
internal object ServiceLocator {
    /**
     * Only initialize writes this. Reading it before that throws
     * UninitializedPropertyAccessException, even from a nested group object.
     */
    internal lateinit var context: Context
        private set

    /**
     * The first context stored wins. Later calls do nothing, even with a different context:
     * initialize(a) then initialize(b) leaves context as a.
     */
    fun initialize(
        context: Context
    ) {
        // This unlocked check lets calls after the first skip the monitor altogether.
        if (!this::context.isInitialized) {
            synchronized(this) {
                // This check runs again under the lock. Two threads can both pass the outer check,
                // and only the first to get the lock may assign.
                if (!this::context.isInitialized) {
                    this.context = context
                }
            }
        }
    }

    /**
     * Context-backed core services.
     */
    object CoreServices {

        /**
         * Kotlin's default lazy is synchronized, so even under concurrent first access this queue,
         * like every lazy in this object, is built once and shared.
         */
        val eventQueue: EventQueueService by lazy {
            EventQueueServiceImpl(context)
        }

        val listenerSet: ListenerSetService by lazy {
            ListenerSetServiceImpl(
                context
            )
        }

        val networkClient: NetworkClientService by lazy {
            NetworkClientServiceImpl(
                context
            )
        }

        val sessionStore: SessionStoreService by lazy {
            SessionStoreServiceImpl(
                context
            )
        }

        val dispatcher: DispatcherService by lazy {
            DispatcherServiceImpl(
                context
            )
        }
    }

    /**
     * Shared network-related services such as protocol buffer handling and request building.
     */
    object NetworkServices {

        /**
         * Takes no context, so unlike most services here it can be built before initialize.
         */
        val protoSerializer: ProtoSerializerService by lazy {
            ProtoSerializerServiceImpl()
        }

        val protoCodec: ProtoCodec by lazy {
            ProtoCodecImpl()
        }

        val requestBuilder: RequestBuilderService by lazy {
            RequestBuilderServiceImpl(context)
        }

        /** Creates a new instance on every access. */
        val persistentAdapter: PersistentAdapter get() = PersistentAdapterImpl(context)

        /** Creates a new instance on every access. */
        val cacheStore: CacheStore get() = CacheStoreImpl()
    }

    // HTTP services.

    /**
     * HTTP and transport-layer services.
     */
    object HttpServices {

        /**
         * createHttpClient is handed Moloco.appKey and Moloco.mediationInfo as they are at first
         * access. Touching this before they are set gives the client whatever they held then, and
         * the lazy never runs again.
         */
        val httpClient by lazy {
            createHttpClient(
                CoreServices.eventQueue,
                CoreServices.listenerSet,
                Moloco.appKey,
                Moloco.mediationInfo
            )
        }

        /**
         * Shares the same listenerSet instance that httpClient and the init request use.
         */
        val transportClient: TransportClientService by lazy {
            TransportClientServiceImpl(
                context,
                CoreServices.listenerSet
            )
        }

        val persistentStore: PersistentStore by lazy(
            ::persistentTransport
        )

        /**
         * Building the transport goes through PersistentTransportProvider, which reads config
         * first. So config is always built before or during the first access to
         * persistentTransport.
         */
        val persistentTransport: PersistentTransport by lazy { PersistentTransportProvider() }

        /**
         * Reads ServiceLocator.context on first access, so it needs initialize to have run.
         */
        val config: TransportConfig by lazy { TransportConfigProvider() }

        /**
         * A named function object used as the lazy initializer. It reads HttpServices.config,
         * which triggers that lazy if it has not run yet.
         */
        private object PersistentTransportProvider : () -> PersistentTransport {
            override fun invoke(): PersistentTransport = PersistentTransport.create(HttpServices.config)
        }

        private object TransportConfigProvider : () -> TransportConfig {
            override fun invoke(): TransportConfig = TransportConfig(context = ServiceLocator.context)
        }
    }

    // Session services.
    /**
     * Session-related services.
     */
    object SessionServices {

        /**
         * This is the DataStore file name under the app's files directory. Changing it points the
         * store at a new file, and values saved under the old name are no longer read.
         */
        private const val PREFERENCES_FILE_NAME = "moloco_sdk_preferences"

        /**
         * DataStore allows only one active instance per file in a process. This lazy is the one
         * path here that calls PreferencesDataStoreProvider, so the file gets a single store.
         */
        val preferencesService: PreferencesService by lazy { PreferencesDataStoreProvider() }

        val sessionTracker: SessionTrackerService by lazy(
            ::preferencesService
        )

        object PreferencesDataStoreProvider : () -> PreferencesService {
            // A direct call to invoke would create a second DataStore on the same file. Callers
            // should go through preferencesService.
            override fun invoke(): PreferencesService {
                // DataStore calls produceFile itself when it first needs the file. So context is
                // read then, not while this factory call runs.
                val dataStore = PreferenceDataStoreFactory.create(
                    produceFile = PreferencesFileProvider(PREFERENCES_FILE_NAME)
                )
                return PreferencesService(dataStore = dataStore)
            }

            private class PreferencesFileProvider(private val name: String) : () -> File {
                override fun invoke(): File = context.preferencesDataStoreFile(name)
            }
        }
    }

    // Event services.

    /**
     * Services for event tracking, user tracking and event storage.
     */
    object EventServices {

        /**
         * userTracker is the shared instance. createUserTracker below gives a separate one each
         * time, though both are built on the same preferencesService.
         */
        val userTracker: UserTracker by lazy { UserTrackerProvider() }

        /**
         * Building the config also builds userTracker and eventTracker, and through them
         * preferencesService.
         */
        val userTrackerConfig: UserTrackerConfig by lazy { UserTrackerConfigProvider() }

        val eventTracker: EventTracker by lazy { EventTrackerProvider() }

        val userTrackerHolder: UserTrackerHolder by lazy(
            ::userTrackerConfig
        )

        val eventStore: EventStore by lazy(
            ::eventTracker
        )

        /** Creates a new instance on every access. */
        val eventService: EventService
            get() = EventServiceImpl(
                CoreServices.eventQueue,
                HttpServices.transportClient,
                CoreServices.listenerSet,
                CoreServices.sessionStore,
                userTrackerHolder,
                NetworkServices.requestBuilder,
                NetworkServices.protoCodec,
                eventStore
            )

        /**
         * Creates a new [UserTracker].
         */
        fun createUserTracker(): UserTracker {
            // A new UserTrackerImpl on every call. It is never stored in userTracker, so trackers
            // made here are separate from the shared one.
            return UserTrackerImpl(SessionServices.preferencesService)
        }

        private object UserTrackerProvider : () -> UserTracker {
            override fun invoke(): UserTracker = UserTrackerImpl(
                SessionServices.preferencesService
            )
        }

        private object UserTrackerConfigProvider : () -> UserTrackerConfig {
            /**
             * let on EventServices reads the two lazy properties by name, so the config holds the
             * very same tracker instances the group exposes.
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

    /**
     * Services for the SDK initialization.
     *
     * Uses [sdkInitializer] (double-checked locking) (call [getSdkInitializer] to initialize).
     */
    object InitServices {

        /**
         * The {{region}} placeholder in this URL is left for InitTrackingApi to resolve; the
         * moloco.init_tracking_url system property points it elsewhere.
         */
        val initTracking: InitTrackingListener by lazy {
            // The system property is read only once, at first access. Setting it afterwards has no
            // effect on this instance.
            InitTrackingApi(
                System.getProperty("moloco.init_tracking_url") ?: "https://noti-{{region}}.ads.example/sdk/init",
                context.packageName,
                createPersistentRequest()
            )
        }

        /**
         * Touching initClient builds initTracking first, so it also needs context.
         */
        val initClient: InitClient by lazy {
            InitClientImpl(
                initTracking,
                createRequestFactory(),
                createPersistentRequest()
            )
        }

        /**
         * Building this also builds listenerSet, eventQueue, userTrackerHolder and httpClient if
         * they do not exist yet. So Moloco.appKey is read through httpClient at this point.
         */
        val initRequest: InitRequestService by lazy {
            InitRequestServiceImpl(
                CoreServices.listenerSet,
                CoreServices.eventQueue,
                EventServices.userTrackerHolder,
                "3.1.0",
                "https://sdkapi.dsp-api.example/v2/init",
                5000L,
                HttpServices.httpClient
            )
        }

        val initUrlProvider: InitUrlProvider by lazy {
            InitUrlProviderImpl(initRequest)
        }

        /**
         * Volatile makes the write done inside the synchronized block visible to the unlocked
         * first read in getSdkInitializer.
         */
        @Volatile
        private var sdkInitializer: SdkInitializer? = null

        /**
         * Lazy init of the [SdkInitializer] based on the first [Init.SDKInitResponse] passed in.
         */
        fun getSdkInitializer(initResponse: Init.SDKInitResponse): SdkInitializer {
            // Only the first response is used. If getSdkInitializer(r1) runs first, a later
            // getSdkInitializer(r2) returns the initializer built from r1 and ignores r2.
            return sdkInitializer ?: synchronized(this) {
                // This second read under the lock stops two racing first callers from each
                // building an initializer.
                sdkInitializer ?: SdkInitializerImpl(
                    initResponse,
                    EventServices.eventService
                ).also { sdkInitializer = it }
            }
        }
    }

    /**
     * Configuration services.
     */
    object ConfigServices {

        val configProvider: ConfigService by lazy {
            ConfigServiceImpl()
        }
    }

    /**
     * Crash reporting services.
     */
    object CrashServices {

        /**
         * The crash handler gets its own ErrorReportingApi, built apart from the one errorReporter
         * builds. Its list of crash filters holds only SdkCrashFilter.
         */
        val crashReporter: CrashReporter by lazy {
            CrashReporterImpl(
                CrashHandler(
                    listOf(
                        SdkCrashFilter(),
                    ),
                    ErrorReportingApi(
                        NetworkServices.protoSerializer,
                        createPersistentRequest()
                    ),
                ),
            )
        }
    }

    /**
     * Analytics and error reporting services.
     */
    object AnalyticsServices {

        /**
         * Takes a fresh eventService, because that getter builds a new EventServiceImpl on every
         * access, together with the shared eventStore.
         */
        val analyticsTracker: AnalyticsService by lazy {
            AnalyticsServiceImpl(
                HttpServices.persistentStore,
                EventServices.eventService,
                EventServices.eventStore
            )
        }

        val backgroundListener: SingleObserverBackgroundThenForegroundAnalyticsListener by lazy {
            SingleObserverBackgroundThenForegroundAnalyticsListener(
                analyticsTracker,
                NetworkServices.protoSerializer
            )
        }

        /**
         * ProcessLifecycleOwner.get() is read when this lazy first runs, and the observer service
         * gets that process-wide lifecycle together with backgroundListener.
         */
        val lifecycleObserver: LifecycleObserverService by lazy {
            LifecycleObserverServiceImpl(
                ProcessLifecycleOwner.get().lifecycle,
                backgroundListener,
            )
        }

        /**
         * Reads the config service, so touching errorReporter builds configProvider if it does not
         * exist yet.
         */
        val errorReporter: ErrorReporter by lazy {
            ErrorReporterImpl(
                ConfigServices.configProvider,
                ErrorReportingApi(
                    NetworkServices.protoSerializer,
                    createPersistentRequest(),
                ),
            )
        }
    }

    /**
     * Media loader service and its configuration.
     */
    object MediaServices {

        /** Media configuration looked up from the config service. */
        val mediaConfig: MediaConfig by lazy {
            // Read once; later changes in the config service do not reach mediaConfig or the
            // media sources built from it.
            val config = ConfigServices.configProvider
            // defaultMediaConfig() is passed as the fallback for getConfig to use.
            config.getConfig(MediaConfig::class.java, defaultMediaConfig())
        }

        /**
         * Touching mediaLoader also builds mediaConfig, configProvider, dispatcher,
         * errorReporter and httpClient if they do not exist yet.
         */
        val mediaLoader: MediaLoader by lazy {
            // The remote source is the only source here built with mediaConfig.
            val remoteSource = RemoteMediaSource(
                mediaConfig,
                CoreServices.dispatcher,
                AnalyticsServices.errorReporter,
                HttpServices.httpClient,
            )
            // The image source gets the same dispatcher, errorReporter and httpClient as the
            // remote source, but no media config.
            val imageSource = ImageMediaSource(
                CoreServices.dispatcher,
                AnalyticsServices.errorReporter,
                HttpServices.httpClient,
            )
            // mediaConfig is handed both to the remote source and to the loader, so they work
            // from the same config object.
            MediaLoaderImpl(
                mediaConfig,
                imageSource,
                remoteSource,
                FileMediaSource(
                    context,
                    "com.moloco.sdk.xenoss.sdkdevkit.android.cache",
                ),
            )
        }
    }

    /**
     * Ad rendering services.
     */
    object RendererProvider {
        /**
         * Calls createAdRenderer on each call, but every call hands it the same shared mediaLoader
         * and errorReporter.
         */
        fun getAdRenderer(): AdRenderer {
            return createAdRenderer(MediaServices.mediaLoader, AnalyticsServices.errorReporter)
        }
    }
}
