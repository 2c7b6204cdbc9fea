// Stand-in for Google Mobile Ads' nativead.NativeAd (play-services-ads is not served): the assets of a stand-in native
// ad that the stand-in AdLoader fills: headline, body, call to action, an icon and one main image (plain solid
// shapes), advertiser, a star rating and an AdChoices text.
package com.google.android.gms.ads.nativead;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;

import java.util.Collections;
import java.util.List;

public class NativeAd {
    private final String headline;
    private final Image icon;
    private final List<Image> images;
    private final Bundle extras = new Bundle();

    /**
     * The Google Mobile Ads NativeAd is abstract and filled by the SDK from an ad response; this
     * stub builds its assets from the ad unit id alone.
     */
    public NativeAd(String adUnitId) {
        headline = "Ad " + adUnitId;
        icon = new Image(solid(Color.rgb(66, 133, 244), 64, 64), Uri.parse("stand-in://" + adUnitId + "/icon"));
        images = Collections.singletonList(
                new Image(solid(Color.rgb(255, 214, 102), 1200, 628), Uri.parse("stand-in://" + adUnitId + "/image")));
    }

    private static Drawable solid(int color, int width, int height) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setSize(width, height);
        return drawable;
    }

    public String getHeadline() {
        return headline;
    }

    /**
     * A fixed body for every ad unit, as are the call to action and advertiser below.
     */
    public String getBody() {
        return "A stand-in native ad";
    }

    public String getCallToAction() {
        return "Install";
    }

    public Image getIcon() {
        return icon;
    }

    public List<Image> getImages() {
        return images;
    }

    /**
     * Always 4.5 here, where the SDK gives the served ad's rating or null.
     */
    public Double getStarRating() {
        return 4.5;
    }

    public String getAdvertiser() {
        return "Stand-in advertiser";
    }

    public String getPrice() {
        return null;
    }

    public String getStore() {
        return null;
    }

    public AdChoicesInfo getAdChoicesInfo() {
        return new AdChoicesInfo();
    }

    public Bundle getExtras() {
        return extras;
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public static class Image {
        private final Drawable drawable;
        private final Uri uri;

        Image(Drawable drawable, Uri uri) {
            this.drawable = drawable;
            this.uri = uri;
        }

        public Drawable getDrawable() {
            return drawable;
        }

        public Uri getUri() {
            return uri;
        }

        /**
         * Fixed at 1.0 here; the SDK reports the image's real scale.
         */
        public double getScale() {
            return 1.0;
        }
    }

    public static class AdChoicesInfo {
        public CharSequence getText() {
            return "AdChoices";
        }

        public List<Image> getImages() {
            return Collections.emptyList();
        }
    }
}
