package com.renlarix.sdk.identity

import com.renlarix.sdk.StabilityHelper
import com.renlarix.sdk.logDebug
import com.renlarix.sdk.concurrency.globalHandler
import com.renlarix.sdk.crypto.Crypto
import com.renlarix.sdk.exception.BaseError
import com.renlarix.sdk.exception.Either
import com.renlarix.sdk.exception.ErrorResult
import com.renlarix.sdk.exception.ExceptionHandlingStrategy
import com.renlarix.sdk.exception.SuccessResult
import com.renlarix.sdk.internal.IntervalTaskRunner
import com.renlarix.sdk.network.client.HttpError
import com.renlarix.sdk.privacy.PrivacyCenter
import com.renlarix.sdk.rx.Flow
import com.renlarix.sdk.rx.FlowCollector

abstract class BaseProvider :
    ExtendedUserIdProvider,
    ApplicationLifecycle {

    protected abstract val TAG: String
    protected var isInForeground = true
    protected var refreshWhenGoesToForeground = false
    /**
     * Reads return null whenever the provider is disabled, even if a value is stored, so
     * toHttpParams and getUserIdValueOrNull send nothing then.
     */
    var userIdentifier: String? = null
        get() = if (isEnabled) {
            field
        } else {
            null
        }
        protected set

    protected abstract val refreshThresholdMillis: Long
    protected abstract val refreshTimerDelayMillis: Long

    protected abstract fun identifierRequestUrl(params: List<String>): String
    protected abstract val isAllowedToSendRequest: Boolean
    protected abstract val freshRequestParams: List<String>
    protected abstract val httpParamName: String
    override var mode: ExtendedUserIdProviderMode = ExtendedUserIdProviderMode.MANAGED
        protected set(value) {
            logDebug("Change $TAG Provider Mode from $field to $value")
            field = value
        }
    protected abstract fun apiRequestFlow(requestParams: List<String>):
            Flow<Either<BaseError, String>>

    /**
     * Params are joined with "&" in list order, so the same values in another order give a
     * different hash and trigger a new request.
     */
    private fun getParamsSha1(params: List<String>): String {
        val identityParamsStr = params.joinToString("&")
        return Crypto.sha1(identityParamsStr)
            ?: identityParamsStr // If there is a SHA1 problem on a device, just use plain text
    }

    private fun onNewUserIdentifierError(error: BaseError) {
        if (error is HttpError.ConnectionError) {
            logDebug("Can't update $TAG identifier due to network error with status code ${error.statusCode} and message: ${error.message}")
        } else if (error is HttpError) {
            logDebug("Can't update $TAG identifier due to network error: ${error.message}")
        } else {
            logDebug("Can't update $TAG identifier due to error: ${error.message}")
        }
    }

    private fun onNewUserIdentifierReceived(
        mode: ExtendedUserIdProviderMode,
        userIdentifier: String,
        paramsHash: String?
    ) {
        val strategy = ExceptionHandlingStrategy.LogAndIgnore
        try {
            logDebug("Received new $TAG identifier in mode $mode. Identifier value: ${userIdentifier}")
            // The identifier is set before listeners and storage run; if either throws, the new
            // value stays in memory and the exception is only logged.
            this.userIdentifier = userIdentifier

            onIdentifierUpdated(this)
            storeExtUserIdInPrefs(this, mode, userIdentifier, paramsHash)
        } catch (e: Throwable) {
            when (strategy) {
                ExceptionHandlingStrategy.LogAndIgnore -> StabilityHelper.logException("[Automatically caught]", e)
                ExceptionHandlingStrategy.Ignore -> Unit
            }
        }
    }

    protected var lastRequestTimestamp: Long? = null
    var validParamsHash: String = ""
        private set

    internal val taskRunner: IntervalTaskRunner by lazy {
        IntervalTaskRunner(
            context,
            refreshTimerDelayMillis,
            false,
            IntervalTaskRunner.Listener(this::refreshIdentifier)
        ).apply {
            // We will get a more fresh identifier from server in foreground after SDK has been initiated with a new signals,
            // so, there is not need to provide a new identifier in background if it is outdated.
            setRunInBackground(false)
        }
    }

    internal fun refreshIdentifier() {
        if (!isInForeground) {
            return
        }
        logDebug("---\n$TAG requested to refresh an identifier")
        // task runner can run and reset later on SDK config state changes.
        taskRunner.reset()

        // We have to reset task runner just in case. If requirements aren't met, we won't create ONE more time poll of identifier.
        if (!isAllowedToSendRequest) {
            logDebug("$TAG is not allowed to send http request. Current mode is $mode.")
            return
        }

        val requestParams = freshRequestParams
        val paramsHash = getParamsSha1(requestParams)

        if (!identifierIsOutdated(this, refreshThresholdMillis)) {
            // Send an API request only if requestParams was changed
            if (validParamsHash.isNotEmpty() && validParamsHash == paramsHash) {
                logDebug("$TAG has already valid identifier for params: $requestParams. Params hash matches and is: $validParamsHash")
                // Posted rather than called directly, so the runner restarts from inside its own
                // refresh callback only after the current call returns.
                globalHandler.post { taskRunner.start() }
                return
            }
        } else {
            logDebug("$TAG identifier is outdated and will be forced to refresh")
        }

        val timestamp = System.currentTimeMillis()
        lastRequestTimestamp = timestamp
        logDebug("Send $TAG Http Request")

        apiRequestFlow(requestParams).collect(object : FlowCollector<Either<BaseError, String>> {
            override fun emit(result: Either<Throwable, Either<BaseError, String>>) {
                if (result is SuccessResult) {
                    val rightEither = result.value

                    // Check if result of request is actual (no another request was made)
                    if (timestamp != lastRequestTimestamp) {
                        return
                    }

                    // Check that provider is still allowed to send a request. Since some requests can be quite long,
                    // we cancel handling a request result if Provider is disabled after the request started.
                    if (!isAllowedToSendRequest) {
                        return
                    }

                    if (rightEither is ErrorResult) {
                        // Process an error case
                        val error = rightEither.value
                        onNewUserIdentifierError(error)
                    } else if (rightEither is SuccessResult) {
                        // Process the success case
                        validParamsHash = paramsHash
                        onNewUserIdentifierReceived(
                            ExtendedUserIdProviderMode.MANAGED,
                            rightEither.value,
                            paramsHash
                        )
                    }
                    // While in background the runner is not restarted; the flag makes
                    // onApplicationInForeground run one refresh instead.
                    if (isInForeground) {
                        taskRunner.start()
                    } else {
                        refreshWhenGoesToForeground = true
                    }
                } else if (timestamp == lastRequestTimestamp) {
                    // The request flow failed: the runner that refreshIdentifier reset starts again.
                    if (isInForeground) {
                        taskRunner.start()
                    } else {
                        refreshWhenGoesToForeground = true
                    }
                }
            }
        })
    }

    override fun getUserIdValueOrNull(): String? {
        return userIdentifier
    }

    override fun handleSdkStateChanged(signals: Set<IdentifierUpdateSignal>) {
        if (!isEnabled) {
            logDebug("Vendor $TAG is disabled and can't handle config change with signals: $signals")
            return
        }

        logDebug("SDK config has been changed with signals: $signals, check a $TAG identifier.")

        // Try to retrieve a transmitted UserID value from a SharedPreferences if it exists:
        if (userIdentifier == null) {
            val storedExtUserId = loadExtUserIdFromPrefs(this)
            if (storedExtUserId != null) {
                mode = storedExtUserId.first
                validParamsHash = storedExtUserId.third
                // Assumes the stored list is non-empty; last() throws on an empty list.
                logDebug("$TAG identifier has been loaded: ${storedExtUserId.second.last()} with params hash: $validParamsHash")
                this.userIdentifier = storedExtUserId.second.last()
                onIdentifierUpdated(this)
            }
        }

        if (!isAllowedToSendRequest) {
            logDebug("$TAG is not allowed to refresh identifier from server")
            return
        }

        // Checked after loading from storage, so a stored identifier is restored even when the
        // signals would not trigger a refresh.
        if (!hasAtLeastOneTriggerSignal(this, signals)) {
            logDebug("$TAG will not refresh identifier because requested signals are not a trigger signals. Requested signals: $signals, trigger signals: $triggerSignals")
            return
        }

        if (isInForeground) {
            // Checks internally if an identifier is outdated
            refreshIdentifier()
        } else {
            refreshWhenGoesToForeground = true
        }
    }

    override val isEnabled: Boolean
        get() {
            // Vendor partner must be enabled in sdkConfig and SDK must not be limited to send
            // User Data
            return !PrivacyCenter.isSdkLimitedToSendUserData() &&
                PrivacyCenter.isVendorEnabled(providerType.vendorPartner)
        }

    override fun onApplicationInBackground() {
        // Going to background does not stop the runner directly; refreshIdentifier returns early
        // while this is false, and the runner is set not to run in background.
        isInForeground = false
    }

    override fun onApplicationInForeground() {
        isInForeground = true
        if (!isEnabled) {
            return
        }
        if (refreshWhenGoesToForeground) {
            refreshWhenGoesToForeground = false
            // Posted so the refresh runs after the foreground callback returns, not inside it.
            globalHandler.post {
                refreshIdentifier()
            }
        }
    }

    override fun setDirectUserIdValue(value: String) {
        if (!isEnabled) {
            logDebug("Vendor $TAG is disabled and can't be changed direct user ID to: $value")
            return
        }
        logDebug("Set direct UserId value for $TAG: $value")

        try {
            // An empty value means "leave DIRECT mode"; in MANAGED mode it is ignored so the
            // server identifier is kept.
            if (value.isEmpty()) {
                if (this.mode == ExtendedUserIdProviderMode.MANAGED) {
                    return
                }
                logDebug("A UserId value is an empty string. Switch Provider Mode to MANAGED")

                // Clean and use a default mode
                userIdentifier = null
                mode = ExtendedUserIdProviderMode.MANAGED
                clearExtUserIdFromPrefs(this)
                // Listeners are told the identifier is null before the new request starts, so no
                // stale direct value is used meanwhile.
                onIdentifierUpdated(this)

                // Re-request an identifier from a server
                refreshIdentifier()
            } else {
                logDebug("Apply $TAG new identifier and switch to a DIRECT Mode. New identifier: $value")

                // Set up and use a DIRECT mode
                mode = ExtendedUserIdProviderMode.DIRECT
                // Stops periodic server refresh; in DIRECT mode the value is kept until another
                // direct value is set.
                taskRunner.reset()
                onNewUserIdentifierReceived(ExtendedUserIdProviderMode.DIRECT, value, "")
            }
        } catch (e: Throwable) {
            StabilityHelper.logException(this, e)
        }
    }

    override fun toHttpParams(): Map<String, String> {
        // Gives an empty map when the provider is disabled or has no identifier, never a key with
        // a null value.
        return userIdentifier?.let {
            mapOf(httpParamName to it)
        } ?: emptyMap()
    }
}
