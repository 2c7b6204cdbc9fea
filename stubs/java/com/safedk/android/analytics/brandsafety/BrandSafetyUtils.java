// Stand-in for SafeDK's brand-safety monitor (not served here, not rebuilt): an intent started
// from the given package is written to the log as a possible ad click.
package com.safedk.android.analytics.brandsafety;

import android.content.Intent;
import android.util.Log;

public class BrandSafetyUtils {
    public static void detectAdClick(Intent intent, String packageName) {
        Log.d("SafeDK", "start from " + packageName + ": " + intent);
    }
}
