// Stand-in for the Moloco SDK's crash filter.
package com.moloco.sdk.internal.error.crash.filters

class SdkCrashFilter
