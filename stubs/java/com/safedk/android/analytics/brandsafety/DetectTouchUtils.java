// Stand-in for SafeDK's touch monitor (not served here, not rebuilt): it watches touches to tell
// ad clicks apart; here touches pass through unseen.
package com.safedk.android.analytics.brandsafety;

import android.view.MotionEvent;

public class DetectTouchUtils {
    public static void activityOnTouch(String packageName, MotionEvent event) {
    }
}
