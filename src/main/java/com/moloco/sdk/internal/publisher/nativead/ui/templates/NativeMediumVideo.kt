/*
 * Renders the video variant of the medium native ad by placing a VastVideoPlayer in NativeMedium's
 * media slot, passing through the caller's ViewVisibilityTracker.
 */
package com.moloco.sdk.internal.publisher.nativead.ui.templates

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.moloco.sdk.internal.publisher.nativead.ui.clickableOrNull
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ViewVisibilityTracker
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.VastVideoActions
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.VastVideoPlayer

@Composable
internal fun NativeMediumVideo(
    modifier: Modifier = Modifier,
    data: NativeMediumVideoData,
    viewVisibilityTracker: ViewVisibilityTracker
) {
    NativeMedium(modifier, data) {
        data.video.let {
            // As in the image variant, weight(1f) gives the player the remaining column height,
            // here with 6dp vertical padding instead of 11dp; the close, learn-more and video
            // clicks all call the same video onClick as the modifier, and the player background is
            // black.
            VastVideoPlayer(
                viewModel = it.vastAdViewModel, modifier = Modifier
                    .padding(horizontal = getPadding(), vertical = 6.dp)
                    .weight(1f)
                    .fillMaxWidth()
                    .clickableOrNull(it.onClick),
                backgroundColor = Color.Black,
                actions = VastVideoActions(
                    closeClick = it.onClick,
                    learnMoreClick = it.onClick,
                    videoClick = it.onClick
                ),
                viewVisibilityTracker = viewVisibilityTracker
            )
        }
    }
}
