// Stand-in for the RenlaRix SDK's banner (the SDK is not served): a plain solid block of the chosen size for a
// placement; the size table is the SDK's fixed banner sizes in dp.
package com.renlarix.sdk

import android.content.Context
import android.graphics.Color
import android.widget.FrameLayout

class RenlaRixBannerAd(context: Context, val placementId: String, val adSize: AdSize) : FrameLayout(context) {

    init {
        setBackgroundColor(Color.rgb(102, 187, 106))
    }

    enum class AdSize(val width: Int, val height: Int) {
        BANNER_320x50(320, 50),
        BANNER_300x50(300, 50),
        BANNER_300x250(300, 250),
        BANNER_728x90(728, 90),
    }
}
