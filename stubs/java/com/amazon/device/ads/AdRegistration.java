// Stand-in for Amazon Publisher Services' registration (com.amazon.device.ads.AdRegistration), not
// served here: registering an app key initializes APS and keeps the settings it is given.
package com.amazon.device.ads;

import android.content.Context;

public class AdRegistration {
    private static volatile AdRegistration instance;

    private final String appKey;
    private static DTBAdNetworkInfo adNetworkInfo;
    private static String[] mraidSupportedVersions;
    private static MRAIDPolicy mraidPolicy;

    private AdRegistration(String appKey) {
        this.appKey = appKey;
    }

    public static synchronized AdRegistration getInstance(String appKey, Context context) {
        if (instance == null || !instance.appKey.equals(appKey)) {
            instance = new AdRegistration(appKey);
        }
        return instance;
    }

    public static boolean isInitialized() {
        return instance != null;
    }

    public static void setAdNetworkInfo(DTBAdNetworkInfo info) {
        adNetworkInfo = info;
    }

    public static void setMRAIDSupportedVersions(String[] versions) {
        mraidSupportedVersions = versions;
    }

    public static void setMRAIDPolicy(MRAIDPolicy policy) {
        mraidPolicy = policy;
    }
}
