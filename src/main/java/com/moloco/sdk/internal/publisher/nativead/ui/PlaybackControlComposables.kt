/*
 * Supplies a play/pause control as a lambda that runs inside a Box. It centers a white icon button
 * with 4dp padding and crossfades between the pause and play icons when the playing state changes.
 */
package com.moloco.sdk.internal.publisher.nativead.ui

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.moloco.sdk.R
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.PlaybackIconButton

internal object PlaybackControlComposables {
    /**
     * The inner isPlaying shadows the outer one. Crossfade calls its content with each state it is
     * drawing, so during a fade each layer shows its own icon: pause while playing, play while
     * paused.
     */
    internal val playbackControl: @Composable BoxScope.(Boolean, () -> Unit) -> Unit =
        { isPlaying, onClick ->
            val iconModifier = Modifier.align(Alignment.Center).padding(4.dp)

            Crossfade(
                targetState = isPlaying,
                modifier = iconModifier,
            ) { isPlaying ->
                PlaybackIconButton(
                    painter =
                        painterResource(
                            if (isPlaying) R.drawable.ic_pause else R.drawable.ic_play,
                        ),
                    onClick = onClick,
                    contentDescription = "play/pause",
                    tint = Color.White,
                )
            }
        }
}
