// Stand-in for the Moloco SDK's error reporter (reports to the ad service).
package com.moloco.sdk.internal.error

import com.moloco.sdk.internal.error.api.ErrorReportingApi
import com.moloco.sdk.internal.services.config.ConfigService

interface ErrorReporter

class ErrorReporterImpl(
    val configService: ConfigService,
    val errorReportingApi: ErrorReportingApi,
) : ErrorReporter
