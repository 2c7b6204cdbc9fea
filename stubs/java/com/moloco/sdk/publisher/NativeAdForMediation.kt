// Stand-in for the Moloco SDK's public native ad interface that mediation adapters read.
package com.moloco.sdk.publisher

import android.view.View

interface NativeAdForMediation : AdLoad {
    val nativeAdOrtbRequestRequirements: NativeAdOrtbRequestRequirements.Requirements
    var interactionListener: InteractionListener?
    val iconUri: String?
    val title: String?
    val description: String?
    val mainImageUri: String?
    val video: View?
    val callToActionText: String?
    val rating: Float?
    val sponsorText: String?

    fun handleGeneralAdClick()
    fun handleIconClick()
    fun handleImpression()
    fun handleMainImageClick()
    fun destroy()

    interface InteractionListener {
        fun onImpressionHandled()
        fun onGeneralClickHandled()
    }
}
