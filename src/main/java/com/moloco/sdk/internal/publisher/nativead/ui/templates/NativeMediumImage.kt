/*
 * Renders the image variant of the medium native ad by handing NativeMedium an AsyncImage for its
 * media slot.
 */
package com.moloco.sdk.internal.publisher.nativead.ui.templates

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.moloco.sdk.internal.publisher.nativead.ui.clickableOrNull

@Composable
internal fun NativeMediumImage(
    modifier: Modifier = Modifier,
    data: NativeMediumImageData
) {
    NativeMedium(modifier, data) {
        data.image.let {
            // weight(1f) gives the image the column height left between the header and the CTA,
            // and Crop scales it to fill that box, trimming any overflow; clickableOrNull receives
            // the image's onClick.
            AsyncImage(
                model = it.uri,
                contentDescription = "main image",
                modifier = Modifier
                    .padding(horizontal = getPadding(), vertical = 11.dp)
                    .weight(1f)
                    .fillMaxWidth()
                    .clickableOrNull(it.onClick),
                contentScale = ContentScale.Crop
            )
        }
    }
}
