package com.moloco.sdk.internal.publisher.nativead.nativeadviewprovider

import android.content.Context
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView

/**
 * Creates a ComposeView for embedding Compose UI within an Android View hierarchy.
 *
 * The content is wrapped in MaterialTheme and receives a full-width Modifier.
 *
 * @param context The Android context used to create the ComposeView
 * @param content The Compose content to be displayed within the ComposeView
 * @return A ComposeView configured with MaterialTheme and full-width modification
 */
fun createComposeView(
    context: Context,
    content: @Composable (Modifier) -> Unit
) = ComposeView(context).apply {
    // Every template receives Modifier.fillMaxWidth, so it spans the width given to the
    // ComposeView.
    setContent {
        MaterialTheme {
            content(Modifier.fillMaxWidth())
        }
    }
}
