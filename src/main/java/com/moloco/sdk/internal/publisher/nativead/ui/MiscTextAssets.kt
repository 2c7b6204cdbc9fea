/*
 * Defines the fixed text styles for native ad titles, sponsor text and the sponsored label. Each
 * one is a thin wrapper that hands its text, size and weight to NativeAdText. The title and
 * sponsor wrappers share one grey color and pass the caller's click handler through unchanged.
 */
package com.moloco.sdk.internal.publisher.nativead.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.moloco.sdk.SdkStringIds

/**
 * Shared by the title and sponsor wrappers; SponsorLabel uses its own lighter grey instead.
 */
private val textColor = Color(0xFF505050)

private val titleFontWeight = FontWeight.Bold

/**
 * Used for the sponsor text and the sponsored label, while titles use the bold weight above.
 */
private val labelFontWeight = FontWeight.Medium

@Composable
internal fun TitleMedium(
    modifier: Modifier = Modifier,
    text: String,
    onClick: (() -> Unit)?
) {
    NativeAdText(
        modifier = modifier,
        text = text,
        color = textColor,
        fontSize = 12.sp,
        fontWeight = titleFontWeight,
        onClick = onClick
    )
}

@Composable
internal fun TitleSmall(
    modifier: Modifier = Modifier,
    text: String,
    onClick: (() -> Unit)?
) {
    NativeAdText(
        modifier = modifier,
        text = text,
        color = textColor,
        fontSize = 15.sp,
        fontWeight = titleFontWeight,
        onClick = onClick
    )
}

/**
 * onClick may be null, and it is passed to NativeAdText as given.
 */
@Composable
internal fun SponsorTextMedium(
    modifier: Modifier = Modifier,
    text: String,
    onClick: (() -> Unit)?
) {
    NativeAdText(
        modifier = modifier,
        text = text,
        color = textColor,
        fontSize = 10.sp,
        fontWeight = labelFontWeight,
        onClick = onClick
    )
}

@Composable
internal fun SponsorTextSmall(
    modifier: Modifier = Modifier,
    text: String,
    onClick: (() -> Unit)?
) {
    NativeAdText(
        modifier = modifier,
        text = text,
        color = textColor,
        fontSize = 12.sp,
        fontWeight = labelFontWeight,
        onClick = onClick
    )
}

/**
 * Takes no text and no handler: the string is read from the SDK's sponsored-label resource, and
 * onClick is always null.
 */
@Composable
internal fun SponsorLabel(modifier: Modifier = Modifier) {
    NativeAdText(
        modifier = modifier,
        text = stringResource(SdkStringIds.sponsoredLabel),
        color = Color(0xFF969696),
        fontWeight = labelFontWeight,
        fontSize = 8.sp,
        onClick = null
    )
}
