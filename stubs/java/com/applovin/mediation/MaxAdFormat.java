// Stand-in for the AppLovin MAX SDK's ad formats (com.applovin.mediation.MaxAdFormat), not served
// here: each format with its label and size in dp (full-screen formats: 0 x 0), and the adaptive
// banner size for the screen's width.
package com.applovin.mediation;

import android.content.Context;

import com.applovin.sdk.AppLovinSdkUtils;

public class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat("BANNER", 320, 50);
    public static final MaxAdFormat LEADER = new MaxAdFormat("LEADER", 728, 90);
    public static final MaxAdFormat INTERSTITIAL = new MaxAdFormat("INTER", 0, 0);
    public static final MaxAdFormat REWARDED = new MaxAdFormat("REWARDED", 0, 0);
    public static final MaxAdFormat NATIVE = new MaxAdFormat("NATIVE", 0, 0);

    private final String label;
    private final AppLovinSdkUtils.Size size;

    private MaxAdFormat(String label, int width, int height) {
        this.label = label;
        this.size = new AppLovinSdkUtils.Size(width, height);
    }

    public String getLabel() {
        return label;
    }

    public AppLovinSdkUtils.Size getSize() {
        return size;
    }

    /**
     * The screen's width in dp, and the format's height growing with the width up to 90 dp.
     */
    public AppLovinSdkUtils.Size getAdaptiveSize(Context context) {
        int width = context.getResources().getConfiguration().screenWidthDp;
        int height = Math.max(size.getHeight(), Math.min(90, width * size.getHeight() / Math.max(1, size.getWidth())));
        return new AppLovinSdkUtils.Size(width, height);
    }
}
