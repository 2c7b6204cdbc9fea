// Stand-in for the RenlaRix SDK's Fabrick extended user id provider (the SDK is not served). It asks its identity server
// for an identifier with a GET to <base>/fabrick/id?apiKey=<app id>&gdpr_consent=<TCF string>, whose JSON body holds it
// under "id". The base is the setting renlarix.identity.url (a system property), by default this machine (loopback).
package com.renlarix.sdk.identity.impl

import android.content.Context
import com.renlarix.sdk.exception.BaseError
import com.renlarix.sdk.exception.Either
import com.renlarix.sdk.identity.BaseProvider
import com.renlarix.sdk.identity.ExtendedUserIdProvider
import com.renlarix.sdk.identity.ExtendedUserIdProviderMode
import com.renlarix.sdk.identity.ExtendedUserIdProviderType
import com.renlarix.sdk.identity.IdentifierUpdateSignal
import com.renlarix.sdk.network.client.HttpClient
import com.renlarix.sdk.privacy.PrivacyCenter
import com.renlarix.sdk.rx.Flow
import org.json.JSONObject

class FabrickProvider(
    override val context: Context,
    override val onIdentifierUpdated: (ExtendedUserIdProvider) -> Unit?,
    private val appId: String,
) : BaseProvider() {
    override val TAG = "Fabrick"
    override val providerType = ExtendedUserIdProviderType.FABRICK
    override val triggerSignals = setOf(IdentifierUpdateSignal.SDK_INIT)
    override val refreshThresholdMillis = 24 * 60 * 60 * 1000L
    override val refreshTimerDelayMillis = 60 * 60 * 1000L
    override val httpParamName = providerType.vendorPartner

    override val isAllowedToSendRequest: Boolean
        get() = isEnabled && mode == ExtendedUserIdProviderMode.MANAGED

    override val freshRequestParams: List<String>
        get() = listOf("apiKey=$appId", "gdpr_consent=${PrivacyCenter.getGdprConsentString() ?: ""}")

    override fun identifierRequestUrl(params: List<String>): String =
        System.getProperty("renlarix.identity.url", "http://127.0.0.1:8089") + "/fabrick/id?" + params.joinToString("&")

    override fun apiRequestFlow(requestParams: List<String>): Flow<Either<BaseError, String>> =
        HttpClient.get(identifierRequestUrl(requestParams)) { body -> JSONObject(body).optString("id") }
}
