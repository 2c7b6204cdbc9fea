package com.moloco.sdk.internal.publisher.nativead.ui.templates

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.moloco.sdk.internal.publisher.nativead.ui.Privacy
import com.moloco.sdk.internal.publisher.nativead.ui.SponsorLabel
import com.moloco.sdk.internal.publisher.nativead.ui.clickableOrNull

/**
 * The frame of every native template: a white card whose taps outside the assets count as a click on
 * the ad, topped by the sponsor label and, when enabled, the privacy icon. hasDescription is handed back
 * to the content, which lays out its header by it.
 */
@Composable
internal fun NativeContainer(
    modifier: Modifier = Modifier,
    hasDescription: Boolean,
    onMediaClick: (() -> Unit)?,
    onAdClick: (() -> Unit)?,
    privacyInfo: (() -> Unit)? = null,
    content: @Composable ColumnScope.(Boolean) -> Unit,
) {
    // Taps go to onAdClick, or to onMediaClick when that is null. When both are null the card is
    // not clickable.
    Column(modifier.background(Color.White).clickableOrNull(onAdClick ?: onMediaClick)) {
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 6.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The label takes all spare width, which pushes the privacy icon to the end of the
            // row.
            SponsorLabel(Modifier.weight(1f))
            // With no privacy callback, no privacy icon is drawn.
            privacyInfo?.let { Privacy(onClick = it) }
        }
        // The content goes below the header row, inside the clickable column.
        content(hasDescription)
    }
}
