// Stand-in for SafeDK's touch monitor (not served here, not rebuilt): it watches touches to tell
// ad clicks apart; here an activity's touches pass through unseen and a touch on an ad view is
// only logged.
package com.safedk.android.analytics.brandsafety;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class DetectTouchUtils {
    public static void activityOnTouch(String packageName, MotionEvent event) {
    }

    public static void viewOnTouch(String sdkPackage, View view, MotionEvent event) {
        Log.v("DetectTouchUtils", sdkPackage + " touch " + (event == null ? "none" : event.getActionMasked()));
    }
}
