/*
 * Lays out the small native ad template from a NativeAdContent. The icon sits on the left, and
 * beside it the title sits above a row that puts the description and rating in a weighted column
 * next to the call-to-action button. Ad-level callbacks and whether a description exists go to
 * NativeContainer, which hands that flag back to shape the content's padding.
 */
package com.moloco.sdk.internal.publisher.nativead.ui.templates

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.moloco.sdk.internal.publisher.nativead.ui.CTASmall
import com.moloco.sdk.internal.publisher.nativead.ui.IconImageSmall
import com.moloco.sdk.internal.publisher.nativead.ui.Rating
import com.moloco.sdk.internal.publisher.nativead.ui.SponsorTextSmall
import com.moloco.sdk.internal.publisher.nativead.ui.TitleSmall

/**
 * Horizontal inset on both sides of the content row.
 */
private val ContentPadding = 14.dp

val SmallSpacing = 10.dp

val LargeSpacing = 18.dp

@Composable
fun NativeSmall(modifier: Modifier = Modifier, data: NativeAdContent) {
    // With a description the top padding is 0dp, and without one it is LargeSpacing, 18dp; the
    // bottom padding is 18dp in both cases.
    NativeContainer(
        modifier = modifier,
        hasDescription = data.description != null,
        onMediaClick = data.onMediaClick,
        onAdClick = data.onAdClick,
        privacyInfo = data.privacyInfo,
    ) { hasDescription ->
        Row(
            modifier = Modifier
                .padding(
                    start = ContentPadding,
                    top = if (hasDescription) 0.dp else LargeSpacing,
                    end = ContentPadding,
                    bottom = LargeSpacing,
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconImageSmall(imageUri = data.icon.uri, onClick = data.icon.onClick)

            Column(modifier = Modifier.padding(start = SmallSpacing)) {
                TitleSmall(text = data.title.text, onClick = data.title.onClick)

                Row {
                    // Weight 1f lets this column take all the width left after the CTA, which
                    // pushes the button to the row's end.
                    Column(modifier = Modifier.weight(1f)) {
                        data.description?.let {
                            SponsorTextSmall(text = it.text, onClick = it.onClick)
                        }

                        data.rating?.let {
                            // toInt truncates toward zero, so a rating of 4.7 is passed as 4.
                            Rating(rating = it.rating.toInt(), count = it.count, onClick = it.onClick)
                        }
                    }

                    CTASmall(
                        modifier = Modifier.padding(start = SmallSpacing),
                        text = data.cta.text,
                        onClick = data.cta.onClick,
                    )
                }
            }
        }
    }
}
