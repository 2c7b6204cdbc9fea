// Stand-in for SafeDK's logger (SafeDK is not served here): writes to the log (tag "SafeDK").
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
