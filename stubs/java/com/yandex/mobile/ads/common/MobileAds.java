// Stand-in for the Yandex Mobile Ads MobileAds settings (the SDK is not served): the global age-restricted-user flag.
package com.yandex.mobile.ads.common;

public final class MobileAds {
    private static Boolean ageRestrictedUser;

    private MobileAds() {
    }

    public static void setAgeRestrictedUser(boolean ageRestrictedUser) {
        MobileAds.ageRestrictedUser = ageRestrictedUser;
    }

    /** The last value set, or null while none was. */
    public static Boolean getAgeRestrictedUser() {
        return ageRestrictedUser;
    }
}
