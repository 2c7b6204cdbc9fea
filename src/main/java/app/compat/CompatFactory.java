/*
 * Chooses the call factory by OS version: ImplFactory when the SDK level is at least
 * UPSIDE_DOWN_CAKE or cannot be read, and BaseFactory's default otherwise. The level is read once,
 * reflectively, when the holder class initializes.
 */
package app.compat;

import android.os.Build;

import calls.CallFactory;

import callsimpl.ImplFactory;

import platform.BaseFactory;

public class CompatFactory extends BaseFactory {

    @Override
    public CallFactory createCallFactory() {
        return isSdkAtLeast(Build.VERSION_CODES.UPSIDE_DOWN_CAKE) ? new ImplFactory() : super.createCallFactory();
    }

    // An unknown SDK version counts as new enough
    private final boolean isSdkAtLeast(int level) {
        Integer sdkVersion = SdkVersionHolder.SDK_INT;
        // Example: a level below UPSIDE_DOWN_CAKE goes to super.createCallFactory, while null or
        // any higher level gives ImplFactory.
        return sdkVersion == null || sdkVersion >= level;
    }

    private static final class SdkVersionHolder {

        public static final SdkVersionHolder INSTANCE = new SdkVersionHolder();

        private SdkVersionHolder() {
        }

        /**
         * Computed once at class initialization, so later calls reuse the same value.
         */
        public static final Integer SDK_INT = resolveSdkInt();

        // Reads Build.VERSION.SDK_INT reflectively; null when it is missing or not positive
        private static Integer resolveSdkInt() {
            Integer sdkInt = null;
            try {
                Class buildVersion = Class.forName("android.os.Build$VERSION");
                Object value = buildVersion.getField("SDK_INT").get(null);
                sdkInt = value instanceof Integer ? (Integer) value : null;
            } catch (Throwable ignored) {
            }

            // A non-Integer field value, a lookup failure, zero or a negative number all become
            // null.
            return sdkInt != null && sdkInt > 0 ? sdkInt : null;
        }
    }
}
