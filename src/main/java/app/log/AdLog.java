package app.log;

import android.util.Log;

/**
 * The in-house ads' and analytics' debug log: one line a message under the tag "AdLog".
 */
public abstract class AdLog {
    private static final String TAG = "AdLog";

    public static void log(String message) {
        // Logged at debug priority, so logcat filters set above DEBUG hide these lines.
        Log.d(TAG, message);
    }
}
