/*
 * Puts a Compose VAST video player inside a classic FrameLayout so it can be added to a view
 * hierarchy. The player fills the frame. A caller must call destroy to release the composition and
 * detach it.
 */
package com.moloco.sdk.internal.publisher.nativead

import android.annotation.SuppressLint
import android.content.Context
import android.widget.FrameLayout
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ViewVisibilityTracker
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.VastAd
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.VastAdViewModel
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.VastVideoActions
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.VastVideoPlayer

/**
 * The native ad's video asset as a view: the VAST player on black, every click of which goes to onClick.
 */
@SuppressLint("ViewConstructor")
internal class VideoView(
    context: Context,
    vastAd: VastAd,
    viewVisibilityTracker: ViewVisibilityTracker,
    onClick: () -> Unit,
) : FrameLayout(context) {
    /**
     * The view model is built from vastAd inside the content block. The close, learn-more and
     * video actions all call the same onClick.
     */
    private val composeView = ComposeView(context).apply {
        setContent {
            VastVideoPlayer(
                viewModel = VastAdViewModel(vastAd),
                modifier = Modifier.fillMaxSize(),
                backgroundColor = Color.Black,
                actions = VastVideoActions(closeClick = onClick, learnMoreClick = onClick, videoClick = onClick),
                viewVisibilityTracker = viewVisibilityTracker,
            )
        }
    }

    init {
        // Match-parent in both directions gives the player's fillMaxSize the whole frame to fill.
        addView(composeView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    }

    fun destroy() {
        // Ends the composition now instead of waiting for the view to leave the window.
        // removeAllViews then drops the ComposeView from this frame.
        composeView.disposeComposition()
        removeAllViews()
    }
}
