// Replacement for the Adjust SDK (not served here): no attribution server is reached, so there is
// no Adjust device id; the push token, events and ad revenue it is given are written to the log
// (tag "Adjust").
package com.adjust.sdk;

import android.content.Context;
import android.util.Log;

public class Adjust {
    private static final String TAG = "Adjust";

    /** The id the attribution server assigns; none without that server. */
    public static String getAdid() {
        return null;
    }

    public static void setPushToken(String token, Context context) {
        Log.i(TAG, "push token " + token);
    }

    public static void trackEvent(AdjustEvent event) {
        Log.i(TAG, "event " + event);
    }

    public static void trackAdRevenue(AdjustAdRevenue adRevenue) {
        Log.i(TAG, "ad revenue " + adRevenue);
    }

    public static void trackPlayStoreSubscription(AdjustPlayStoreSubscription subscription) {
        Log.i(TAG, "subscription " + subscription);
    }
}
