// Stand-in for the Moloco SDK's ad theme colour source: one fixed primary colour for the call-to-action
// button (white text stays readable on it).
package com.moloco.sdk.internal

import androidx.compose.ui.graphics.Color

object AdEventNotifier {
    fun primaryColor(): Color = Color(0xFF1565C0)
}
