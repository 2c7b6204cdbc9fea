// Stand-in for the AppLovin MAX SDK's privacy settings (com.applovin.sdk.AppLovinPrivacySettings),
// not served here: keeps the user's consent.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinPrivacySettings {
    private static boolean hasUserConsent;

    public static void setHasUserConsent(boolean consent, Context context) {
        hasUserConsent = consent;
    }

    public static boolean hasUserConsent(Context context) {
        return hasUserConsent;
    }
}
