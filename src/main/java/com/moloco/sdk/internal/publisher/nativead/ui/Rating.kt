package com.moloco.sdk.internal.publisher.nativead.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

/**
 * The rating as a row of stars: [rating] filled ones out of [count].
 */
@Composable
internal fun Rating(
    modifier: Modifier = Modifier,
    rating: Int,
    count: Int,
    onClick: (() -> Unit)?
) {
    // This keeps repeat from getting a negative count. For example, rating 7 of 5 shows five
    // filled stars. A negative count makes coerceIn throw.
    val filled = rating.coerceIn(0, count)
    NativeAdText(
        modifier = modifier,
        text = "★".repeat(filled) + "☆".repeat(count - filled),
        color = Color(0xFFFFA000),
        fontSize = 12.sp,
        onClick = onClick
    )
}
