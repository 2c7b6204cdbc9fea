// Stand-in for the Moloco SDK's playback icon button: a material IconButton with the given icon.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter

@Composable
internal fun PlaybackIconButton(
    painter: Painter,
    onClick: () -> Unit,
    contentDescription: String?,
    tint: Color,
) {
    IconButton(onClick = onClick) {
        Icon(painter = painter, contentDescription = contentDescription, tint = tint)
    }
}
