// Stand-in for Google Mobile Ads' AdSize (play-services-ads is not served): a banner's width and height in dp.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * An anchored adaptive banner for the given width in dp: 50 dp high up to 320 dp wide, growing with the width up
     * to 90 dp.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // Context is ignored; the library sizes by the device screen.
        return new AdSize(width, Math.max(50, Math.min(90, width * 50 / 320)));
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
