/*
 * Copies the assets of a loaded NativeAd into a mediation mapper, which the mediation layer then
 * uses to render the ad. The init block copies the extras and each text or numeric asset that is
 * present. It then builds an icon image and ImageView or TextView content for the main image and
 * AdChoices, using the context it was given. Clicks and impressions are left to the SDK, because
 * both override flags are set to false.
 */
package ads.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper
import com.google.android.gms.ads.nativead.NativeAd

class AdmobNativeAdMapper(
    nativeAd: NativeAd,
    private val context: Context
) : UnifiedNativeAdMapper() {

    init {
        super.setExtras(nativeAd.extras)

        val headline = nativeAd.headline
        // Each optional asset is set only when it is non-null, so the mapper keeps its default
        // value for any asset the ad does not have.
        if (headline != null) {
            setHeadline(headline)
        }
        val body = nativeAd.body
        if (body != null) {
            setBody(body)
        }
        val callToAction = nativeAd.callToAction
        if (callToAction != null) {
            setCallToAction(callToAction)
        }

        var drawable: Drawable?
        var uri: Uri?
        val icon = nativeAd.icon
        if (icon != null) {
            drawable = icon.drawable
            uri = icon.uri
            // The icon is dropped unless both the drawable and the URI exist, because
            // DrawableImage requires both to be non-null.
            if (drawable != null && uri != null) {
                setIcon(
                    DrawableImage(
                        drawable, uri,
                        icon.scale
                    )
                )
            }
        }

        val starRating = nativeAd.starRating
        if (starRating != null) {
            setStarRating(starRating)
        }
        val advertiser = nativeAd.advertiser
        if (advertiser != null) {
            setAdvertiser(advertiser)
        }
        val price = nativeAd.price
        if (price != null) {
            setPrice(price)
        }
        val store = nativeAd.store
        if (store != null) {
            setStore(store)
        }

        setMainImage(nativeAd)
        setAdChoicesInfo(nativeAd)

        // False means the SDK, not this mapper, tracks clicks and records impressions for the ad
        // views.
        setOverrideClickHandling(false)
        setOverrideImpressionRecording(false)
    }

    private fun setMainImage(nativeAd: NativeAd) {

        val images = nativeAd.getImages()
        if (images.isEmpty()) {
            return
        }

        // Only the first image is used. If that image has no drawable, no media view and no aspect
        // ratio are set.
        val image = images.get(0)
        val imageView = ImageView(context)
        val drawable = image.getDrawable()
        if (drawable != null) {
            imageView.setImageDrawable(drawable)
        } else {
            return
        }

        mediaView = imageView

        // The ratio is intrinsic width divided by intrinsic height. For example, a 1200x628
        // drawable gives about 1.91.
        setMediaContentAspectRatio(
            (drawable.intrinsicWidth.toFloat() / drawable.intrinsicHeight)
        )
    }

    /* Sets the AdChoices content from the ad's AdChoices image, or from its text when there is no image. */
    private fun setAdChoicesInfo(nativeAd: NativeAd) {
        val adChoicesText: CharSequence? = nativeAd.getAdChoicesInfo()?.text

        val adChoicesImages: List<NativeAd.Image>? = nativeAd.getAdChoicesInfo()?.images

        var adChoicesContent: View? = null
        // An AdChoices image takes precedence over text. If the first image has no drawable, the
        // method returns without falling back to the text, so no AdChoices content is set.
        if (adChoicesImages != null && !adChoicesImages.isEmpty()) {
            val firstImage = adChoicesImages.get(0)
            val adChoicesLogo = ImageView(context)
            val drawable = firstImage.drawable
            if (drawable != null) {
                adChoicesLogo.setImageDrawable(drawable)
            } else {
                return
            }
            adChoicesContent = adChoicesLogo
        } else if (adChoicesText != null && adChoicesText.isNotEmpty()) {
            val adChoicesTextView = TextView(context)
            adChoicesTextView.text = adChoicesText
            adChoicesContent = adChoicesTextView
        }
        if (adChoicesContent != null) {
            // Setting this will make the AdChoices icon show up.
            setAdChoicesContent(adChoicesContent)
        }
    }

    /**
     * Wraps a fixed drawable, URI and scale as the older formats Image type, which is the type
     * setIcon takes.
     */
    class DrawableImage(
        private val drawable: Drawable,
        private val imageUri: Uri,
        private val scale: Double
    ) : com.google.android.gms.ads.formats.NativeAd.Image() {

        override fun getDrawable(): Drawable {
            return drawable
        }

        override fun getUri(): Uri {
            return imageUri
        }

        override fun getScale(): Double {
            return scale
        }
    }
}
