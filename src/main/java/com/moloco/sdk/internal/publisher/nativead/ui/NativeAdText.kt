/*
 * Renders one line of styled native ad text in the SDK's bundled font, cutting off overflow with
 * an ellipsis. Any click handler is routed through clickableOrNull on the caller's modifier.
 */
package com.moloco.sdk.internal.publisher.nativead.ui

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import com.moloco.sdk.SdkFontIds

/**
 * Built once from the SDK font resource and shared by every NativeAdText call.
 */
private val fontFamily = FontFamily(Font(SdkFontIds.nativeAdFont))

@Composable
internal fun NativeAdText(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = Color.Unspecified,
    maxLines: Int = 1,
    fontWeight: FontWeight? = null,
    fontSize: TextUnit = TextUnit.Unspecified,
    onClick: (() -> Unit)?
) {
    // maxLines defaults to 1, so longer text is cut with an ellipsis, and letter spacing is forced
    // to 0 sp instead of the theme's value.
    Text(
        modifier = modifier.clickableOrNull(onClick),
        text = text,
        color = color,
        fontSize = fontSize,
        fontWeight = fontWeight,
        fontFamily = fontFamily,
        maxLines = maxLines,
        overflow = TextOverflow.Ellipsis,
        letterSpacing = 0.sp
    )
}
