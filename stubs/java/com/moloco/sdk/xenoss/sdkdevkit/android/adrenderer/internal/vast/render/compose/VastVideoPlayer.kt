// Stand-in for the Moloco SDK's VAST video player composable: a plain surface in the given colour with
// the play / pause control; a tap on it goes to the video click action.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import com.moloco.sdk.internal.publisher.nativead.ui.PlaybackControlComposables
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ViewVisibilityTracker
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.VastAdState
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.VastAdViewModel

class VastVideoActions(
    val closeClick: (() -> Unit)?,
    val learnMoreClick: (() -> Unit)?,
    val videoClick: (() -> Unit)?,
)

@Composable
internal fun VastVideoPlayer(
    viewModel: VastAdViewModel,
    modifier: Modifier = Modifier,
    backgroundColor: Color,
    actions: VastVideoActions,
    viewVisibilityTracker: ViewVisibilityTracker,
) {
    val vastAd = viewModel.vastAd
    val state by vastAd.state.collectAsState()
    val videoClick = actions.videoClick
    Box(
        modifier
            .background(backgroundColor)
            .semantics { contentDescription = "video ${vastAd.mediaUrl ?: ""}" }
            .let { if (videoClick != null) it.clickable(onClick = videoClick) else it }
    ) {
        PlaybackControlComposables.playbackControl(this, state == VastAdState.Playing) {
            if (state == VastAdState.Playing) vastAd.pause() else vastAd.play()
        }
    }
}
