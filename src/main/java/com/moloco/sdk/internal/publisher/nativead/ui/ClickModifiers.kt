package com.moloco.sdk.internal.publisher.nativead.ui

import androidx.compose.foundation.clickable
import androidx.compose.ui.Modifier

/**
 * Applies [Modifier.clickable] only when [onClick] is provided.
 */
internal fun Modifier.clickableOrNull(onClick: (() -> Unit)?): Modifier =
    onClick?.let { handler ->
        clickable(onClick = handler)
    } ?: this
