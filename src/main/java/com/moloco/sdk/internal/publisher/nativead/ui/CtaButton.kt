/*
 * Builds the native ad's call-to-action buttons: CTAMedium and CTASmall set the size, corner shape
 * and text size, then pass them to the private CTA. CTA draws a Material Button whose background
 * comes from AdEventNotifier.primaryColor(), with white single-line medium-weight text. The
 * caller's modifier is applied before the size modifiers.
 */
package com.moloco.sdk.internal.publisher.nativead.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.moloco.sdk.internal.AdEventNotifier

/**
 * Internal rather than private, so it is visible outside this file, unlike the other style values
 * here.
 */
internal val SmallButtonShape = RoundedCornerShape(3.dp)

private val SmallButtonTextSize = 10.sp

private val MediumButtonShape = RectangleShape

private val MediumButtonTextSize = 12.sp

private val ButtonPadding = PaddingValues(horizontal = 10.dp)

@Composable
private fun CTA(
    modifier: Modifier = Modifier,
    shape: Shape,
    textSize: TextUnit,
    text: String,
    onClick: () -> Unit,
) {
    // Only horizontal content padding is set; each variant sets the height through its size
    // modifier.
    Button(
        onClick = onClick,
        modifier = modifier,
        shape = shape,
        colors =
            ButtonDefaults.buttonColors(
                backgroundColor = AdEventNotifier.primaryColor(),
                contentColor = Color.White,
            ),
        contentPadding = ButtonPadding,
    ) {
        // The label gets a null onClick, so taps are handled by the Button's onClick.
        NativeAdText(
            text = text,
            fontSize = textSize,
            maxLines = 1,
            fontWeight = FontWeight.Medium,
            onClick = null,
        )
    }
}

@Composable
internal fun CTAMedium(
    modifier: Modifier = Modifier,
    text: String,
    onClick: () -> Unit,
) {
    // Fills the parent's width at a fixed 33dp height, with square corners and 12sp text.
    CTA(
        modifier = modifier.fillMaxWidth().height(33.dp),
        shape = MediumButtonShape,
        textSize = MediumButtonTextSize,
        text = text,
        onClick = onClick,
    )
}

@Composable
internal fun CTASmall(
    modifier: Modifier = Modifier,
    text: String,
    onClick: () -> Unit,
) {
    // A fixed 94x30dp button with 3dp rounded corners and 10sp text.
    CTA(
        modifier = modifier.size(width = 94.dp, height = 30.dp),
        shape = SmallButtonShape,
        textSize = SmallButtonTextSize,
        text = text,
        onClick = onClick,
    )
}
