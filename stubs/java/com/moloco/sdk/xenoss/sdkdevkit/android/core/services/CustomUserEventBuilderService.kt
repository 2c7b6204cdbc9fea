// Stand-in for the Moloco SDK's custom user event builder service.
package com.moloco.sdk.xenoss.sdkdevkit.android.core.services

class CustomUserEventBuilderService
