/*
 * Reports the SDK's initialization outcome to a region-specific tracking endpoint.
 * reportInitStatus logs the status, fills the endpoint's {{region}} placeholder with a region
 * code, adds the package name, a success flag and any failure code, then hands the URL to the
 * HttpRequestClient.
 */
package com.moloco.sdk.internal.services.init

import android.net.Uri
import com.moloco.sdk.Init.SDKInitResponse.Region
import com.moloco.sdk.internal.InitStatus
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.HttpRequestClient

internal class InitTrackingApi(
    private val endpoint: String,
    private val applicationPackageName: String,
    private val httpRequestClient: HttpRequestClient
) : InitTrackingListener {

    override fun reportInitStatus(
        initStatus: InitStatus,
        region: Region,
    ) {
        try {
            logInitStatus(initStatus)

            // Regions outside the mapped ones send nothing, but the status has already been
            // logged.
            val regionCode = Companion.toCode(region) ?: return  // Early return if null

            val uriBuilder = Uri.parse(endpoint.replace("{{region}}", regionCode)).buildUpon()
                .appendQueryParameter("package_name", applicationPackageName)
                .appendQueryParameter("status", if (initStatus is InitStatus.Success) "true" else "false")

            // Only failures with a code add err_code; for example, a Failure with errCode 3 adds
            // err_code=3.
            if (initStatus is InitStatus.Failure && initStatus.errCode != null) {
                uriBuilder.appendQueryParameter("err_code", initStatus.errCode.toString())
            }

            val preparedURL = uriBuilder.build().toString()
            httpRequestClient.send(preparedURL)

        } catch (e: Exception) {
            // Errors from parsing or sending are logged here and never reach the caller.
            MolocoLogger.error("InitTrackingApi", "invoke()", e)
        }
    }

    fun logInitStatus(initStatus: InitStatus) {
        // Statuses other than Success or Failure are not logged, yet they are still reported with
        // status=false.
        when (initStatus) {
            is InitStatus.Success -> MolocoLogger.debug(
                tag = "InitTrackingApi",
                msg = "Reporting InitTracking success",
            )

            is InitStatus.Failure -> MolocoLogger.debug(
                tag = "InitTrackingApi",
                msg = "Reporting InitTracking failure: ${initStatus.errCode}",
            )

            else -> {}
        }
    }

    companion object {
        private fun toCode(region: Region): String? = when (region) {
            Region.US -> "us"
            Region.EU -> "eu"
            Region.ASIA -> "asia"
            // INDIA shares the asia endpoint.
            Region.INDIA -> "asia"
            else -> null
        }
    }
}
