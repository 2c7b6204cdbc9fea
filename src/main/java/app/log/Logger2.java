/*
 * Static logging gate over android.util.Log: each method writes only when logging is enabled and
 * LogLevel.allows accepts the message's level. Both gate fields are private, starting as false and
 * VERBOSE, and no method here writes them. log sends to debug with the default tag, and warn
 * without a tag uses the same default.
 */
package app.log;

import ad.LogLevel;

import android.util.Log;

public abstract class Logger2 {
    private static volatile boolean enabled = false;
    private static volatile LogLevel level = LogLevel.VERBOSE;
    /**
     * Tag of the messages logged without one.
     */
    private static final String DEFAULT_TAG = "OxAdSdk";

    public static void log(String msg) {
        debug(DEFAULT_TAG, msg);
    }

    public static void verbose(String msg) {
        if (isLevelLoggable(LogLevel.VERBOSE)) {
            Log.v(DEFAULT_TAG, msg);
        }
    }

    public static void info(String msg) {
        if (isLevelLoggable(LogLevel.INFO)) {
            Log.i(DEFAULT_TAG, msg);
        }
    }

    public static void warn(String msg) {
        warn(DEFAULT_TAG, msg);
    }

    public static void debug(String TAG, String msg) {
        if (isLevelLoggable(LogLevel.DEBUG)) {
            Log.d(TAG, msg);
        }
    }

    public static void error(String TAG, String msg) {
        if (isLevelLoggable(LogLevel.ERROR)) {
            Log.e(TAG, msg);
        }
    }

    public static void errorWithCause(String TAG, String msg, Throwable e) {
        if (isLevelLoggable(LogLevel.ERROR)) {
            Log.e(TAG, msg, e);
        }
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Checks enabled first, so a disabled logger drops every level before the level test runs.
     */
    static boolean isLevelLoggable(LogLevel logLevel) {
        if (!isEnabled()) {
            return false;
        }
        // Whether a message level passes is decided by LogLevel.allows on the current level.
        return level.allows(logLevel);
    }

    public static void warn(String TAG, String msg) {
        if (isLevelLoggable(LogLevel.WARNING)) {
            Log.w(TAG, msg);
        }
    }
}
