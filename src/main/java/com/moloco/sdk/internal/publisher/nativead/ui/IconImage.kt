/*
 * Shows an ad icon that Coil loads asynchronously from a URI string, cropped to fill the box and
 * clipped to rounded corners. IconImageMedium is 42dp with 5dp corners, and IconImageSmall is 64dp
 * with 7dp corners.
 */
package com.moloco.sdk.internal.publisher.nativead.ui

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage

private val SmallIconShape = RoundedCornerShape(7.dp)

private val MediumIconShape = RoundedCornerShape(5.dp)

private const val ICON_CONTENT_DESCRIPTION = "ad icon"

@Composable
private fun IconImage(
    modifier: Modifier = Modifier,
    imageUri: String,
    shape: RoundedCornerShape,
    onClick: (() -> Unit)?,
) {
    // The clip comes before clickableOrNull, so the click indication stays inside the rounded
    // shape. A null onClick leaves the image not clickable.
    AsyncImage(
        model = imageUri,
        contentDescription = ICON_CONTENT_DESCRIPTION,
        modifier = modifier.clip(shape).clickableOrNull(onClick),
        contentScale = ContentScale.Crop,
    )
}

@Composable
internal fun IconImageMedium(
    modifier: Modifier = Modifier,
    imageUri: String,
    onClick: (() -> Unit)?,
) {
    IconImage(modifier.size(42.dp), imageUri, MediumIconShape, onClick)
}

@Composable
internal fun IconImageSmall(
    modifier: Modifier = Modifier,
    imageUri: String,
    onClick: (() -> Unit)?,
) {
    IconImage(modifier.size(64.dp), imageUri, SmallIconShape, onClick)
}
