/*
 * Lays out the shared medium native ad inside NativeContainer: a header row with icon, title,
 * optional description and optional rating, then a caller-supplied media slot, then the
 * call-to-action button. The image and video variants call NativeMedium and fill only the slot, so
 * the header and CTA layout lives in one place. The slot lambda runs in ColumnScope, which lets
 * callers size their media with weight.
 */
package com.moloco.sdk.internal.publisher.nativead.ui.templates

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.moloco.sdk.internal.publisher.nativead.ui.CTAMedium
import com.moloco.sdk.internal.publisher.nativead.ui.IconImageMedium
import com.moloco.sdk.internal.publisher.nativead.ui.Rating
import com.moloco.sdk.internal.publisher.nativead.ui.SponsorTextMedium
import com.moloco.sdk.internal.publisher.nativead.ui.TitleMedium

// Padding used for native ad.
private val padding = 19.dp
/**
 * Exposes the private 19dp horizontal inset so the media slot in other templates lines up with the
 * header.
 */
internal fun getPadding() = padding

/**
 * Composable for rendering a medium native ad.
 *
 * @param modifier The modifier to be applied to the layout.
 * @param data The content of the native ad.
 * @param content Composable content placed between the header and the call-to-action button.
 */
@Composable
internal fun NativeMedium(
    modifier: Modifier = Modifier,
    data: NativeAdContent,
    content: @Composable ColumnScope.() -> Unit
) {
    // The container's height flag is true only when a description exists, since the description
    // adds a line to the header column.
    val isDescriptionExpandedHeight = data.description != null
    NativeContainer(modifier, isDescriptionExpandedHeight, data.onMediaClick, data.onAdClick, data.privacyInfo) {
        // The lambda's Boolean argument picks the header's top padding: 0dp when true and 16dp
        // when false, while both sides use the shared 19dp inset.
        Row(
            Modifier
                .padding(start = padding, top = if (it) 0.dp else 16.dp, end = padding, bottom = 0.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            data.icon.let {
                IconImageMedium(imageUri = it.uri, onClick = it.onClick)
            }
            Column(
                modifier = Modifier.padding(start = 8.dp),
                horizontalAlignment = Alignment.Start
            ) {
                data.title.let {
                    TitleMedium(text = it.text, onClick = it.onClick)
                }
                data.description?.let {
                    SponsorTextMedium(text = it.text, onClick = it.onClick)
                }
                data.rating?.let {
                    Rating(rating = it.rating.toInt(), count = it.count, onClick = it.onClick)
                }
            }
        }
        content()
        data.cta.let {
            CTAMedium(text = it.text, onClick = it.onClick)
        }
    }
}
