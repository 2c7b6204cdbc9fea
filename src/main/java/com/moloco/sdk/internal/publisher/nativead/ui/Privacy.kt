/*
 * Draws the ad's privacy icon at a fixed 20 dp and takes a required click handler through
 * clickableOrNull.
 */
package com.moloco.sdk.internal.publisher.nativead.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.moloco.sdk.SdkDrawableIds

@Composable
internal fun Privacy(modifier: Modifier = Modifier, onClick: () -> Unit) {
    // Color.Unspecified leaves the drawable in its own colors, and the caller's modifier comes
    // before the fixed 20 dp size.
    Icon(
        modifier = modifier
            .size(20.dp)
            .clickableOrNull(onClick),
        painter = painterResource(id = SdkDrawableIds.privacyIcon),
        tint = Color.Unspecified,
        contentDescription = "privacy"
    )
}
