// Stand-in for the Moloco SDK's crash reporting (handler and reporter).
package com.moloco.sdk.internal.error.crash

import com.moloco.sdk.internal.error.api.ErrorReportingApi
import com.moloco.sdk.internal.error.crash.filters.SdkCrashFilter

class CrashHandler(
    val filters: List<SdkCrashFilter>,
    val errorReportingApi: ErrorReportingApi,
)

interface CrashReporter

class CrashReporterImpl(val crashHandler: CrashHandler) : CrashReporter
