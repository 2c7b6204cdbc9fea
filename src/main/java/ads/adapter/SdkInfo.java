package ads.adapter;

import android.content.Context;

/**
 * Ad SDK identification and versioning
 */
public abstract class SdkInfo {
    /**
     * Returns the current ad SDK version
     */
    public static String getSdkVersion(AdSdkBridge sdk) {
        // Returns a fixed string, and the sdk argument is not used.
        return "OXSDK-Game-Android 1.1.4.2-RC02-202409141100-SNAPSHOT";
    }

    public static void setGameLevel(AdSdkBridge sdk, Context context, int level) {
    }

    public static void setUserId(AdSdkBridge sdk, Context context, String userId) {
    }
}
