package app.resources2;

import android.os.Bundle;
import android.util.Log;

/**
 * App events for Facebook: the game's events, written to the log with their parameters.
 */
public class FacebookTracker {
    private static final String TAG = "FacebookTracker";

    public static void logEvent(String eventName, Bundle params) {
        // The event is only written to the log at info level, as its name, a space and the
        // converted parameters.
        Log.i(TAG, eventName + " " + BundleConverter.toJson(params));
    }
}
