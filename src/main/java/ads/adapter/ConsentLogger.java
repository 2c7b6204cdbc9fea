/*
 * Writes Android log lines under the OxAdSdk tag, each message led by the current mediation when
 * AdSdk can supply it. Every method does nothing unless the static flag is true, and the tagged
 * variants put "[tag] " in front of the mediation prefix.
 */
package ads.adapter;

import android.content.Context;
import android.util.Log;

import sdk.AdSdk;

/**
 * Tiện ích logging cho toàn bộ hệ thống quảng cáo.
 *
 * - Tự động thêm mediation prefix (`MAX`/`AdMob`).
 * - Khi `ConsentLogger.loggingEnabled` là false, mọi lệnh log sau đây bị tắt.
 */
public abstract class ConsentLogger {
    /**
     * Starts as false, so nothing is logged until some caller sets it.
     */
    public static boolean loggingEnabled;

    /**
     * Lấy prefix cho log với thông tin mediation
     */
    public static String getMediationPrefix() {
        // Before AdSdk is initialized, or when it has no context, the prefix is empty, so logging
        // works even before the SDK is set up.
        if (!AdSdk.getInstance().isInitialized()) {
            return "";
        }
        Context context = AdSdk.getInstance().getContext();
        if (context == null) {
            return "";
        }
        // Type 0 maps to MAX and 1 to AdMob, and any other value gives no prefix. Example: type 1
        // with the message "loaded" logs "[Mediation: AdMob], loaded".
        int mediationType = AdSdk.getInstance().getMediationType(context);
        if (mediationType == 0) {
            return "[Mediation: MAX], ";
        } else if (mediationType == 1) {
            return "[Mediation: AdMob], ";
        }
        return "";
    }

    public static void debug(String message) {
        if (loggingEnabled) {
            Log.d("OxAdSdk", getMediationPrefix() + message);
        }
    }

    public static void info(String message) {
        if (loggingEnabled) {
            Log.i("OxAdSdk", getMediationPrefix() + message);
        }
    }

    public static void warn(String message) {
        if (loggingEnabled) {
            Log.w("OxAdSdk", getMediationPrefix() + message);
        }
    }

    public static void error(String message) {
        if (loggingEnabled) {
            Log.e("OxAdSdk", getMediationPrefix() + message);
        }
    }

    public static void debugTagged(String tag, String message) {
        if (loggingEnabled) {
            // The prefix is built only inside the enabled check, so disabled logging skips the
            // AdSdk lookups. Example: tag "APS" on MAX gives "[APS] [Mediation: MAX], " plus the
            // message.
            String msg = getMediationPrefix() + message;
            Log.d("OxAdSdk", "[" + tag + "] " + msg);
        }
    }

    public static void infoTagged(String tag, String message) {
        if (loggingEnabled) {
            String msg = getMediationPrefix() + message;
            Log.i("OxAdSdk", "[" + tag + "] " + msg);
        }
    }

    public static void warnTagged(String tag, String message) {
        if (loggingEnabled) {
            String msg = getMediationPrefix() + message;
            Log.w("OxAdSdk", "[" + tag + "] " + msg);
        }
    }

    public static void errorTagged(String tag, String message) {
        if (loggingEnabled) {
            String msg = getMediationPrefix() + message;
            Log.e("OxAdSdk", "[" + tag + "] " + msg);
        }
    }
}
