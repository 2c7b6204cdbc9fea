// Stand-in for the AppLovin MAX SDK's ad formats (com.applovin.mediation.MaxAdFormat), not served
// here: each format with its label and size in dp (0 x 0: no fixed size); an adaptive size takes the
// screen's width and scales the height with it, up to the leader's height.
package com.applovin.mediation;

import android.content.Context;

import com.applovin.sdk.AppLovinSdkUtils;

public class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat("BANNER", 320, 50);
    public static final MaxAdFormat LEADER = new MaxAdFormat("LEADER", 728, 90);
    public static final MaxAdFormat INTERSTITIAL = new MaxAdFormat("INTERSTITIAL", 0, 0);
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

    public AppLovinSdkUtils.Size getAdaptiveSize(Context context) {
        int widthDp = context.getResources().getConfiguration().screenWidthDp;
        int height = Math.round(size.getHeight() * widthDp / (float) size.getWidth());
        return new AppLovinSdkUtils.Size(widthDp,
                Math.max(size.getHeight(), Math.min(LEADER.size.getHeight(), height)));
    }
}
