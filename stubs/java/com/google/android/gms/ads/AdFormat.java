// Stand-in for Google Mobile Ads' AdFormat (play-services-ads is not served): the format a query is generated for.
package com.google.android.gms.ads;

/**
 * Fewer values than the SDK's, which also has NATIVE.
 */
public enum AdFormat {
    BANNER,
    INTERSTITIAL,
    REWARDED
}
