/*
 * Forwards each event to the batching holder and also to Firebase Analytics. Any exception from
 * the Firebase call is swallowed, so a Firebase failure never stops the caller.
 */
package app.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public abstract class Analytics {
    // 事件上报
    public static void logEvent(Context context, String eventName, Bundle params) {
        AnalyticsHolder.getInstance().logEvent(eventName, params);

        // also logged to firebase
        try {
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
            firebaseAnalytics.logEvent(eventName, params);
        } catch (Exception ignore) {
        }
    }
}
