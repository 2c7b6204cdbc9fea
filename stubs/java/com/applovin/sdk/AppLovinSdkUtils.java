// Stand-in for the AppLovin MAX SDK's utilities (com.applovin.sdk.AppLovinSdkUtils), not served
// here: screen size class, dp conversion and the Size pair.
package com.applovin.sdk;

import android.content.Context;
import android.content.res.Configuration;

public class AppLovinSdkUtils {

    public static class Size {
        private final int width;
        private final int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
