// Stand-in for PubMatic's OpenWrap SDK entry point (com.pubmatic.sdk.common.OpenWrapSDK), not
// served here: keeps the application info it is given.
package com.pubmatic.sdk.common;

import com.pubmatic.sdk.common.models.POBApplicationInfo;

public class OpenWrapSDK {
    private static POBApplicationInfo applicationInfo;

    public static void setApplicationInfo(POBApplicationInfo info) {
        applicationInfo = info;
    }
}
