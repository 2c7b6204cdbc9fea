// Stand-in for the Moloco SDK's renderer error types.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors

enum class AdErrorType { NATIVE_AD_MEDIUM_VIEW_VAST_ASSET_LOAD_ERROR }

class InternalShowError(val message: String)
