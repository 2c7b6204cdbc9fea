// Stand-in for SafeDK's brand-safety touch detector: the SDK reports each touch on an ad view here; the
// stand-in only logs it.
package com.safedk.android.analytics.brandsafety;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class DetectTouchUtils {
    public static void viewOnTouch(String sdkPackage, View view, MotionEvent event) {
        Log.v("DetectTouchUtils", sdkPackage + " touch " + (event == null ? "none" : event.getActionMasked()));
    }
}
